/*
 * Grades the train exercise. Wagon must hold a number and a link to another Wagon. A method in
 * TrainStation taking an int must build wagons and return the first one. main must print the
 * engine, giving the exact chain of five wagons.
 */
package privaren.submissions.exercises.submission9;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_TrainStation extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "train";
		nameOfMainClass = "TrainStation";
		executionTime = 1;
		junitTests = List.of("WichtelTest_TrainStation_1");
	}

	@Override
	protected void automatedAssertions() {
		staticModifierCheck = true;
		visibilityModifierCheck = true;
		finalModifierCheck = false;
		javadocCheck = false;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("System.out.println(engine);");
		// Wagon needs one int attribute and one attribute of its own type, which lets a wagon
		// refer to the next one.
		assertThatFile("Wagon").hasAttributesOfType(1, "int");
		assertThatFile("Wagon").hasAttributesOfType(1, "Wagon");
		assertThatFile("Wagon").hasConstructorWithParameters("int");
		assertThatFile("Wagon").hasMethod("toString");
		// The result of the signature match is kept and passed to assertThatMethod. The following
		// four checks therefore inspect whichever Wagon-returning method with one int parameter
		// was found.
		var createWagons = assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("Wagon [...](int [...])"); // method name may vary
		// The method must create wagon1 with number 1, use nextWagon and wagon variables, and
		// return wagon1.
		assertThatMethod(createWagons).inFile(nameOfMainClass).containsSnippetInCode("Wagon wagon1 = new Wagon(1);");
		assertThatMethod(createWagons).inFile(nameOfMainClass).containsSnippetInCode("Wagon nextWagon");
		assertThatMethod(createWagons).inFile(nameOfMainClass).containsSnippetInCode("Wagon wagon");
		assertThatMethod(createWagons).inFile(nameOfMainClass).containsSnippetInCode("return wagon1;");

		// Exact output: engine 1 followed by wagons 1 to 5, joined by <-. The generated assertion
		// names createTrain(int) as the method that builds the train.
		assertThatOutputEquals("Lok Nr. 1 <- Waggon Nr. 1 <- Waggon Nr. 2 <- Waggon Nr. 3 <- Waggon Nr. 4 <- Waggon Nr. 5");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {

	}

	@Override
	public void generatedAssertionsFromJunitTests() {
		generatedAssertions.add("Package:none File:Engine Node:Method ElementName:toString Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:TrainStation Node:Method ElementName:createTrain Parameters:[int] Visibility:notPrivate");
		generatedAssertions.add("Package:train File:none Node:none ElementName:none Parameters:none Visibility:none");
	}
}

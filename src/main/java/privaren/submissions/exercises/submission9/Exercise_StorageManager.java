/*
 * Grades the storage exercise. A Storage class must take Objects through add(Object), have a
 * private String helper taking an Object, and implement equals with a null check, class comparison
 * and cast. main must build a Strings storage and two Mixed storages, compare them and print
 * everything in the expected form.
 */
package privaren.submissions.exercises.submission9;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_StorageManager extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "storage";
		nameOfMainClass = "StorageManager";
		executionTime = 1;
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
		// Storage constructor and main
		assertThatFile("Storage").hasMethodWithSignatureSnippet("void add(Object object)");
		// main must create a Storage labelled Strings and print it. This yields the first two
		// Strings lines of the expected output.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("= new Storage(\"Strings\");");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("System.out.println(strings);");

		// private helper method
		assertThatFile("Storage").hasMethodWithSignatureSnippet("private String [...](Object [...])");

		// add
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("mixed1 = new Storage(\"Mixed\");");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(".add(3.0);");

		// equals
		assertThatFile("Storage").hasMethodWithSignatureSnippet("equals(Object o)");
		// equals must contain the null check, the getClass comparison and the cast to Storage. The
		// name of the cast variable is left open.
		assertThatMethod("equals").inFile("Storage").containsSnippetInCode("o == null");
		assertThatMethod("equals").inFile("Storage").containsSnippetInCode("getClass() != o.getClass()");
		assertThatMethod("equals").inFile("Storage").containsSnippetInCode("Storage [...] = (Storage) o");

		// The German message asks the student to compare mixed1 with mixed2 and keep the result in
		// a variable named equal. That result is printed as the final true.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("equal = mixed1.equals(mixed2);", "Vergleichen Sie mixed1 und mixed2 und speichern Sie das Ergebnis in einer Variable equal.");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("System.out.println(equal);");

		// Each storage prints as its label followed by bracketed entries, each entry shown as
		// (value:type) or as (null) when empty. The two Mixed lines are identical, and equals
		// gives true.
		assertThatOutputContainsSnippet("""
				Strings: [(null)(null)(null)]
				Strings: [(Eins:String)(Zwei:String)(Drei:String)]
				Mixed: [(Eins:String)(2:Integer)(3.0:Double)]
				Mixed: [(Eins:String)(2:Integer)(3.0:Double)]
				true""");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {

	}

	@Override
	public void generatedAssertionsFromJunitTests() {

	}
}

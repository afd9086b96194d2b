/*
 * Sets up the automated grading of the boats exercise, with Captain in package boats as the main
 * class. Of the automated checks, only visibility modifiers are on. assertions compares the
 * program output and the shape of Boat and of main against expected snippets. Both JUnit-related
 * hooks are left empty.
 */
package privaren.submissions.exercises.submission8;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Captain extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "boats";
		nameOfMainClass = "Captain";
		executionTime = 1;
	}

	@Override
	protected void automatedAssertions() {
		staticModifierCheck = false;
		visibilityModifierCheck = true;
		finalModifierCheck = false;
		javadocCheck = false;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {
		// This looser output check uses [...] where names and colours appear. The exact text is
		// pinned later by assertThatOutputEquals.
		assertThatOutputContainsSnippet("""
				Boot Nr: 1 Name: Titanic, Farbe: rot
				Boot Nr: 1 Name: [...], Farbe: [...]
				Boot Nr: 2 Name: [...], Farbe: [...]
				Boot Nr: 3 Name: [...], Farbe: [...]""");

		assertThatFile("Boat").hasConstructorWithParameters("String", "String");
		assertThatFile("Boat").hasMethodWithSignatureSnippet("clone()");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("""
				Boat boat1[...]
				Boat boat2[...]
				Boat boat3[...]""");
		assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static void print(int boatNumber, Boat boat)");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("RepairShop repairShop = new RepairShop();");

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("repairShop.[...]\"schwarz\"[...]");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("""
				print(1, boat1);
				print(2, boat2);
				print(3, boat3);""");
		// main must handle CloneNotSupportedException itself instead of declaring it, since Boat
		// is required to offer clone().
		assertThatMethod("main").inFile(nameOfMainClass).notContainsSnippetInCode("throws CloneNotSupportedException");

		// Exact expected output: boat 1 is printed before and after the repaint to schwarz, boat 2
		// also shows schwarz, and boat 3 shows grün.
		assertThatOutputEquals("""
				Boot Nr: 1 Name: Titanic, Farbe: rot
				Boot Nr: 1 Name: Titanic, Farbe: schwarz
				Boot Nr: 2 Name: Titanic, Farbe: schwarz
				Boot Nr: 3 Name: Titanic, Farbe: grün""");

	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {

	}

	@Override
	public void generatedAssertionsFromJunitTests() {

	}
}

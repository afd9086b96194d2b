package privaren.submissions.exercises.submission2;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the leap year exercise: an int year, a boolean result and a single print call.
 */
public class Exercise_Schaltjahr extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "schaltjahr";
		nameOfMainClass = "Schaltjahr";

		// Maximum time allowed to run the submitted program when being tested
		executionTime = 1;
	}

	@Override
	protected void automatedAssertions() {
		// Disable the following assertions.
		finalModifierCheck = false;
		javadocCheck = false;
		visibilityModifierCheck = false;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {
		// Is some result printed at all?
		assertThatOutputContainsSnippet("Das Jahr [...] ist [...] Schaltjahr.");

		// Are the variables declared?
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("int jahr = [...];");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("boolean schaltjahr = [...];");
		
		// Is there just one print statement?
		assertThatMethod("main").inFile(nameOfMainClass).hasMaximumOccurrencesOfCodeSnippet("System.out.print", 1);
		
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// 2000 is divisible by 400, so it is a leap year although it is also divisible by 100.
		setVariables("jahr").to("2000");
		assertThatOutputContainsSnippet("Das Jahr 2000 ist ein Schaltjahr.");
		// 1900 is divisible by 100 but not by 400, so it is not a leap year.
		setVariables("jahr").to("1900");
		assertThatOutputContainsSnippet("Das Jahr 1900 ist kein Schaltjahr.");
	}
}

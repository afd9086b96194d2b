package privaren.submissions.exercises.submission3;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the loop exercise: three number rows printed by for loops, with the static modifier check
 * enabled.
 */
public class Exercise_Schleifen extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "schleifen";
		nameOfMainClass = "Schleifen";

		// Maximum time allowed to run the submitted program when being tested
		executionTime = 1;
	}

	@Override
	protected void automatedAssertions() {
		// Disable the following assertions, but enable the static modifier check.
		finalModifierCheck = false;
		javadocCheck = false;
		visibilityModifierCheck = false;
		// Enabled only for this exercise among those shown.
		staticModifierCheck = true;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {
		// Is some result printed at all?
		assertThatOutputEquals("""
				10 12 14 16 18 20\s
				50 60 70 80 90 100\s
				99 98 97 96 95 94\s""");

		// Is a loop used?
		String snippet = """
				for (int [...] = [...]; [...] <= [...]; [...]) {
				    System.out.print[...];
				}""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// no dynamic assertions
	}
}

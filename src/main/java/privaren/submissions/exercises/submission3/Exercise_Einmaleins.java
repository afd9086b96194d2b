package privaren.submissions.exercises.submission3;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the multiplication table: a for loop nested in another, both running up to their bound
 * inclusively.
 */
public class Exercise_Einmaleins extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "einmaleins";
		nameOfMainClass = "Einmaleins";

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
		String snippet;
		// Is some result printed at all?
		assertThatOutputContainsSnippet("""
				Anfang: [...]
				Ende: [...]
				Einmaleins von [...] * [...] bis [...] * [...]:
				[...]\t[...]""");

		// Is there a nested for loop?
		snippet = """
				for (int [...] = [...]; [...] <= [...]; [...]) {
				    [...]
				    for (int [...] = [...]; [...] <= [...]; [...]) {
				        [...]
				    }
				    [...]
				}""";
		// Both loops use "<=", so the end value itself is part of the table.
		assertThatMethod("main").inFile(nameOfMainClass)
			.containsSnippetInCode(snippet, "Verwenden Sie eine veschachtelte for-Schleife, so wie im Foliensatz beschrieben.");
	}

	/**
	 * Only the structure and the output format are checked.
	 */
	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// no dynamic assertions
	}
}

package privaren.submissions.exercises.submission3;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the squaring exercise: the start value is squared in a while loop until it exceeds the
 * limit.
 */
public class Exercise_Quadrieren extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "quadrieren";
		nameOfMainClass = "Quadrieren";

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
				Grenze: [...]
				Ergebnis: [...]
				Die Zahl wurde insgesamt [...] mal quadriert.""");

		// Are there all required variables?
		snippet = """
				int anfang = [...];
				int grenze = [...];
				[...]
				while ([...]) {""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// 3 → 9 → 81 → 6561 → 43046721; 6561 is still under 500000, so a fourth squaring follows
		// and the result still fits in an int.
		setVariables("anfang", "grenze").to("3", "500000");
		assertThatOutputContainsSnippet("""
				Anfang: 3
				Grenze: 500000
				Ergebnis: 43046721
				Die Zahl wurde insgesamt 4 mal quadriert.""");
	}
}

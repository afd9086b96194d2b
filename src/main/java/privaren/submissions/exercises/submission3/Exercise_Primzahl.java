package privaren.submissions.exercises.submission3;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the prime exercise: values below 2 are excluded first, then a loop stops with break at
 * the first divisor.
 */
public class Exercise_Primzahl extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "primzahl";
		nameOfMainClass = "Primzahl";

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
				Die Zahl [...] ist [...] Primzahl.""");

		// Is there a prime variable?
		snippet = """
				boolean isPrim = true;
				[...]
				if (a < 2) {
				    isPrim = false;
				} else {""";
		// The a < 2 branch is what makes 1 and negative numbers non-prime before the loop runs.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
		
		// Is there a loop that is left early with break?
		snippet = """
				for ([...]) {[...]
				    if ([...]) {
				        isPrim = false;
				        break;
				    }
				}""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// Its digit sum is 45, so the number is divisible by 3 and the loop must find a divisor.
		setVariables("a").to("237654567");
		assertThatOutputContainsSnippet("""
				Die Zahl 237654567 ist keine Primzahl.""");
		setVariables("a").to("263");
		assertThatOutputContainsSnippet("""
				Die Zahl 263 ist eine Primzahl.""");
		// 2 is the smallest prime; the loop must not count 2 as its own divisor.
		setVariables("a").to("2");
		assertThatOutputContainsSnippet("""
				Die Zahl 2 ist eine Primzahl.""");
		// 1 and -1 only pass through the a < 2 branch.
		setVariables("a").to("1");
		assertThatOutputContainsSnippet("""
				Die Zahl 1 ist keine Primzahl.""");
		setVariables("a").to("-1");
		assertThatOutputContainsSnippet("""
				Die Zahl -1 ist keine Primzahl.""");
	}
}

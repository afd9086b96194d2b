package privaren.submissions.exercises.submission2;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the random number loop: a while loop that draws a new value on each pass.
 */
public class Exercise_Zufallszahlen extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "zufallszahlen";
		nameOfMainClass = "Zufallszahlen";

		// Maximum time allowed to run the submitted program when being tested
		executionTime = Integer.MAX_VALUE; // infinite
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
				1: [...]
				2: [...]
				3: [...]
				4: [...]
				100: [...]""");

		// Is there a variable?
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("int random = [...];");
		
		// Is there a while loop?
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("while (", "Bitte verwenden Sie in dieser Aufgabe \"while\".");

		// Is a new random number drawn inside the loop?
		snippet = """
				while ([...]) {
				    [...]
				    random = (int) (Math.random() * 100_000);
				    [...]
				}""";
		// The draw must sit inside the loop body; cast to int, the value lies between 0 and 99999.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
	}
	
	/**
	 * Output differs on every run, so no fixed values can be compared.
	 */
	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// no dynamic assertions
	}
}

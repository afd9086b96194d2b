package privaren.submissions.exercises.submission3;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the guessing game: a random target from 1 to 1000, an endless loop reading guesses from
 * System.in, and a measured time.
 */
public class Exercise_Ratespiel extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "ratespiel";
		nameOfMainClass = "Ratespiel";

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
		// Is there a variable?
		snippet = """
				int random = 1 + (int) (Math.random() * 1_000);""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);

		// Is there a game loop?
		snippet = """
				while (true) {
				    [...]
				}""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);

		// Is there a user input?
		snippet = """
				Scanner scanner = new Scanner(System.in);
				[...]
				eingabe = scanner.nextInt();
				[...]
				scanner.close();""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);

		// Is there a measured time?
		snippet = """
				long startZeit = System.currentTimeMillis();""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);

		// Is the length of the file reasonable?
		assertThatFile(nameOfMainClass).notExceedsLinesOfCodeLimit(30, 45);
	}
	
	/**
	 * Input comes from System.in, so no test values can be set.
	 */
	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// no dynamic assertions
	}
}

/*
 * Grades the triplets dice exercise from source snippets and the first three roll lines of its
 * output. Main must contain a while (true) loop, a die roll in the range 1 to 6, a "Pasch!" print,
 * a 10 ms sleep and a three-way condition printing the final message, and the file must stay
 * within the line limits 43 and 75.
 */
package privaren.submissions.exercises.submission4;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Triplets: Zufällige Werte hintereinander erzeugen und dabei sprichwörtlichen Überblick zu behalten
 */
public class Exercise_Triplets extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "triplets";

		nameOfMainClass = "Triplets";

		// Set to the largest int, where every other exercise here uses 1.
		executionTime = Integer.MAX_VALUE;
	}

	@Override
	protected void automatedAssertions() {
		finalModifierCheck = false;
		javadocCheck = false;
		visibilityModifierCheck = false;
		staticModifierCheck = false;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {

		assertThatOutputContainsSnippet("Wurf 1: [...]\n" +
				"Wurf 2: [...]\n" +
				"Wurf 3: [...]");

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(" while (true) {");

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(" = 1 + (int) (Math.random() * 6)");

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("System.out.println(\"Pasch!\");");

		// The snippet includes the exact catch of InterruptedException named "ignored", with an
		// empty body.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("try {\n" +
				"    Thread.sleep(10);\n" +
				"} catch (InterruptedException ignored) {\n" +
				"}");

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("if ([...] && [...] && [...]) {\n" +
				"    [...]\n" +
				"    System.out.println(\"\\nEinser-, Zweier-, und Dreier - Pasch waren dabei!\");\n" +
				"    [...]\n" +
				"}");

		assertThatFile(nameOfMainClass).notExceedsLinesOfCodeLimit(43, 75);

	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
	}
}

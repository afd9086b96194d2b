/*
 * Grades the tableau exercise with the same setup as the other exercises here, then checks the
 * printed number grid, two nested counting loops in main and a line limit. It adds no extra test
 * cases, so only the default run is judged.
 */
package privaren.submissions.exercises.submission4;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Das Tableau: Einarbeiten in vorgegebenes Programm und es ergänzen.
 */
public class Exercise_Tableau extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "tableau";

		nameOfMainClass = "Tableau";

		executionTime = 1;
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

		// Each cell is row + column - 1 for rows and columns 1 to 9. Row 4 therefore starts at 4 +
		// 1 - 1 = 4 and ends at 4 + 9 - 1 = 12.
		assertThatOutputContainsSnippet("1 2 3 4 5 6 7 8 9\n" +
				"2 3 4 5 6 7 8 9 10\n" +
				"3 4 5 6 7 8 9 10 11\n" +
				"4 5 6 7 8 9 10 11 12\n" +
				"5 6 7 8 9 10 11 12 13\n" +
				"6 7 8 9 10 11 12 13 14\n" +
				"7 8 9 10 11 12 13 14 15\n" +
				"8 9 10 11 12 13 14 15 16\n" +
				"9 10 11 12 13 14 15 16 17");

		// Both loop headers must use "<=" and be nested directly, with the inner one on the next
		// line, indented further.
		String snippet = " for (int [...] = [...]; [...] <= [...]; [...]) {\n     for (int [...] = [...]; [...] <= [...]; [...]) {\n";
		String message = "Bitte konfigurieren Sie die Schleifen so, wie in der Vorlesung besprochen.";

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet, message);

		assertThatFile(nameOfMainClass).notExceedsLinesOfCodeLimit(11, 15);

	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
	}
}

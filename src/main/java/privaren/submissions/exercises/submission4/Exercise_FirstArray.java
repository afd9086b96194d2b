/*
 * Grades the first array exercise by naming the package and main class to run and switching off
 * the final, Javadoc, visibility and static checks. It then requires output that runs from
 * "Anfang" through "Mitte" lines to "Ende", an index assignment of "Mitte", a foreach loop in
 * main, and a file within the line limits 14 and 22.
 */
package privaren.submissions.exercises.submission4;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Array zu Beginn: Zeigt Ausschnitte aus der ersten Array-Übung.
 */
public class Exercise_FirstArray extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "firstarray";

		nameOfMainClass = "FirstArray";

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

		assertThatOutputContainsSnippet("Anfang\n" +
				"Mitte\n" +
				"[...]\n" +
				"Mitte\n" +
				"Ende");

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("strings[i] = \"Mitte\";");

		String snippet = "for (String [...] : [...]) {";
		String message = "Bitte verwenden Sie für die Ausgabe eine sogenannte foreach-Schleife.";

		// Unlike the plain snippet check above, this one carries a message telling the student to
		// use a foreach loop for the output.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet, message);

		assertThatFile(nameOfMainClass).notExceedsLinesOfCodeLimit(14, 22);

	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
	}
}

/*
 * Grades the temperatures exercise in two runs. The default run must print an unsorted listing of
 * ten days, declare two double arrays and fill both from Math.random in one for loop. A second run
 * sets numberOfDays to "17" and expects both an unsorted and a sorted listing, and checkIfSorted
 * then reads the sorted part to compare each day's two values.
 */
package privaren.submissions.exercises.submission4;

import java.io.IOException;
import java.util.regex.Pattern;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Temperaturen: Zufällige Temperaturen in zwei Arrays speichern und damit arbeiten
 */
public class Exercise_Temperatures extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "temperatures";

		nameOfMainClass = "Temperatures";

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

		assertThatOutputContainsSnippet("Unsortiert:\n" +
				"Tag 1: Minimum = [...], Maximum = [...]\n" +
				"Tag 2: Minimum = [...], Maximum = [...]\n" +
				"Tag 3: Minimum = [...], Maximum = [...]\n" +
				"[...]\n" +
				"Tag 10: Minimum = [...], Maximum = [...]");

		String snippet = "double[] [...] = new double[[...]];\ndouble[] [...] = new double[[...]];";
		String message = "Legen Sie zwei double-Arrays an.";

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet, message);

		snippet = "for ([...]; [...]; [...]) {\n" +
				"    [...]Math.random() [...];\n" +
				"    [...]Math.random() [...];\n" +
				"}";
		message = "Füllen Sie beide Arrays in einer for-Schleife mit Zufallszahlen.";

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet, message);

		assertThatFile(nameOfMainClass).notExceedsLinesOfCodeLimit(29, 50);

	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		setVariables("numberOfDays").to("17");
		assertThatOutputContainsSnippet("Unsortiert:\n" +
				"Tag 1: Minimum = [...], Maximum = [...]\n" +
				"Tag 17: Minimum = [...], Maximum = [...]\n" +
				"[...]\n" +
				"Sortiert:\n" +
				"Tag 1: Minimum = [...], Maximum = [...]\n" +
				"Tag 17: Minimum = [...], Maximum = [...]");


		// A false result from checkIfSorted fails with this message. Its IOException on unreadable
		// output is left to assertOutput.
		assertOutput(this::checkIfSorted, "Testfall mit 17 Tagen: Ein Minimum eines Tages ist größer als das Maximum.");
	}

	/**
	 * Compares each day's Minimum with its Maximum in the sorted part. For "Tag 1: Minimum = 3.5,
	 * Maximum = 7.1", splitting on "=" and cutting each piece at a comma or line break leaves "
	 * 3.5" and " 7.1", which are compared as a pair. A trailing unpaired value is skipped, and a
	 * decimal comma cuts "3,5" to "3".
	 */
	private boolean checkIfSorted(String output) throws IOException {

		try {
			// The match is case-sensitive, so "Unsortiert:" is not split on. A missing "Sortiert:"
			// makes index 1 fail and ends in the IOException below.
			String paragraphSortiert = output.split(Pattern.quote("Sortiert:"), 2)[1].strip();

			String[] values = paragraphSortiert.split("=", 2)[1].split("=");

			for (int i = 0; i < values.length; i++) {
				values[i] = values[i].split(",|\\R")[0];
			}

			for (int i = 0; i < values.length - 1; i += 2) {
				if (Double.parseDouble(values[i]) > Double.parseDouble(values[i + 1])) {
					return false;
				}
			}
		} catch (Exception e){
			throw new IOException("Das Ausgabeformat stimmt nicht. Passt die Formatierung? Handelt es sich um Doubles?");
		}

		return true;
	}
}

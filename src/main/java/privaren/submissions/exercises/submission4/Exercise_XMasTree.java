/*
 * Grades the Christmas tree exercise. Main must contain at least one "<=" counting loop. The tree
 * itself is checked only in runs with height set to "10" and then "15": a "+" tip, height rows of
 * stars and a "V" trunk, all centred.
 */
package privaren.submissions.exercises.submission4;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Weihnachtsbaum: Nested Loops werden hier für die Ausgabe einer bestimmten Formation verwendet.
 */
public class Exercise_XMasTree extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "xmastree";

		nameOfMainClass = "XMasTree";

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

		String snippet = " for (int [...] = [...]; [...] <= [...]; [...]) {\n";
		String message = "Bitte konfigurieren Sie die Schleifen so, wie in der Vorlesung besprochen.";

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet, message);

	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		setVariables("height").to("10");

		// For height 10, row k of the stars has 10 - k leading spaces and 2k - 1 stars, so row 1
		// is 9 spaces and 1 star and row 10 is 19 stars. The "+" and "V" sit after 9 spaces, above
		// and below the middle star.
		String snippet = "         +\n" +
				"         *\n" +
				"        ***\n" +
				"       *****\n" +
				"      *******\n" +
				"     *********\n" +
				"    ***********\n" +
				"   *************\n" +
				"  ***************\n" +
				" *****************\n" +
				"*******************\n" +
				"         V";

		assertThatOutputContainsSnippet(snippet);

		setVariables("height").to("15");
		// For height 15, the same rule gives 14 spaces before "+" and "V" and 29 stars in the last
		// row.
		snippet = "              +\n" +
				"              *\n" +
				"             ***\n" +
				"            *****\n" +
				"           *******\n" +
				"          *********\n" +
				"         ***********\n" +
				"        *************\n" +
				"       ***************\n" +
				"      *****************\n" +
				"     *******************\n" +
				"    *********************\n" +
				"   ***********************\n" +
				"  *************************\n" +
				" ***************************\n" +
				"*****************************\n" +
				"              V";

		assertThatOutputContainsSnippet(snippet);

	}
}

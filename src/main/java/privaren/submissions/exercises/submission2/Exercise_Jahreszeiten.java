package privaren.submissions.exercises.submission2;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the season exercise: a switch on "monat" with fall-through labels, no if or ternary, a
 * default branch and a single print call.
 */
public class Exercise_Jahreszeiten extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "jahreszeiten";
		nameOfMainClass = "Jahreszeiten";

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
		// Is some result printed at all?
		assertThatOutputContainsSnippet("Der [...] Monat ist im [...].");

		// Is there a variable?
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("int monat = [...];");
		
		// Is switch used?
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("switch(monat)", "Bitte verwenden Sie in dieser Aufgabe \"switch\".\n"
				+ "Treffen Sie die Entscheidung aufgrund der Variable \"monat\"");
		
		// Is fall-through used?
		String snippet = """
				case [...]:
				case [...]:
				case [...]:""";
		// Three consecutive case labels with nothing between them only match when the months of
		// one season share a branch without break.
		assertThatMethod("main").inFile(nameOfMainClass)
				.containsSnippetInCode(snippet, "Nutzen Sie bei \"switch\" das \"fallthrough\" durch weglassen des \"break\".");
		
		// Is no if-structure used?
		assertThatMethod("main").inFile(nameOfMainClass).notContainsSnippetInCode(" if(", "Bitte verwenden Sie in dieser Aufgabe keine if-Strukturen, sonder nur \"switch\".");
		
		// Is no ternary operator used?
		assertThatMethod("main").inFile(nameOfMainClass).notContainsSnippetInCode(" ? ", "Bitte verwenden Sie in dieser Aufgabe keinen Fragezeichenoperator, sonder nur \"switch\".");
		
		// Is there a default snippet?
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("default:[...] = \"Falsche Eingabe\";");
		
		// Is there just one print statement?
		assertThatMethod("main").inFile(nameOfMainClass).hasMaximumOccurrencesOfCodeSnippet("System.out.print", 1);
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// Month 3 falls in the spring group, so the single print must yield "Frühling" through the
		// shared branch.
		setVariables("monat").to("3");
		assertThatOutputContainsSnippet("Der 3. Monat ist im Frühling.");
	}
}

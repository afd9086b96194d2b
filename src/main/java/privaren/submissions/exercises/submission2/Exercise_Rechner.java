package privaren.submissions.exercises.submission2;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the calculator exercise: two doubles, an operator string, an else-if chain whose final
 * else sets the result to "undefiniert", and one print call.
 */
public class Exercise_Rechner extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "rechner";
		nameOfMainClass = "Rechner";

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
		assertThatOutputContainsSnippet("[...] = [...]");

		// Are there three declarations?
		snippet = """
				double x = [...];
				double y = [...];
				String rechenVorschrift = [...];""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
		
		// Is if-else used?
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("} else if (", "Bitte verwenden Sie \"else if\"");
		
		// Is the default case of the selection correct?
		snippet = """
				} else {
				[...]
				rechenVorschrift = "undefiniert";""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
		
		// Is there just one print statement?
		assertThatMethod("main").inFile(nameOfMainClass).hasMaximumOccurrencesOfCodeSnippet("System.out.print", 1);
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// Values are given as source text, so the operator string keeps its own quotes; 30.8 /
		// -2.2 prints as -14.0.
		setVariables("x", "y", "rechenVorschrift").to("30.8", "-2.2", "\"/\"");
		assertThatOutputContainsSnippet("""
				30.8 / -2.2 = -14.0""");
		
		// The "d" suffix makes the literals doubles, so 10 and 20 print as 10.0 and 20.0.
		setVariables("x", "y", "rechenVorschrift").to("10d", "20d", "\"+\"");
		assertThatOutputContainsSnippet("""
				10.0 + 20.0 = 30.0""");
	}

}

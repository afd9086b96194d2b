package privaren.submissions.exercises.submission2;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Checks the minimum of x, y and z found with the ternary operator only, and no if statement.
 */
public class Exercise_Minimum extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "minimum";
		nameOfMainClass = "Minimum";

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
				x ist [...]
				y ist [...]
				z ist [...]
				Das Minimum ist [...]""");

		// Is there a variable?
		snippet = """
				int x = [...];
				int y = [...];
				int z = [...];""";
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
		
		// Is the ternary operator used at least two times?
		assertThatMethod("main").inFile(nameOfMainClass).hasMinimumOccurrencesOfCodeSnippet(" ? [...] : [...];", 2);
		
		// Is no if-structure used?
		assertThatMethod("main").inFile(nameOfMainClass).notContainsSnippetInCode("if (");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// Negative values: -200 is below both -10 and 30.
		setVariables("x", "y", "z").to("-10", "-200", "30");
		assertThatOutputContainsSnippet("""
				Das Minimum ist -200""");
		
		// A tie between x and y must still print the shared value 10 once.
		setVariables("x", "y", "z").to("10", "10", "15");
		assertThatOutputContainsSnippet("""
				Das Minimum ist 10""");
	}
}

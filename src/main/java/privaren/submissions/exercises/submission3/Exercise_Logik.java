/*
 * Checks a boolean logic exercise: the program output must show a, b and c plus three result
 * lines, main must declare six booleans, each of three given expressions must appear in the code
 * as written, and one fixed set of inputs must print the expected results.
 */
package privaren.submissions.exercises.submission3;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Logik extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		// Used to find the sample solution to this exercise
		packageOfMainClass = "logik";
		nameOfMainClass = "Logik";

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
				a = [...]
				b = [...]
				c = [...]
				[...] = [...]
				[...] = [...]
				[...] = [...]""");

		// Is there a variable?
		snippet = """
				boolean a = [...];
				boolean b = [...];
				boolean c = [...];
				boolean [...] = [...];
				boolean [...] = [...];
				boolean [...] = [...];""";
		// The six declarations are expected in this order, so the three result variables may have
		// any names but must come after a, b and c.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);

		// Do the boolean expressions match?
		snippet = "= a && b && (c || !a);";
		// Each expression is looked up as a code snippet, so an expression that is logically equal
		// but written with other parentheses or operand order fails with this hint.
		assertThatMethod("main").inFile(nameOfMainClass)
				.containsSnippetInCode(snippet, "Der erste Ausdruck entspricht nicht der gesuchten Lösung" +
					" (Short-Circuit-Evaluation und Klammern beachten!).");
		snippet = "= a || (!b && c);";
		assertThatMethod("main").inFile(nameOfMainClass)
				.containsSnippetInCode(snippet, "Der zweite Ausdruck entspricht nicht der gesuchten Lösung" +
					" (Short-Circuit-Evaluation und Klammern beachten!).");
		snippet = "= !a || !b || c;";
		assertThatMethod("main").inFile(nameOfMainClass)
				.containsSnippetInCode(snippet, "Der dritte Ausdruck entspricht nicht der gesuchten Lösung" +
					" (Short-Circuit-Evaluation und Klammern beachten!).");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// With a=false, b=true, c=true: a && b && (c || !a) stops at a and gives false; a || (!b
		// && c) is false || (false && true), so false; !a || !b || c is true at !a, giving the
		// expected false, false, true.
		setVariables("a", "b", "c").to("false", "true", "true");
		assertThatOutputContainsSnippet("""
				a = false
				b = true
				c = true
				[...] = false
				[...] = false
				[...] = true""");
	}
}

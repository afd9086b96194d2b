/*
 * Grades the exercise whose main class is benzinrechner.BenzinRechner.
 * generatedInformationFromSampleSolution names that class and its run time, and
 * automatedAssertions switches off the final, Javadoc and visibility checks. assertions checks the
 * printed consumption sentence and the shape of main. testCaseAssertions adds no checks.
 */
package privaren.submissions.exercises.submission1;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_BenzinRechner extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "benzinrechner";
        nameOfMainClass = "BenzinRechner";
        executionTime = 1;
    }

    @Override
    protected void automatedAssertions() {
        finalModifierCheck = false;
        javadocCheck = false;
        visibilityModifierCheck = false;
    }

    @Override
    public void assertions() throws StrictAssertionFailedException {
        // The sentence is fixed, with [...] left open where the distance and the litres go.
        assertThatOutputContainsSnippet("Ihr Auto hat auf [...] Kilometer [...] Liter Benzin verbraucht.");
        // The trailing space makes the pattern hit the type keyword "double " and not a word such
        // as doubleValue.
        assertThatMethod("main").inFile(nameOfMainClass).notContainsSnippetInCode("double ");
        // main must declare three float variables in a row and then reach a print call.
        String snippet = """
            float [...] = [...];
            float [...] = [...];
            float [...] = [...];
            System.out.print[...]""";
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }
}

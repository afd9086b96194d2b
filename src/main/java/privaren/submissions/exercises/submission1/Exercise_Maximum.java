/*
 * Grades the exercise whose main class is maximum.Maximum. assertions checks the labelled output
 * lines and that main declares int x, y and z in a row. testCaseAssertions then sets x, y and z to
 * chosen values and checks the computed maximum and count of negatives.
 */
package privaren.submissions.exercises.submission1;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Maximum extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "maximum";
        nameOfMainClass = "Maximum";
        executionTime = 1;
    }

    @Override
    protected void automatedAssertions() {
        finalModifierCheck = false;
        javadocCheck = false;
        visibilityModifierCheck = false;
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void assertions() throws StrictAssertionFailedException {
        assertThatOutputContainsSnippet("""
            x ist [...]
            y ist [...]
            z ist [...]
            (1) Das Maximum ist [...]
            (2) Die Anzahl der negativen Zahlen ist [...]""");
        String snippet = """
            int x = [...];
            int y = [...];
            int z = [...];""";
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
        // Example: 100, -200 and 300 give a maximum of 300, and -200 is the only negative, so the
        // count is 1.
        setVariables("x", "y", "z")
            .to("100", "-200", "300");
        assertThatOutputContainsSnippet("""
            (1) Das Maximum ist 300
            (2) Die Anzahl der negativen Zahlen ist 1""");
        // A tie for the largest value: 10, 10 and 5 must still report 10, and with no negatives
        // the count is 0.
        setVariables("x", "y", "z")
            .to("10", "10", "5");
        assertThatOutputContainsSnippet("""
            (1) Das Maximum ist 10
            (2) Die Anzahl der negativen Zahlen ist 0""");
    }
}

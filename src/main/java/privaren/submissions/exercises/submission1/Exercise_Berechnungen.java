/*
 * Grades the exercise whose main class is berechnungen.Berechnungen. The printed results of four
 * arithmetic lines are checked, and so is whether main computes those results inside the println
 * calls. The final, Javadoc and visibility checks are off, and testCaseAssertions adds nothing.
 */
package privaren.submissions.exercises.submission1;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Berechnungen extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "berechnungen";
        nameOfMainClass = "Berechnungen";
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
        // The last line expects 2.5, so the division must not be pure int arithmetic: 5 / 2 on two
        // ints gives 2.
        assertThatOutputContainsSnippet("""
            3 - 1 = 2
            5 * 2 = 10
            5 + 2 = 7
            5 / 2 = 2.5""");
        // Each println must end in an operator expression after the label string, so printing
        // hard-coded results such as "2" does not match.
        String snippet = """
            System.out.println("3 - 1 = " + [...] - [...]);
            System.out.println("5 * 2 = " + [...] * [...]);
            System.out.println("5 + 2 = " + [...] + [...]);
            System.out.println("5 / 2 = " + [...] / [...]);""";
        // This message is passed along with the snippet check below and tells the student to put a
        // computation after each label string.
        String message = "Bitte führen Sie jeweils nach den Strings auf der rechten Seite Berechnungen durch.\n" +
            "z.B. System.out.println(\"3 - 1 = \" + <Berechnung>);";
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet, message);
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }
}

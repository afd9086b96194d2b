/*
 * Grades the exercise whose main class is hallowelt.HalloWelt, and only its printed output is
 * checked. The final, Javadoc and visibility checks are off.
 */
package privaren.submissions.exercises.submission1;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_HalloWelt extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "hallowelt";
        nameOfMainClass = "HalloWelt";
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
        // "Hallo" and "Welt" must both appear in that order, with [...] left open between them.
        assertThatOutputContainsSnippet("Hallo[...]Welt");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }
}

/*
 * Configures the exercise whose main class is IndischerSchneeleopard in package
 * wirbeltier.saeugetier.raubtier. The final, Javadoc and visibility checks are off, and both
 * assertion methods are empty, so beyond this setup no output or code is checked.
 */
package privaren.submissions.exercises.submission1;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Leopard extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "wirbeltier.saeugetier.raubtier";
        nameOfMainClass = "IndischerSchneeleopard";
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
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }
}

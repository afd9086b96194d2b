/*
 * Grades the exercise whose main class is pi.Pi and names one JUnit test class. The output must
 * equal a fixed decimal string exactly, and approximatePi(int, int) must not be private.
 */
package privaren.submissions.exercises.submission10;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Pi extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "pi";
        nameOfMainClass = "Pi";
        executionTime = 1;
        junitTests = List.of("WichtelTest_Pi_1");
    }

    @Override
    protected void automatedAssertions() {
        staticModifierCheck = true;
        visibilityModifierCheck = true;
    }

    @Override
    public void assertions() throws StrictAssertionFailedException {
        // This checks for equality rather than a snippet, so any other printed text makes the
        // check fail.
        assertThatOutputEquals("3.141592653589793238462644");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }

    @Override
    public void generatedAssertionsFromJunitTests() {
        // approximatePi needs two int parameters.
        generatedAssertions.add("Package:none File:Pi Node:Method ElementName:approximatePi Parameters:[int int] Visibility:notPrivate");
        generatedAssertions.add("Package:pi File:none Node:none ElementName:none Parameters:none Visibility:none");
    }
}

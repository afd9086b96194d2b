/*
 * Grades the exercise titled "FrogRace" in the frograce project, which has FrogManager as its main
 * class, and names one JUnit test class. assertions checks for blank output, a Frog(String)
 * constructor that assigns 50, the createEdgeLine and round signatures, and how the toString
 * methods of Frog and RaceTrack build their text. The shared checkStringBuilder helper runs the
 * toString checks for both files. generatedAssertionsFromJunitTests lists the elements that must
 * not be private.
 */
package privaren.submissions.exercises.submission10;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_FrogManager extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        titleOfExercise = "FrogRace";
        packageOfMainClass = "frograce";
        nameOfMainClass = "FrogManager";
        executionTime = Integer.MAX_VALUE;
        // The list holds a single test class name, WichtelTest_FrogManager_1.
        junitTests = List.of("WichtelTest_FrogManager_1");
        excludedFileNames = List.of("GameView");
    }

    @Override
    protected void automatedAssertions() {
        staticModifierCheck = true;
        visibilityModifierCheck = true;
    }

    @Override
    public void assertions() throws StrictAssertionFailedException {
        assertThatOutputIsBlank();

        // The constructor taking one String must contain an assignment of 50.
        assertThatConstructorWithParameters("String").inFile("Frog").containsSnippetInCode("= 50");
        checkStringBuilder("Frog");
        assertThatFile("RaceTrack").hasMethodWithSignatureSnippet("void createEdgeLine(StringBuilder display)");
        checkStringBuilder("RaceTrack");
        assertThatFile("Race").hasMethodWithSignatureSnippet("void round()");
    }

    /**
     * toString in the given file must build its text in a StringBuilder named display, may create
     * at most one new StringBuilder, and must not assign or concatenate string literals. The two
     * checks for " = \"" and " + \"" catch text that is assembled with String operators.
     */
    private void checkStringBuilder(final String clazz) throws StrictAssertionFailedException {
        assertThatMethod("toString").inFile(clazz).containsSnippetInCode("StringBuilder display");
        assertThatMethod("toString").inFile(clazz).hasMaximumOccurrencesOfCodeSnippet("new StringBuilder()", 1);
        assertThatMethod("toString").inFile(clazz).notContainsSnippetInCode(" = \"[...]\"");
        assertThatMethod("toString").inFile(clazz).notContainsSnippetInCode(" + \"[...]\"");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }

    /**
     * This list has neither Frog.jump(Random) nor Race.repeatLastRaceInSlowMotion, which both
     * appear in the SlowMotion and Exception lists.
     */
    @Override
    public void generatedAssertionsFromJunitTests() {
        generatedAssertions.add("Package:frograce File:none Node:none ElementName:none Parameters:none Visibility:none");
        generatedAssertions.add("Package:none File:Frog Node:Constructor ElementName:none Parameters:[String] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Frog Node:Method ElementName:getCurrentDistanceInCm Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Frog Node:Method ElementName:getName Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Frog Node:Method ElementName:toString Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Constructor ElementName:none Parameters:[RaceTrack Frog[]] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Method ElementName:getWinningFrogIndex Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Method ElementName:startRace Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Method ElementName:toString Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:RaceTrack Node:Constructor ElementName:none Parameters:[String int] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:RaceTrack Node:Method ElementName:getLengthInCm Parameters:[] Visibility:notPrivate");
    }
}

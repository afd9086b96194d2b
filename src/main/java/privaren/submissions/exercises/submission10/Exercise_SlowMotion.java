/*
 * Grades the exercise titled "SlowMotion" in the frograce project, which has FrogManager as its
 * main class, and names one JUnit test class. assertions checks for blank output, the Random
 * attribute in Race, the replay method and its "= -1" assignment, and that manageFrogs calls the
 * replay. generatedAssertionsFromJunitTests lists the elements that must not be private,
 * jump(Random) and repeatLastRaceInSlowMotion among them.
 */
package privaren.submissions.exercises.submission10;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_SlowMotion extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        titleOfExercise = "SlowMotion";
        packageOfMainClass = "frograce";
        nameOfMainClass = "FrogManager";
        // The run time is Integer.MAX_VALUE and GameView is listed as excluded, the same as in the
        // other frograce exercises.
        executionTime = Integer.MAX_VALUE;
        junitTests = List.of("WichtelTest_SlowMotion_1");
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

        // The count 1 together with the type "Random" applies to the attributes of Race.
        assertThatFile("Race").hasAttributesOfType(1, "Random");
        assertThatFile("Race").hasMethodWithSignatureSnippet("void repeatLastRaceInSlowMotion()");
        // The replay method must contain an assignment of -1.
        assertThatMethod("repeatLastRaceInSlowMotion").inFile("Race").containsSnippetInCode("= -1");

        // Only the call ".repeatLastRaceInSlowMotion()" is matched, so the variable it is called
        // on may have any name.
        assertThatMethod("manageFrogs").inFile("FrogManager")
            .containsSnippetInCode(".repeatLastRaceInSlowMotion()");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }

    /**
     * Same entries as the Exception exercise's list except that there is no RaceLengthException
     * file.
     */
    @Override
    public void generatedAssertionsFromJunitTests() {
        generatedAssertions.add("Package:frograce File:none Node:none ElementName:none Parameters:none Visibility:none");
        generatedAssertions.add("Package:none File:Frog Node:Constructor ElementName:none Parameters:[String] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Frog Node:Method ElementName:getCurrentDistanceInCm Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Frog Node:Method ElementName:getName Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Frog Node:Method ElementName:jump Parameters:[Random] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Frog Node:Method ElementName:toString Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Constructor ElementName:none Parameters:[RaceTrack Frog[]] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Method ElementName:getWinningFrogIndex Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Method ElementName:repeatLastRaceInSlowMotion Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Method ElementName:startRace Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:Race Node:Method ElementName:toString Parameters:[] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:RaceTrack Node:Constructor ElementName:none Parameters:[String int] Visibility:notPrivate");
        generatedAssertions.add("Package:none File:RaceTrack Node:Method ElementName:getLengthInCm Parameters:[] Visibility:notPrivate");
    }
}

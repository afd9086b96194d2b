/*
 * Grades the exercise titled "Exception" in the frograce project, which has FrogManager as its
 * main class. assertions checks for blank output and for code rules: the RaceTrack constructor
 * must throw RaceLengthException with a message, main and manageFrogs must declare it, and
 * manageFrogs must catch it with a fallback track. generatedAssertionsFromJunitTests lists the
 * package, the constructors and methods that must not be private, and a RaceLengthException file.
 * testCaseAssertions adds nothing.
 */
package privaren.submissions.exercises.submission10;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Exception extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        titleOfExercise = "Exception";
        packageOfMainClass = "frograce";
        nameOfMainClass = "FrogManager";
        // Integer.MAX_VALUE is used as the run time here.
        executionTime = Integer.MAX_VALUE;
        // GameView is listed as excluded, so its file is kept out of the checks.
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

        // The snippet ends at the opening quote, so the throw must pass a string literal as its
        // message.
        assertThatConstructorWithParameters("String", "int")
            .inFile("RaceTrack").containsSnippetInCode("throw new RaceLengthException(\"",
                "Es muss eine RaceLengthException mit Nachricht ausgelöst werden.");

        // Both signatures must end with the throws clause, with [...] left open for the parameter
        // list.
        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("main[...]throws RaceLengthException");
        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("manageFrogs[...]throws RaceLengthException");

        assertThatMethod("manageFrogs").inFile("FrogManager").containsSnippetInCode("""
            try {
                [...]
            } catch (RaceLengthException e) {
                [...]
            }""");
        // The catch block must assign a new RaceTrack named "Monte Carlo" with length 600, and the
        // message tells the student that 600 is in cm.
        assertThatMethod("manageFrogs").inFile("FrogManager").containsSnippetInCode("""
                } catch (RaceLengthException e) {
                    [...] = new RaceTrack("Monte Carlo", 600);
                }""",
            "Bitte erzeugen Sie im catch-Block die Rennstrecke \"Monte Carlo\" mit 600 cm");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }

    /**
     * Each entry names a package, file, node kind, element name and parameter types, with "none"
     * for parts that do not apply. Unlike the FrogRace list, this one also requires
     * Frog.jump(Random), Race.repeatLastRaceInSlowMotion and a RaceLengthException file.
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
        generatedAssertions.add("Package:none File:RaceLengthException Node:File ElementName:None Parameters:none Visibility:notPrivate");
    }
}

/*
 * Grades a dice program whose main class DicePlayer is in package games.bin, with the visibility
 * and static checks on. assertions() matches the output shape and the layout of the Dice class.
 * testCaseAssertions() then swaps the two dice variables for new colours and checks that the
 * labels change with them.
 */
package privaren.submissions.exercises.submission6;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_DicePlayer extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "games.bin";
        nameOfMainClass = "DicePlayer";
        executionTime = 1;
    }

    @Override
    protected void automatedAssertions() {
        finalModifierCheck = false;
        javadocCheck = false;
        visibilityModifierCheck = true;
        staticModifierCheck = true;
    }

    @Override
    public void assertions() throws StrictAssertionFailedException {
        // Only the fixed text around each [...] is compared: five rounds alternating red then
        // green, followed by one mean line per die.
        assertThatOutputContainsSnippet("""
                Würfel rot: [...]
                Würfel grün: [...]
                Würfel rot: [...]
                Würfel grün: [...]
                Würfel rot: [...]
                Würfel grün: [...]
                Würfel rot: [...]
                Würfel grün: [...]
                Würfel rot: [...]
                Würfel grün: [...]
                Mittelwert Würfel rot: [...]
                Mittelwert Würfel grün: [...]""");

        // Klasse Dice
        assertThatFile("Dice").hasAttributesOfType(1, "int");
        assertThatFile("Dice").hasAttributesOfType(1, "String");
        assertThatFile("Dice").hasConstructorWithParameters("String");
        // Dice must have two methods returning void.
        assertThatFile("Dice").hasMethodsWithReturnTypeAndParameters(2, "void");

        // Both lookups share one message: Dice needs a getter returning int and one returning
        // String, matching its int and String attributes.
        assertThatFile("Dice").hasMethodWithSignatureSnippet("int get", "Eine der Getter-Methoden wurde nicht gefunden.");
        assertThatFile("Dice").hasMethodWithSignatureSnippet("String get", "Eine der Getter-Methoden wurde nicht gefunden.");

        assertThatMethod("print").inFile("Dice").containsSnippetInCode("System.out.print");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
        // With "lila" and "braun" the expected labels change accordingly, so the colour in each
        // line has to come from the constructor argument rather than being fixed text.
        setVariables("dice1", "dice2").to("new Dice(\"lila\")", "new Dice(\"braun\")");
        assertThatOutputContainsSnippet("""
                Würfel lila: [...]
                Würfel braun: [...]
                Würfel lila: [...]
                Würfel braun: [...]
                Würfel lila: [...]
                Würfel braun: [...]
                Würfel lila: [...]
                Würfel braun: [...]
                Würfel lila: [...]
                Würfel braun: [...]
                Mittelwert Würfel lila: [...]
                Mittelwert Würfel braun: [...]""");

    }
}

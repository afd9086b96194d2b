/*
 * Grades a Game of Life program in package gameoflife whose main creates a GameOfLife and calls
 * startGame. Besides structural assertions on PetriDish and Cell, it names a JUnit test.
 * generatedAssertionsFromJunitTests lists the constructors and methods that test relies on.
 * GameView is left out through excludedFileNames. No test cases are defined, so nothing reruns
 * with changed variables.
 */
package privaren.submissions.exercises.submission7;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_GameOfLife extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "gameoflife";
        nameOfMainClass = "GameOfLife";
        // The largest int is used as execution time here, where the submission 6 exercises use 1.
        executionTime = Integer.MAX_VALUE;
        junitTests = List.of("WichtelTest_GameOfLife_1");
        excludedFileNames = List.of("GameView");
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
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("new GameOfLife()");
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(".startGame()");
        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("void startGame()");
        assertThatFile("PetriDish").hasMethodWithSignatureSnippet("void print()");
        // print may contain the System.out.print snippet at most once.
        assertThatMethod("print").inFile("PetriDish").hasMaximumOccurrencesOfCodeSnippet("System.out.print", 1);
        assertThatFile("PetriDish").hasAttributeWithSignatureSnippet("int width");
        assertThatFile("PetriDish").hasAttributeWithSignatureSnippet("int height");
        assertThatFile("PetriDish").hasAttributeWithSignatureSnippet("Cell[][] cells");
        assertThatFile("Cell").hasMethodWithSignatureSnippet("void applyRules()");
        assertThatFile("Cell").hasAttributeWithSignatureSnippet("boolean alive");
        // The trailing space lets any int attribute of Cell satisfy the check, whatever its name.
        assertThatFile("Cell").hasAttributeWithSignatureSnippet("int ");
        assertThatFile(nameOfMainClass).hasConstantOfType("int");
        // The program run must produce no output.
        assertThatOutputIsBlank();

        // setCells takes the height from the row count and the width from the first row, so the
        // array it receives needs at least one row.
        assertThatMethod("setCells").inFile("PetriDish").containsSnippetInCode("height = cells.length;", "Bitte Höhe und Breite in setCells(...) richtig setzen.");
        assertThatMethod("setCells").inFile("PetriDish").containsSnippetInCode("width = cells[0].length;", "Bitte Höhe und Breite in setCells(...) richtig setzen.");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }

    @Override
    public void generatedAssertionsFromJunitTests() {
        // Each entry is a key string of package, file, node kind, element name, parameter types
        // and visibility; the first only requires package gameoflife, and the rest require
        // non-private members of Cell and PetriDish.
        generatedAssertions.add("Package:gameoflife File:none Node:none ElementName:none Parameters:none Visibility:none"); // GENERATED
        generatedAssertions.add("Package:none File:Cell Node:Constructor ElementName:none Parameters:[boolean] Visibility:notPrivate"); // GENERATED
        generatedAssertions.add("Package:none File:Cell Node:Method ElementName:isAlive Parameters:[] Visibility:notPrivate"); // GENERATED
        generatedAssertions.add("Package:none File:PetriDish Node:Constructor ElementName:none Parameters:[int int double] Visibility:notPrivate"); // GENERATED
        generatedAssertions.add("Package:none File:PetriDish Node:Method ElementName:calculateNextGeneration Parameters:[] Visibility:notPrivate"); // GENERATED
        generatedAssertions.add("Package:none File:PetriDish Node:Method ElementName:getCells Parameters:[] Visibility:notPrivate"); // GENERATED
        generatedAssertions.add("Package:none File:PetriDish Node:Method ElementName:setCells Parameters:[Cell[][]] Visibility:notPrivate"); // GENERATED
    }

}

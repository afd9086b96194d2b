/*
 * Sets up the grading of the IndianaJones game exercise. It names the main class in
 * indianajones.bin, registers two JUnit tests, excludes GameView by name and turns on the static
 * and visibility checks. assertions requires blank standard output, checks constructors,
 * attributes and the shape of gameLoop and main, and checks for a bounds test in Jones.move.
 * generatedAssertionsFromJunitTests adds encoded entries for the packages, constructors, methods
 * and attributes.
 */
package privaren.submissions.exercises.submission8;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_IndianaJones extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "indianajones.bin";
		nameOfMainClass = "IndianaJones";
		// executionTime is set to Integer.MAX_VALUE, the largest int, where Captain uses 1.
		executionTime = Integer.MAX_VALUE;
		// Two JUnit test classes are registered by name for this exercise.
		junitTests = List.of("WichtelTest_IndianaJones_1", "WichtelTest_IndianaJones_2");
		excludedFileNames = List.of("GameView");
	}

	@Override
	protected void automatedAssertions() {
		// Unlike Captain, the static-modifier check is switched on here too.
		staticModifierCheck = true;
		visibilityModifierCheck = true;
		finalModifierCheck = false;
		javadocCheck = false;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {
		// The program must print nothing to standard output.
		assertThatOutputIsBlank();

		assertThatFile("GamePiece").hasConstructorWithParameters("int", "int");
		assertThatFile("Exit").hasConstructorWithParameters("int", "int");

		assertThatFile("Jones").hasAttributeWithSignatureSnippet("boolean");
		assertThatFile("Snake").hasAttributeWithSignatureSnippet("Jones");
		assertThatFile("Canvas").hasAttributeWithSignatureSnippet("char[][] canvas");

		assertThatFile("GameLogic").hasMethodWithSignatureSnippet("boolean jonesIsOnTheSameSpotAs(GamePiece gamePiece)");


		assertThatFile("GameLogic").hasMethodWithSignatureSnippet("void gameLoop()");
		// gameLoop must loop while a gameOver flag is false and call fill('J') on canvas.
		assertThatMethod("gameLoop").inFile("GameLogic").containsSnippetInCode("while (!gameOver) {");
		assertThatMethod("gameLoop").inFile("GameLogic").containsSnippetInCode("while (!gameOver) {");
		assertThatMethod("gameLoop").inFile("GameLogic").containsSnippetInCode("canvas.fill('J');");

		// main must construct GameLogic with three arguments and call gameLoop on some object.
		// This matches the public [int int int] constructor listed in the generated assertions.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("new GameLogic([...], [...], [...])");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("[...].gameLoop();");
		// Any one of the four comparisons of line with 0, separated by [OR], satisfies this check
		// on Jones.move. The second argument is the German message shown if none is found: Jones
		// must not leave the playing field.
		assertThatMethod("move").inFile("Jones").containsSnippetInCode("line > 0[OR]line >= 0[OR]0 < line[OR]0 <= line", "Jones soll das Spielfeld nicht verlassen!");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {

	}

	@Override
	public void generatedAssertionsFromJunitTests() {
		// Each entry names a Package, File, Node, ElementName, Parameters and Visibility. The
		// first three name only a package, requiring indianajones.bin, indianajones.gamelogic and
		// indianajones.gamepieces.
		generatedAssertions.add("Package:indianajones.bin File:none Node:none ElementName:none Parameters:none Visibility:none");
		generatedAssertions.add("Package:indianajones.gamelogic File:none Node:none ElementName:none Parameters:none Visibility:none");
		generatedAssertions.add("Package:indianajones.gamepieces File:none Node:none ElementName:none Parameters:none Visibility:none");
		generatedAssertions.add("Package:none File:Canvas Node:Constructor ElementName:none Parameters:[int int] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Canvas Node:Method ElementName:asString Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Canvas Node:Method ElementName:fill Parameters:[char] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Canvas Node:Method ElementName:paint Parameters:[int int char] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Exit Node:Constructor ElementName:none Parameters:[int int] Visibility:notPrivate");
		// GameLogic itself, its constructor, gameLoop, getGamePieces and isGameOver are marked
		// public. The remaining entries are only marked notPrivate.
		generatedAssertions.add("Package:none File:GameLogic Node:Constructor ElementName:none Parameters:[int int int] Visibility:public");
		generatedAssertions.add("Package:none File:GameLogic Node:File ElementName:none Parameters:none Visibility:public");
		generatedAssertions.add("Package:none File:GameLogic Node:Method ElementName:gameLoop Parameters:[] Visibility:public");
		generatedAssertions.add("Package:none File:GameLogic Node:Method ElementName:getGamePieces Parameters:[] Visibility:public");
		generatedAssertions.add("Package:none File:GameLogic Node:Method ElementName:isGameOver Parameters:[] Visibility:public");
		// GamePiece needs the five attributes column, columns, display, line and lines, none of
		// them private.
		generatedAssertions.add("Package:none File:GamePiece Node:Attribute ElementName:column Parameters:none Visibility:notPrivate");
		generatedAssertions.add("Package:none File:GamePiece Node:Attribute ElementName:columns Parameters:none Visibility:notPrivate");
		generatedAssertions.add("Package:none File:GamePiece Node:Attribute ElementName:display Parameters:none Visibility:notPrivate");
		generatedAssertions.add("Package:none File:GamePiece Node:Attribute ElementName:line Parameters:none Visibility:notPrivate");
		generatedAssertions.add("Package:none File:GamePiece Node:Attribute ElementName:lines Parameters:none Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Grail Node:Constructor ElementName:none Parameters:[int int] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Jones Node:Constructor ElementName:none Parameters:[int int GameView] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Snake Node:Constructor ElementName:none Parameters:[int int Jones] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Snake Node:Method ElementName:move Parameters:[] Visibility:notPrivate");
	}
}

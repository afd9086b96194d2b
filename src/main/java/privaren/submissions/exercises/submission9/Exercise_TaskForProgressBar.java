/*
 * Grades the progress bar exercise, titled Progressbar. It registers one JUnit test, excludes
 * GameView by name and requires blank standard output. ProgressBar.toString must build its text
 * with a StringBuilder and without string literals or concatenation. doSomething must drive the
 * bar through setPercentage, Thread.sleep and gameView.print.
 */
package privaren.submissions.exercises.submission9;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_TaskForProgressBar extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		titleOfExercise = "Progressbar";
		packageOfMainClass = "progressbar";
		nameOfMainClass = "TaskForProgressBar";
		// Same Integer.MAX_VALUE executionTime and GameView exclusion as in the IndianaJones
		// exercise.
		executionTime = Integer.MAX_VALUE;
		junitTests = List.of("WichtelTest_TaskForProgressBar_1");
		excludedFileNames = List.of("GameView");
	}

	@Override
	protected void automatedAssertions() {
		staticModifierCheck = true;
		visibilityModifierCheck = true;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {
		// Nothing may appear on standard output; the bar is expected to be shown through
		// gameView.print, as checked below.
		assertThatOutputIsBlank();

		// ProgressBar.toString
		assertThatMethod("toString").inFile("ProgressBar").containsSnippetInCode("StringBuilder display = ");
		assertThatMethod("toString").inFile("ProgressBar").containsSnippetInCode("display.append(starLine())");
		assertThatMethod("toString").inFile("ProgressBar").containsSnippetInCode("display.append(emptyLine())");
		// These two checks carry German messages. They forbid String variables assigned from
		// literals and any + or += concatenation, so the bar can only be built from StringBuilder
		// appends such as starLine() and emptyLine().
		assertThatMethod("toString").inFile("ProgressBar").notContainsSnippetInCode("String [...] = \"[...]\"", "Bitte keine Strings in dieser Methode verwenden.");
		assertThatMethod("toString").inFile("ProgressBar").notContainsSnippetInCode(" + [OR] += ", "Bitte keinen String-Konkatenator in dieser Methode verwenden.");

		// TaskForProgressBar.doSomething and main
		assertThatMethod("doSomething").inFile(nameOfMainClass).containsSnippetInCode("for ([...]) {\n[...].setPercentage(");
		assertThatMethod("doSomething").inFile(nameOfMainClass).containsSnippetInCode("Thread.sleep(100);");
		assertThatMethod("doSomething").inFile(nameOfMainClass).containsSnippetInCode("gameView.print(progressBar.toString(), 4);");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("TaskForProgressBar taskForProgressBar = new TaskForProgressBar();");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {

	}

	@Override
	public void generatedAssertionsFromJunitTests() {
		// These entries require ProgressBar's (int, String) constructor, setPercentage(int) and
		// toString() to be non-private, and require the package progressbar.
		generatedAssertions.add("Package:none File:ProgressBar Node:Constructor ElementName:none Parameters:[int String] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:ProgressBar Node:Method ElementName:setPercentage Parameters:[int] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:ProgressBar Node:Method ElementName:toString Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:progressbar File:none Node:none ElementName:none Parameters:none Visibility:none");
	}
}

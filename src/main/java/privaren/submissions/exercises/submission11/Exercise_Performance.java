/*
 * Configures the grading of the sorting benchmark, whose main class is Performance in
 * schafkopfen.game. It checks the program output and the text of main for a fresh 32-card deck, an
 * 8-card hand, a one-million-run loop and calls to both selectionSort and bubbleSort. It registers
 * the same ten generated assertions as the Dealer exercise.
 */
package privaren.submissions.exercises.submission11;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Performance extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		titleOfExercise = "Performance";
		packageOfMainClass = "schafkopfen.game";
		nameOfMainClass = "Performance";
		executionTime = Integer.MAX_VALUE;
		// Performance is left out of this list, unlike in the Dealer exercise, because its main
		// method is what the assertions below inspect.
		excludedFileNames = List.of("GameView", "Card", "Animations");
		// response names the file schafkopfen/game/Antworten.txt, and the Dealer exercise leaves
		// this field unset.
		response = "schafkopfen/game/Antworten.txt";

	}

	@Override
	protected void automatedAssertions() {
		staticModifierCheck = true;
		visibilityModifierCheck = true;
	}

	/*
	 * Wir fragen ab, was wir erwarten. Alles was nicht abgefragt wird, ist erlaubt.
	 */
	@Override
	public void assertions() throws StrictAssertionFailedException {
		
		// The output must contain a snippet that starts with "Starte Selectionsort", whereas the
		// Dealer exercise demands blank output.
		assertThatOutputContainsSnippet("Starte Selectionsort[...]");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("Card[] deck = Card.createFreshDeckWith32Cards();");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("Card[] hand = new Card[8];");
		// run counts from 1 to 1_000_000 inclusive, so the loop body runs one million times.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("for (int run = 1; run <= 1_000_000; run[...]) {");
		// The two sorts are checked separately, so main must call both selectionSort and
		// bubbleSort.
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(".selectionSort();");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(".bubbleSort();");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {	}
	
	/*
	 * Wir erzeugen unter Angabe der Testklasse die benutzten Typen und Methoden. Alle Typen und Methoden, die die Sample Solution nicht verwendet hat, sind gesperrt.
	 * Beachten sie, dass diese Assertions ihre anderen Assertions außer Kraft setzen können, wenn sie strenger sind. 
	 */
	@Override
	public void generatedAssertionsFromJunitTests() {
		// These are the same ten entries, in the same order, as in the Dealer exercise, so both
		// exercises fix the same CardSorter, Dealer and IllegalCardDeckException members.
		generatedAssertions.add("Package:none File:CardSorter Node:Constructor ElementName:none Parameters:[Card[]] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:CardSorter Node:Method ElementName:bubbleSort Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:CardSorter Node:Method ElementName:getHand Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:CardSorter Node:Method ElementName:selectionSort Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Dealer Node:Constructor ElementName:none Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Dealer Node:Method ElementName:dealCards Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Dealer Node:Method ElementName:getDeck Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Dealer Node:Method ElementName:shuffle Parameters:[long] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:IllegalCardDeckException Node:File ElementName:None Parameters:none Visibility:notPrivate");
		generatedAssertions.add("Package:schafkopfen.game File:none Node:none ElementName:none Parameters:none Visibility:none");
	}

}

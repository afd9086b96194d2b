/*
 * Configures the grading of the card-dealing exercise. It names the expected main class and
 * package, excludes some files, switches on the static and visibility modifier checks, and lists
 * structural assertions against Dealer, Player, CardSorter and IllegalCardDeckException. These
 * assertions follow the call chain the solution must have: the Dealer constructor builds a deck,
 * play shows it, dealCards checks it and triggers sorting through Player and CardSorter. The
 * inherited fields set here and the entries added to generatedAssertions are the state this class
 * shares with its Exercise base class.
 */
package privaren.submissions.exercises.submission11;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Dealer extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		titleOfExercise = "Schafkopfen";
		packageOfMainClass = "schafkopfen.game";
		nameOfMainClass = "Dealer";
		// executionTime gets the largest int value, whereas the Sequence exercise sets it to 1.
		executionTime = Integer.MAX_VALUE;
		junitTests = List.of("WichtelTest_Dealer_1");
		// Performance is excluded here, although it is the main class of the other exercise in
		// this submission.
		excludedFileNames = List.of("GameView", "Card", "Animations", "Performance");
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
		
		// Running Dealer is expected to print nothing, whereas the Performance exercise expects a
		// snippet in its output.
		assertThatOutputIsBlank();
		
		assertThatPackageExists("schafkopfen.game");
		
		assertThatFile("Dealer").hasAttributeOfType("Animations");
		assertThatFile("Dealer").hasAttributeWithSignatureSnippet("Card[] deck");
		
		assertThatConstructorWithParameters("").inFile("Dealer").containsSnippetInCode("createFreshDeck");
		assertThatFile("Dealer").hasMethodWithSignatureSnippet("void play()");
		// play is checked three times: here for the straight deck display, then for a two-second
		// sleep and for the curved display.
		assertThatMethod("play").inFile("Dealer").containsSnippetInCode("showCardDeckStraight([...])");
		assertThatFile("Dealer").hasMethodWithSignatureSnippet("void shuffle(long seed)");
		
		// The German message asks for an in-place method, so any assignment "deck = " inside
		// shuffle is rejected and shuffle has to rearrange the existing array.
		assertThatMethod("shuffle").inFile("Dealer").notContainsSnippetInCode("deck = ", "Bitte implementieren Sie ein In-Place-Verfahren. Eine Zuweisung \"deck = \" ist nicht erlaubt.");
		
		assertThatFile("Dealer").hasMethodWithSignatureSnippet("void sleep(int milliseconds)");
		assertThatMethod("play").inFile("Dealer").containsSnippetInCode("sleep(2000)", "Fügen Sie eine zweisekündige Pause ein");
		assertThatMethod("play").inFile("Dealer").containsSnippetInCode("showCardDeckCurved([...])");
		
		assertThatFileExists("IllegalCardDeckException");
		// Extending Exception rather than RuntimeException makes it a checked exception in Java,
		// which is what the message asks for.
		assertThatFile("IllegalCardDeckException").extendsType("Exception", "Bitte implementieren Sie diese Ausnahme als geprüfte Ausnahme");
		assertThatFile("Dealer").hasMethodWithSignatureSnippet("void checkCardDeckValidity()");
		final String message = "Die Methode soll ggf. eine Exception produzieren.";
		assertThatFile("Dealer").hasMethodWithSignatureSnippet("void checkCardDeckValidity() throws IllegalCardDeckException", message);
		
		assertThatFile("Dealer").hasMethodWithSignatureSnippet("void dealCards()");
		// dealCards must call checkCardDeckValidity, so the deck is validated as part of dealing.
		assertThatMethod("dealCards").inFile("Dealer").containsSnippetInCode("checkCardDeckValidity()");
		
		assertThatFile("Player").hasAttributeOfType("Animations");
		assertThatFile("Player").hasAttributeWithSignatureSnippet("Card[] hand");
		// setHand in Player must call showPlayersHand, the method that displays a hand, as the
		// German message says.
		assertThatMethod("setHand").inFile("Player").containsSnippetInCode(".showPlayersHand(", "Bitte in Animations die Methode zum Anzeigen einer Hand aufrufen.");

		assertThatFile("CardSorter").hasAttributeWithSignatureSnippet("Card[] hand");

		assertThatMethod("dealCards").inFile("Dealer").containsSnippetInCode(".sortCards()");
		assertThatMethod("sortCards").inFile("Player").containsSnippetInCode(".selectionSort()");
		
		assertThatFile("CardSorter").hasMethodWithSignatureSnippet("int indexOf(String toFind, String[] list)");
		assertThatFile("CardSorter").hasMethodWithSignatureSnippet("boolean firstCardIsHigherThanSecondCard(Card firstCard, Card secondCard)");

	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {	}
	
	/*
	 * Wir erzeugen unter Angabe der Testklasse die benutzten Typen und Methoden. Alle Typen und Methoden, die die Sample Solution nicht verwendet hat, sind gesperrt.
	 * Beachten sie, dass diese Assertions ihre anderen Assertions außer Kraft setzen können, wenn sie strenger sind. 
	 */
	@Override
	public void generatedAssertionsFromJunitTests() {
		// Each entry is a space-separated key:value record giving package, file, node kind,
		// element name, parameter types and visibility, with "none" in unused keys. Here
		// CardSorter must have a non-private constructor taking Card[].
		generatedAssertions.add("Package:none File:CardSorter Node:Constructor ElementName:none Parameters:[Card[]] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:CardSorter Node:Method ElementName:bubbleSort Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:CardSorter Node:Method ElementName:getHand Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:CardSorter Node:Method ElementName:selectionSort Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Dealer Node:Constructor ElementName:none Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Dealer Node:Method ElementName:dealCards Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Dealer Node:Method ElementName:getDeck Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Dealer Node:Method ElementName:shuffle Parameters:[long] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:IllegalCardDeckException Node:File ElementName:None Parameters:none Visibility:notPrivate");
		// This entry names only the package schafkopfen.game, with every other key set to none.
		generatedAssertions.add("Package:schafkopfen.game File:none Node:none ElementName:none Parameters:none Visibility:none");
	}

}

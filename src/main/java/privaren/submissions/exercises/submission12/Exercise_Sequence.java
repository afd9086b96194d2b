/*
 * Configures the grading of the Sequence exercise. It compares the program output with one exact
 * long decimal number and inspects lustigTest in SequenceTest for assertion style, argument order,
 * fixture use, a zero-input case and an IllegalArgumentException check. Its allowed-member entries
 * are added in testCaseAssertions, while generatedAssertionsFromJunitTests is left empty.
 */
package privaren.submissions.exercises.submission12;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Sequence extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		titleOfExercise = "Sequence";
		packageOfMainClass = "sequence";
		nameOfMainClass = "Sequence";
		// executionTime is 1 here, against the largest int value in the other exercises of this
		// document.
		executionTime = 1;
		junitTests = List.of("WichtelTest_Sequence_1");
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
		
		// The whole output must equal this string, both the integer part and the fractional part
		// after the point.
		assertThatOutputEquals("214961784465820155801304552230945557028680275297413665542706478120814347222914567904403650700815969506060130495680211831513491559052515755513920397215668846086979796086753.7758351604991984448165014845486942722598563132430995540060776616275717287862789817154407501220703125");

		assertThatFile("SequenceTest").hasAttributeWithSignatureSnippet("Sequence sequence;");
		
		final String comment = "Bitte verwenden Sie \"assertEquals(...)\" und nicht \".equals(...)\" in den Tests.";
		assertThatMethod("lustigTest").inFile("SequenceTest").notContainsSnippetInCode(".equals(", comment);
		
		final String commentOrder = "Bitte beachten Sie die richtige Reihenfolge von \"expected\" und \"actual\" in den Tests.";
		// Rejecting "assertEquals(sequence.lustig(" catches tests that pass the actual value
		// first, because the expected value must come first.
		assertThatMethod("lustigTest").inFile("SequenceTest").notContainsSnippetInCode("assertEquals(sequence.lustig(", commentOrder);
		
		final String commentBefore = "Verwenden Sie eine „@BeforeEach-Methode“ um ein Objekt von Sequence zu erzeugen.";
		// Forbidding new Sequence() inside lustigTest means the object must be created in a
		// @BeforeEach method and stored in the sequence attribute asserted above.
		assertThatMethod("lustigTest").inFile("SequenceTest").notContainsSnippetInCode("new Sequence()", commentBefore);
		
		final String commentException = "Bitte testen Sie auch Sonderfälle.";
		// An assertEquals whose actual argument is sequence.lustig(0) is required, as the special
		// case named in the message.
		assertThatMethod("lustigTest").inFile("SequenceTest").containsSnippetInCode("assertEquals([...], sequence.lustig(0))", commentException);
		
		
		final String commentExceptionProfi = "Bitte testen Sie auch, ob Ihre Methode bei falschen Eingaben eine \"IllegalArgumentException\" wirft.";
		assertThatMethod("lustigTest").inFile("SequenceTest").containsSnippetInCode("assertThrows(IllegalArgumentException.class", commentExceptionProfi);
		
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// Only lustig(int) in Sequence and the package sequence are registered as entries.
		generatedAssertions.add("Package:none File:Sequence Node:Method ElementName:lustig Parameters:[int] Visibility:notPrivate");
		generatedAssertions.add("Package:sequence File:none Node:none ElementName:none Parameters:none Visibility:none");
	}

	@Override
	public void generatedAssertionsFromJunitTests() {}

}

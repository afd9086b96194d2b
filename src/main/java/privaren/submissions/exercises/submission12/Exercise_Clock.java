package privaren.submissions.exercises.submission12;

import java.util.List;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Clock extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		titleOfExercise = "Clock";
		packageOfMainClass = "time.clock";
		nameOfMainClass = "Clock";
		// Set to the largest int. Exercise_Sequence in this submission uses 1 instead.
		executionTime = Integer.MAX_VALUE;
		junitTests = List.of("WichtelTest_Clock_1");
		excludedFileNames = List.of("GameView", "Animations");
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
		// This exercise has no structural assertions of its own. The shape of the code comes only
		// from the generated list below.
		assertThatOutputIsBlank();
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {	}
	
	/*
	 * Wir erzeugen unter Angabe der Testklasse die benutzten Typen und Methoden. Alle Typen und Methoden, die die Sample Solution nicht verwendet hat, sind gesperrt.
	 * Beachten sie, dass diese Assertions ihre anderen Assertions außer Kraft setzen können, wenn sie strenger sind. 
	 */
	@Override
	public void generatedAssertionsFromJunitTests() {
		// speedFactor is the only attribute entry, so it must be non-private.
		generatedAssertions.add("Package:none File:Clockwork Node:Attribute ElementName:speedFactor Parameters:none Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Clockwork Node:Constructor ElementName:none Parameters:[Time] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Clockwork Node:Method ElementName:retrieveCurrentTime Parameters:[] Visibility:notPrivate");
		// Time needs both constructors, the one taking three ints and the one taking a long.
		generatedAssertions.add("Package:none File:Time Node:Constructor ElementName:none Parameters:[int int int] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Time Node:Constructor ElementName:none Parameters:[long] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Time Node:Method ElementName:asFormattedString Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Time Node:Method ElementName:hoursAsDegrees Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Time Node:Method ElementName:minutesAsDegrees Parameters:[] Visibility:notPrivate");
		generatedAssertions.add("Package:none File:Time Node:Method ElementName:secondsAsDegrees Parameters:[] Visibility:notPrivate");
		// The package time.clock must exist.
		generatedAssertions.add("Package:time.clock File:none Node:none ElementName:none Parameters:none Visibility:none");
	}

}

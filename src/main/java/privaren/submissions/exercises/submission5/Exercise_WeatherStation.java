/*
 * Sets weatherstation.WeatherStation as the exercise's main class with an execution time of 1,
 * turns off the final, Javadoc, visibility and static modifier checks, and adds no assertions or
 * test case assertions of its own.
 */
package privaren.submissions.exercises.submission5;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Wetterstation: Die Hauptklasse WeatherStation im Package weatherstation.
 */
public class Exercise_WeatherStation extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "weatherstation";

		nameOfMainClass = "WeatherStation";

		executionTime = 1;
	}

	@Override
	protected void automatedAssertions() {
		// The four check flags are cleared here; the class sets no other check flags.
		finalModifierCheck = false;
		javadocCheck = false;
		visibilityModifierCheck = false;
		staticModifierCheck = false;
	}

	/**
	 * Both assertion methods are left empty.
	 */
	@Override
	public void assertions() throws StrictAssertionFailedException {
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
	}
}

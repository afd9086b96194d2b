/*
 * Method-level asserter whose setExercise only forwards the exercise to the inherited
 * assertExercise, passing on its IOException or StrictAssertionFailedException.
 */
package privaren.analysis.parser;

import common.configuration.Configuration;

import java.io.IOException;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class MethodAsserter extends JavaNodeAsserter {
	protected MethodAsserter(Configuration config) {
		super(config);
	}

	protected void setExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
		super.assertExercise(exercise);
	}

}

/*
 * Node asserter whose setExercise only runs the inherited assertExercise, letting its IOException
 * and StrictAssertionFailedException propagate.
 */
package privaren.analysis.parser;

import common.configuration.Configuration;

import java.io.IOException;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class AttributeAsserter extends JavaNodeAsserter {
    protected AttributeAsserter(Configuration config) {
        super(config);
    }

    protected void setExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
        super.assertExercise(exercise);
    }
}

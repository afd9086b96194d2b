/*
 * Groups the Sequence and Clock exercises under the name "Abgabe 12", adding Sequence first, and
 * passes the configuration to the Submission base class.
 */
package privaren.submissions.exercises.submission12;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_12 extends Submission {

	public Submission_12(Configuration config) {
		super(config);
	}

	@Override
	protected void addGeneralInformation() {
		name = "Abgabe 12";		
	}

	@Override
	protected void addExercisesToSubmission() {
		add(new Exercise_Sequence());
		add(new Exercise_Clock());

	}
}

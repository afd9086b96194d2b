/*
 * Groups the Captain and IndianaJones exercises under the name Abgabe 8 and passes the
 * configuration on to Submission.
 */
package privaren.submissions.exercises.submission8;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_8 extends Submission {

	public Submission_8(Configuration config) {
		super(config);
	}

	@Override
	protected void addGeneralInformation() {
		name = "Abgabe 8";
	}

	@Override
	protected void addExercisesToSubmission() {
		this.add(new Exercise_Captain());
		this.add(new Exercise_IndianaJones());
	}
}

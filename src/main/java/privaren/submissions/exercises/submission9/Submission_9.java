/*
 * Groups the five exercises of Abgabe 9, from ExponentialGrowth to TV, in the order they are
 * added, and passes the configuration on to Submission.
 */
package privaren.submissions.exercises.submission9;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_9 extends Submission {

	public Submission_9(Configuration config) {
		super(config);
	}

	@Override
	protected void addGeneralInformation() {
		name = "Abgabe 9";
	}

	@Override
	protected void addExercisesToSubmission() {
		this.add(new Exercise_ExponentialGrowth());
		this.add(new Exercise_TaskForProgressBar());
		this.add(new Exercise_StorageManager());
		this.add(new Exercise_TrainStation());
		this.add(new Exercise_TV());
	}
}

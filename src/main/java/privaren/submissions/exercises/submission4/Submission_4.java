/*
 * Builds the fourth submission, named "Abgabe 4", and registers its five exercises in the order
 * listed. The configuration is passed through to Submission unchanged.
 */
package privaren.submissions.exercises.submission4;

import common.configuration.Configuration;

import privaren.submissions.Submission;

/**
 * Diese Klasse definiert die 4. Einsendung.
 */
public class Submission_4 extends Submission {

	public Submission_4(Configuration config) {
		super(config);
	}

	@Override
	protected void addGeneralInformation() {
		name = "Abgabe 4";
	}

	@Override
	protected void addExercisesToSubmission() {
		add(new Exercise_FirstArray());
		add(new Exercise_Tableau());
		add(new Exercise_Temperatures());
		add(new Exercise_Triplets());
		add(new Exercise_XMasTree());
	}
}

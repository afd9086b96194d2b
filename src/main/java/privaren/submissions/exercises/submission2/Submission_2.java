/*
 * Groups the five exercise checks of the submission named "Abgabe 2", handing the configuration to
 * the base class and registering each exercise with add.
 */
package privaren.submissions.exercises.submission2;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_2 extends Submission {

	public Submission_2(Configuration config) {
		super(config);
	}

	@Override
	protected void addGeneralInformation() {
		name = "Abgabe 2";
	}

	@Override
	protected void addExercisesToSubmission() {
		add(new Exercise_Jahreszeiten());
		add(new Exercise_Minimum());
		add(new Exercise_Rechner());
		add(new Exercise_Schaltjahr());
		add(new Exercise_Zufallszahlen());
	}
}

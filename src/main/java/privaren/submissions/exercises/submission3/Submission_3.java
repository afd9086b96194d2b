/*
 * Groups the six exercise checks of the submission named "Abgabe 3", handing the configuration to
 * the base class and registering each exercise with add in the listed order.
 */
package privaren.submissions.exercises.submission3;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_3 extends Submission {

	public Submission_3(Configuration config) {
		super(config);
	}

	@Override
	protected void addGeneralInformation() {
		name = "Abgabe 3";
	}

	@Override
	protected void addExercisesToSubmission() {
		add(new Exercise_Einmaleins());
		add(new Exercise_Logik());
		add(new Exercise_Primzahl());
		add(new Exercise_Quadrieren());
		add(new Exercise_Ratespiel());
		add(new Exercise_Schleifen());
	}
}

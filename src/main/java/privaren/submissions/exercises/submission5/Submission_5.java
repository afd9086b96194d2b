/*
 * Builds the fifth submission, named "Abgabe 5", and registers the methods exercise followed by
 * the weather station exercise.
 */
package privaren.submissions.exercises.submission5;

import common.configuration.Configuration;

import privaren.submissions.Submission;

/**
 * Diese Klasse definiert die 5. Einsendung.
 */
public class Submission_5 extends Submission {

	public Submission_5(Configuration config) {
		super(config);
	}

	@Override
	protected void addGeneralInformation() {
		name = "Abgabe 5";
	}

	@Override
	protected void addExercisesToSubmission() {
		add(new Exercise_Methods());
		add(new Exercise_WeatherStation());
	}
}

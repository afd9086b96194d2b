/*
 * Defines the submission named "Abgabe 10" and registers its four exercises, three of which share
 * the frograce package.
 */
package privaren.submissions.exercises.submission10;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_10 extends Submission {

    public Submission_10(final Configuration config) {
        super(config);
    }

    @Override
    protected void addGeneralInformation() {
        name = "Abgabe 10";
    }

    @Override
    protected void addExercisesToSubmission() {
        // One new instance of each exercise class in package submission10 is added.
        add(new Exercise_FrogManager());
        add(new Exercise_Pi());
        add(new Exercise_SlowMotion());
        add(new Exercise_Exception());
    }
}

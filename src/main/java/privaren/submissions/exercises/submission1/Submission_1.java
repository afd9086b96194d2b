/*
 * Defines the submission named "Abgabe 1" and registers its seven exercises through the
 * constructor it inherits from Submission.
 */
package privaren.submissions.exercises.submission1;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_1 extends Submission {

    public Submission_1(final Configuration config) {
        super(config);
    }

    @Override
    protected void addGeneralInformation() {
        name = "Abgabe 1";
    }

    @Override
    protected void addExercisesToSubmission() {
        // One new instance of each exercise class in package submission1 is added.
        add(new Exercise_BenzinRechner());
        add(new Exercise_Berechnungen());
        add(new Exercise_HalloWelt());
        add(new Exercise_Maximum());
        add(new Exercise_Name());
        add(new Exercise_Quadrat());
        add(new Exercise_Leopard());
    }
}

/*
 * Groups the GameOfLife and PuppetPlayer exercises, in that order, under the submission name
 * "Abgabe 7", passing the configuration to the Submission base.
 */
package privaren.submissions.exercises.submission7;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_7 extends Submission {

    public Submission_7(Configuration config) {
        super(config);
    }

    @Override
    protected void addGeneralInformation() {
        name = "Abgabe 7";
    }

    @Override
    protected void addExercisesToSubmission() {
        add(new Exercise_GameOfLife());
        add(new Exercise_PuppetPlayer());
    }

}

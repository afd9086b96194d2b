/*
 * Bundles four exercises into the submission named "Abgabe 6": the configuration goes to the
 * Submission base, addGeneralInformation sets the name, and addExercisesToSubmission registers
 * CoffeeShop, Fibonacci, DicePlayer and MeanValues in that order.
 */
package privaren.submissions.exercises.submission6;

import common.configuration.Configuration;

import privaren.submissions.Submission;

public class Submission_6 extends Submission {

    public Submission_6(Configuration config) {
        super(config);
    }

    @Override
    protected void addGeneralInformation() {
        name = "Abgabe 6";
    }

    @Override
    protected void addExercisesToSubmission() {
        add(new Exercise_CoffeeShop());
        add(new Exercise_Fibonacci());
        add(new Exercise_DicePlayer());
        add(new Exercise_MeanValues());
    }

}

package privaren.submissions;

import common.configuration.Configuration;
import common.configuration.Settings;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import privaren.submissions.exercises.Exercise;

/**
 * The Submissions class creates the actual instances of all Submission classes using reflections,
 * then creates and checks all excluded file names.
 */
public class Submissions {
	private final Configuration config;
	private ArrayList<Submission> submissions;
	private List<List<String>> excludedFilenames;

	/* *********************************************************************************************
	 *          Constructor
	 ***********************************************************************************************/
	public Submissions(Configuration config) {
		this.config = config;
		// Order matters: excluded names are read from the created submissions, and the checks run
		// over their exercises.
		createSubmissionsAndExerciseClasses();
		resolveExcludedFileNames();
		checkValidityOfVariables();
	}

	/* *********************************************************************************************
	 *          Creating Exercise Variables
	 ***********************************************************************************************/
	/**
	 * Dynamically uses reflections to find Submission_x files in the corresponding submission.
	 */
	private void createSubmissionsAndExerciseClasses() {
		submissions = new ArrayList<>();

		// One class per visible submission must exist, named submissionN.Submission_N for N from 1;
		// list index N-1 matches selectedSubmissionIndex.
		for (int i = 1; i <= Settings.NUMBER_OF_VISIBLE_SUBMISSIONS; i++) {
			try {
				Class<?> submissionClass = Class.forName(
						"privaren.submissions.exercises.submission" + i + ".Submission_" + i);
				submissions.add(
						(Submission) submissionClass.getConstructor(Configuration.class).newInstance(config));

			} catch (ClassCastException | ClassNotFoundException | InstantiationException | NoSuchMethodException |
                     IllegalAccessException | InvocationTargetException e) {
				// Any failure, including an exception thrown inside a submission constructor
				// (InvocationTargetException), stops the whole construction.
				throw new RuntimeException("Finding parser files by reflection failed!", e);
			}
		}
	}

	private void resolveExcludedFileNames() {
        excludedFilenames = new ArrayList<>();
        for (Submission submission: submissions) {
            excludedFilenames.add(submission.getExcludedFileNames());
        }
	}

	// --- check validity of all created exercises and variables inside

	/**
	 * This method checks the correctness of strings added to arrays.
	 */
	private void checkValidityOfVariables() {
		for (Submission submission : submissions) {
			for (Exercise exercise : submission.exercises) {
				// check correctness of arrays
				for (String excluded : exercise.excludedFileNames) {
					assertWrongCharacters(exercise, excluded, "excludedFileNames");
				}
				for (String junitTest : exercise.junitTests) {
					assertWrongCharacters(exercise, junitTest, "junitTests");
				}

				// check general Strings in Exercise (that are used in e.g. JUnit tests)
				assertWrongCharacters(exercise, exercise.nameOfMainClass, "nameOfMainClass");
			}
		}
	}

	/**
	 * Rejects dots, commas, spaces and both slashes, so entries must be bare names without
	 * extension or path, e.g. "Main.java" fails. A null string throws NullPointerException.
	 */
	private void assertWrongCharacters(Exercise exercise, String toCheck, String variable) {
		if (toCheck.contains(".") || toCheck.contains(",") || toCheck.contains(" ") || toCheck.contains("\\")
				|| toCheck.contains("/")) {
			throw new IllegalArgumentException("Ein String in \"" + variable + "\" in der Aufgabe \"" + exercise.nameOfMainClass
					+ "\" hat ein falsches Format: \n\"" + toCheck + "\"");
		}
	}

	/* *********************************************************************************************
	 *          Referencing to Submissions
	 ***********************************************************************************************/
	public Submission getSelectedSubmission() {
		// Zero-based index; values outside 0 to 11 throw IndexOutOfBoundsException.
		return submissions.get(config.selectedSubmissionIndex);
	}

    public List<List<String>> getExcludedFilenames() {
        return excludedFilenames;
    }
}

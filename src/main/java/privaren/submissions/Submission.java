package privaren.submissions;

import common.configuration.Configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import privaren.analysis.AssertionReport;
import privaren.analysis.processrunner.CompilationAndExecutionResult;
import privaren.submissions.exercises.Exercise;

/**
 * The Submission class is the principal class of all submissions.
 */
public abstract class Submission {
	public String name;
	public final ArrayList<Exercise> exercises;
	public final AssertionReport assertionReport;
	// Stores the result of compilation and execution.
	public final CompilationAndExecutionResult result;

	/**  Stores the strings for printing the statistics */
	public final ArrayList<String> statistics;

	/** Provides access to all configuration variables */
	protected final Configuration config;

    /** list of Java files to be excluded from analysis */
    private final List<String> excludedFileNames;

	/**
	 * Report, result and statistics lists exist before the subclass hooks run. The hooks are
	 * called from this constructor, so they run before the field initializers of the subclass.
	 */
	public Submission(Configuration config) {
		this.config = config;
		exercises = new ArrayList<>();
		assertionReport = new AssertionReport();
		result = new CompilationAndExecutionResult();
		statistics = new ArrayList<>();
        addGeneralInformation();
		addExercisesToSubmission();
		// calculate excluded files to exclude for analyzer
        HashSet<String> excludedFileNamesForSubmission = new HashSet<>();
        for (Exercise exercise: exercises) {
            excludedFileNamesForSubmission.addAll(exercise.excludedFileNames);
        }
        // Computed once, so exercises changed after construction do not change this list.
        excludedFileNames = new ArrayList<>(excludedFileNamesForSubmission);
    }


    public List<String> getExcludedFileNames() {
        return excludedFileNames;
    }


    /**
	 * Called by WichtelReportPlotter and determines whether validity exceptions (more exactly submission issues) occurred
	 * during parsing and analysis.
	 */
	public boolean hasSubmissionIssues() {
		return assertionReport.hasIssues();
	}

	/**
	 * Called by Wichtel and determines whether analysis exceptions (more exactly exercise issues) occurred
	 * during parsing and analysis.
	 */
	public boolean hasExerciseIssues() {
		for (Exercise exercise : exercises) {
			if (exercise.assertionReport.hasIssues()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If any execution exceptions occurred during jWichtel's program flow, then delete all reports,
	 * because these are misleading for students.
	 */
	public void deleteReportsAndStatistics() {
		// Clears the submission report always, but exercise reports only where issues exist; the
		// statistics are cleared as well.
		assertionReport.clear();
		for (Exercise exercise : exercises) {
			if (exercise.assertionReport.hasIssues()) {
				exercise.assertionReport.clear();
			}
		}
		statistics.clear();
	}

	// --- abstract methods implemented by the Submission classes

	protected abstract void addGeneralInformation();

	/**
	 * Implementations register their exercises through add.
	 */
	protected abstract void addExercisesToSubmission();

	// --- methods -----------------------------------------------------------------------------------------------------

	// Adds the given exercise to this submission
	protected void add(Exercise exercise) {
		exercises.add(exercise);
	}

	@Override
	public String toString() {
		// Null until addGeneralInformation sets a name.
		return name;
	}
}

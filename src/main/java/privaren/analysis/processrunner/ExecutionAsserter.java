package privaren.analysis.processrunner;

import common.configuration.Configuration;

import java.io.IOException;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Ist der Asserter, welcher bei einem {@link Exercise Aufgabe} überprüft, ob diese bei ihrer Ausführung nicht
 * abstürzt, eine Endlosschleife enthält o.ä.
 *
 * @see Exercise
 */
public class ExecutionAsserter extends Asserter {

    /**
     * Erzeugt einen ExecutionAsserter.
     *
     * @param config die Konfiguration der Asserter
     */
    public ExecutionAsserter(Configuration config) {
        super(config);
    }

    /**
     * Führt die verschiedenen Assertions dieses {@code ExecutionAsserter} durch, ob die
     * {@link Exercise} den formalen Kriterien (sie erzeugt keine Exceptions) genügt.
     *
     * @param exercise Die {@link Exercise}, die überprüft wird
     * @throws IOException wenn ein E/A-Fehler bei der Überprüfung auftritt
     */
    @Override
    public void assertExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
        // This must run first, because the checks below read exercise and this class does not set
        // it itself.
        super.assertExercise(exercise);
        // The missing-class check comes first because that failure also writes to standard error
        // and would otherwise be reported as a crash.
        classExists();
        codeRunsWithoutExceptions();
        codeRunsWithoutInfinityLoop();
    }

    /**
     * Überprüft, ob die main-Klasse der Exercise gefunden wird.
     */
    private void classExists() throws StrictAssertionFailedException {
        if (exercise.result.executionErrorOutput.contains("java.lang.ClassNotFoundException") // falsche main-Klasse-Angabe
            || exercise.result.executionErrorOutput.contains("java.lang.NoClassDefFoundError")) { // falscher Packagename
            addStrictIssue(new Issue("Klasse oder Package wurde nicht gefunden: \"" + exercise.nameOfMainClass + "\""));

        }
    }

    /**
     * Überprüft, ob die {@link Exercise} bei ihrer Ausführung keine Fehlerausgabe erzeugt.
     */
    private void codeRunsWithoutExceptions() throws StrictAssertionFailedException {
        if (!exercise.result.executionErrorOutput.isEmpty()) {
            // Example: "Exception in thread ...\n\tat A" becomes two lines, each indented by two
            // spaces. stripTrailing drops the line break that indent appends.
            addStrictIssue(new Issue("Das Programm stürzt ab:\n" + exercise.result.executionErrorOutput.strip()
                .indent(2).stripTrailing()));
        }
    }

    /**
     * Überprüft, ob das Ausführen der Exercise eine Endlosschleife enthält oder zu lange braucht.
     * Bei einer Ausführzeit von {@link Integer#MAX_VALUE} wird nicht geprüft.
     */
    private void codeRunsWithoutInfinityLoop() throws StrictAssertionFailedException {
        // Integer.MAX_VALUE means no time limit. The process is then still stopped after one
        // second of waiting, and that timeout is ignored here.
        if (exercise.executionTime != Integer.MAX_VALUE && exercise.result.executionTimedOut) {
            addStrictIssue(new Issue("Das Programm hängt in einer Endlosschleife."));
        }
    }
}

package privaren.analysis.processrunner;

/**
 * Wrapper für die Ausgaben verschiedener Compile- und Ausführschritte einer
 * {@link privaren.submissions.exercises.Exercise Aufgabe} oder einer {@link privaren.submissions.Submission Abgabe}.
 */
public class CompilationAndExecutionResult {

    /**
     * Standardoutput der Kompilierung des Quellcodes der {@link privaren.submissions.exercises.Exercise Aufgabe}.
     */
    public String compilerStandardOutput;

    /**
     * Erroroutput der Kompilierung des Quellcodes der {@link privaren.submissions.exercises.Exercise Aufgabe}.
     */
    public String compilerErrorOutput;

    /**
     * Standardoutput der Ausführung der Klasse mit der main-Methode von der {@link privaren.submissions.exercises.Exercise Aufgabe}.
     */
    public String executionStandardOutput;

    /**
     * Erroroutput der Ausführung der Klasse mit der main-Methode von der {@link privaren.submissions.exercises.Exercise Aufgabe}.
     */
    public String executionErrorOutput;

    /**
     * true, wenn das Programm, was mit der main-Methode ausgeführt wird, in eine Endlosschleife läuft bzw. innerhalb
     * der Wartezeit nicht fertig wird. Ansonsten false.
     */
    public boolean executionTimedOut;

    /**
     * Erroroutput bei der Kompilierung der JUnit-Tests.
     */
    public String junitTestCompilerErrorOutput;

    /**
     * Standardoutput bei der Ausführung der JUnit-Tests.
     */
    public String junitTestExecutionStandardOutput;

    /**
     * Erroroutput bei der Ausführung der JUnit-Tests.
     */
    public String junitTestExecutionErrorOutput;

    /**
     * true, wenn die JUnit-Tests in eine Endlosschleife laufen bzw. zu lange brauchen. Ansonsten false.
     */
    public boolean junitTestExecutionTimedOut;

    /**
     * Setzt alle Attribute auf Default-Wert null bzw. false.
     */
    public void clear() {
        // Strings are reset to null, not to "", so a compile or run must fill this result before
        // the asserters read it. They call contains and isEmpty on these fields directly.
        compilerStandardOutput = null;
        compilerErrorOutput = null;
        executionStandardOutput = null;
        executionErrorOutput = null;
        // After clear, a false flag only means that no timeout was recorded, whether or not a run
        // took place.
        executionTimedOut = false;
        junitTestCompilerErrorOutput = null;
        junitTestExecutionStandardOutput = null;
        junitTestExecutionErrorOutput = null;
        junitTestExecutionTimedOut = false;
    }
}

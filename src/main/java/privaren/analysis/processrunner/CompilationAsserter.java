package privaren.analysis.processrunner;

import common.configuration.Configuration;

import java.util.regex.Pattern;

import privaren.analysis.Asserter;
import privaren.analysis.AssertionReport;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Ist der Asserter, welcher überprüft, ob die einzelnen {@link Exercise Aufgabendateien} kompilierbare Java-Dateien sind.
 * Zudem wird überprüft, ob die {@link Exercise Aufgabe} nicht völlig unbearbeitet ist.
 *
 * @see Exercise
 */
public class CompilationAsserter extends Asserter {

    /**
     * Wrapper für die Ausgaben verschiedener Compile- und Ausführschritte einer Exercise.
     */
    private CompilationAndExecutionResult result;

    /**
     * Das {@link AssertionReport} einer Exercise, welcher die ganzen Ergebnisse der Assertions einer
     * Exercise speichert.
     */
    private AssertionReport assertionReport;

    /**
     * Die Exercise, an der die Assertions vorgenommen werden.
     */
    private Exercise exercise;

    /**
     * Erzeugt einen <code>CompilationAsserter</code>.
     */
    public CompilationAsserter(Configuration config) {
        super(config);
    }

    /**
     * Führt die verschiedenen Assertions durch, ob die einzelnen Dateien der Exercise den formalen Kriterien
     * (sie kompilieren) genügen.
     *
     * @param exercise    Die Exercise, die überprüft wird.
     */
    public void assertCompilation(Exercise exercise) throws StrictAssertionFailedException {
        this.exercise = exercise;
        result = exercise.result;
        assertionReport = exercise.assertionReport;
        mainFileExists();
        codeHasCompatibleJavaVersion();
        codeCompiles();
    }

    /**
     * Prüft, ob die main-Datei existiert.
     */
    private void mainFileExists() throws StrictAssertionFailedException {
        // This must match the exact text ProcessRunner.compileExercise stores when the main file
        // is missing. In that case javac never ran.
        if (result.compilerErrorOutput.contains("File with main-Method not found.")) {
            // Pattern.quote is needed because replaceAll takes a regex. Example: package "a.b" and
            // class "Main" give "/a/b/Main.java".
            String mainClass = "/" + (exercise.packageOfMainClass + "." + exercise.nameOfMainClass)
                .replaceAll(Pattern.quote("."), "/") + ".java";
            addIssue("Aufgabe wurde noch nicht implementiert: \"" + mainClass + "\" nicht gefunden.");
        }
    }


    /**
     * Prüft, ob der Code der Exercise zu Java 13 kompatibel ist.
     */
    private void codeHasCompatibleJavaVersion() throws StrictAssertionFailedException {
        if (result.compilerErrorOutput.contains("not supported in -source 13")) {
            addIssue("Der Code in \"" + exercise + "\" ist nicht zu Java 13 kompatibel.\nStellen Sie das Kompatibilitätslevel von IntelliJ auf Java 13. Siehe \"Installation Java und IntelliJ IDEA.pdf\".");
        }
    }

    /**
     * Überprüft, ob die {@link Exercise Aufgabe} fehlerfrei kompiliert.
     */
    private void codeCompiles() throws StrictAssertionFailedException {
        if (!result.compilerErrorOutput.isEmpty()) {
            addIssue("Der Code in \"" + exercise + "\" kompiliert nicht:\n" + result.compilerErrorOutput.stripTrailing());
        }
    }

    /**
     * Fügt dem {@link AssertionReport} das Problem hinzu.
     *
     * @param issue     Das Problem, was mit der Exercise noch auftritt.
     * @throws StrictAssertionFailedException   immer, sodass die weiteren Assertions nicht mehr geprüft werden.
     */
    private void addIssue(String issue) throws StrictAssertionFailedException {
        assertionReport.addIssue(new Issue(issue));
        throw new StrictAssertionFailedException();
    }
}

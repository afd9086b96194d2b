/*
 * Tests a submission's main method by rewriting the initial values of named variables in its
 * source, recompiling and running the program, and reporting a timeout, a compiler error or a
 * runtime error as a strict issue. assertExercise registers this asserter on the exercise and then
 * runs the exercise's test-case assertions. Callers use replaceVariablesInMethod to build modified
 * source text, then compileAndExecuteIfVariablesHaveBeenReplaced to write, compile and run it. The
 * compiled flag and newJavaFileContent are shared by these two calls: each replacement clears
 * compiled and each run sets it, so repeated run calls do nothing until the next replacement.
 */
package privaren.analysis.simpletests;

import common.configuration.Configuration;
import common.fileaccess.PathManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.analysis.parser.Method;
import privaren.analysis.processrunner.ProcessRunner;
import privaren.submissions.exercises.Exercise;

public class SimpleTestAsserter extends Asserter {

    /**
     * Method whose source text is rewritten; set on each assertExercise call and used by every
     * later step.
     */
    private Method main;
    private String[] variables;
    private String[] newValues;

    private String newJavaFileContent;

    /**
     * True once the current newJavaFileContent has been compiled and run, so the same rewrite is
     * not run twice.
     */
    private boolean compiled;

    public SimpleTestAsserter(Configuration config) {
        super(config);
    }

    public void assertExercise(Exercise exercise, Method main) throws IOException, StrictAssertionFailedException {
        super.assertExercise(exercise);

        this.main = main;
        exercise.setSimpleTestAsserter(this);
        // Reset per exercise so a rewrite left over from an earlier exercise is never compiled for
        // this one.
        compiled = false;
        newJavaFileContent = null;
        exercise.testCaseAssertions();

        if (exercise.assertionReport.hasIssues())
            throw new StrictAssertionFailedException();
    }

    public void replaceVariablesInMethod(String[] variables, String[] newValues) throws StrictAssertionFailedException {
        compiled = false;

        this.variables = variables;
        this.newValues = newValues;

        String oldJavaFileContent = main.javaFile.getCodeWithComments();
        // This takes everything from the first occurrence of the signature to the end of the file,
        // so a variable search can also reach text after the method; replaceFirst then swaps that
        // whole tail.
        String oldMethodCode = oldJavaFileContent.substring(oldJavaFileContent.indexOf(main.getSignature()));
        String newMethodCode = replaceOldVariablesInMethod(oldMethodCode);

        newJavaFileContent =  oldJavaFileContent.replaceFirst(
                Pattern.quote(oldMethodCode),
                Matcher.quoteReplacement(newMethodCode));
    }

    private String replaceOldVariablesInMethod(String oldMethodCode) throws StrictAssertionFailedException {
        String newMethodCode = oldMethodCode;
        for (int i = 0; i < variables.length; i++) {
            String variable = variables[i];
            String newValue = newValues[i];
            // The old value is always looked up in the unmodified code, while the replacement
            // applies to the progressively rewritten text; e.g. "int n = 5;" with variable n and
            // new value 10 turns " n = 5" into " n = 10". newValues is read at the same index, so
            // it needs at least as many entries as variables.
            String oldValue = findOldVariableValue(oldMethodCode, variable);

            newMethodCode = newMethodCode.replaceFirst(
                    Pattern.quote(" " + variable + " = " + oldValue),
                    Matcher.quoteReplacement(" " + variable + " = " + newValue));
        }
        return newMethodCode;
    }

    private String findOldVariableValue(String code, String variableName) throws StrictAssertionFailedException {
        try {
            // Limit 2 means only the first " name = " counts; the leading space, as in the
            // replacement, keeps "xname = " out. If it is absent, index [1] throws, which is
            // turned into a strict issue.
            String stringBeginsWithValue = code.split(Pattern.quote(" " + variableName + " = "), 2)[1];
            // The value is the text up to the next semicolon, e.g. "5" from "5;", or a whole
            // expression such as "a + 1".
            return stringBeginsWithValue.split(";", 2)[0];
        } catch (ArrayIndexOutOfBoundsException e) {
            Issue issue = new Issue(
                    main.javaFile, main, "Die Variable \"" + variableName + "\" wurde nicht gefunden!");
            addStrictIssue(issue);
            return null;
        }
    }

    public String compileAndExecuteIfVariablesHaveBeenReplaced() throws StrictAssertionFailedException {
        if (!compiled && newJavaFileContent != null) {
            // Cleared first so the checks below see only this run's output.
            exercise.result.clear();

            // The rewritten source goes into the compiler temp directory under the original file's
            // relative path.
            Path fileName = PathManager.getCompilerTmpDirectory().resolve(main.javaFile.getRelativePath());
            try {
                Files.writeString(fileName, newJavaFileContent);
            } catch (IOException e) {
                // File and process failures escape as runtime exceptions instead of being recorded
                // as issues.
                throw new UncheckedIOException("SimpleTest: Replacing of variables failed!", e);
            }

            ProcessRunner processRunner = new ProcessRunner();
            try {
                processRunner.compileExercise(exercise);
                processRunner.executeExercise(exercise);
            } catch (IOException e) {
                throw new UncheckedIOException("SimpleTest: Running process failed!", e);
            }

            // Set before checking, so a run that produces issues is not repeated on the next call.
            compiled = true;
            assertCompilerProblems();
            return getChanges();
        }
        return ""; // nothing new to compile
    }

    private void assertCompilerProblems() throws StrictAssertionFailedException {
        // The checks run in this order and each returns after a hit, so at most one of timeout,
        // compile error or runtime error is reported per run.
        if (exercise.result.executionTimedOut) {
            Issue issue = new Issue(main.javaFile, main,
                    "Ein ver\u00e4nderter Eingabeparameter bringt das Programm in eine Endlosschleife.\n"
                            + getChanges().indent(2));
            addStrictIssue(issue);
            return;
        }

        if (exercise.result.compilerErrorOutput != null && !exercise.result.compilerErrorOutput.isEmpty()) {
            Issue issue = new Issue(main.javaFile, main,
                    "Ein ver\u00e4nderter Eingabeparameter f\u00fchrt dazu, dass das Programm nicht mehr kompiliert.\n" +
                            (getChanges() + "\n" + exercise.result.compilerErrorOutput).indent(2).stripTrailing());
            addStrictIssue(issue);
            return;
        }

        if (exercise.result.executionErrorOutput != null && !exercise.result.executionErrorOutput.isEmpty()) {
            Issue issue = new Issue(main.javaFile, main,
                    "Ein Eingabeparameter bringt das Programm zum Absturz.\n" +
                            (getChanges() + "\n" + exercise.result.executionErrorOutput).indent(2).stripTrailing());
            addStrictIssue(issue);
        }
    }

    private String getChanges() {
        // Only variable names are listed and values are shown as [...]; e.g. variables n and m
        // give the header line, then "n = [...];" and "m = [...];".
        StringBuilder changes = new StringBuilder();
        changes.append("Folgende Variable wurde ersetzt:\n");
        for (String variable : variables) {
            changes.append(variable).append(" = [...];\n");
        }
        return changes.toString().stripTrailing();
    }
}

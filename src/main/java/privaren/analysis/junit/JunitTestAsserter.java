/*
 * Compiles and runs an exercise's chosen JUnit test classes and turns their console output into
 * strict issues. assertExercise picks the test sources whose file names appear in
 * exercise.junitTests and has the ProcessRunner compile them. Any compiler error output stops it
 * with a RuntimeException. Otherwise it runs each test class by its dotted name and parses the
 * recorded result after every run. The helpers read the inherited exercise field and its result
 * fields, and any issue left in the report at the end raises StrictAssertionFailedException.
 */
package privaren.analysis.junit;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.analysis.processrunner.ProcessRunner;
import privaren.submissions.exercises.Exercise;

public class JunitTestAsserter extends Asserter {
    private final ProcessRunner processRunner;

    public JunitTestAsserter(Configuration config) {
        super(config);
        processRunner = new ProcessRunner();
    }

    @Override
    public void assertExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
        // Runs the base-class step before the helpers, which read the inherited exercise field
        // rather than the parameter.
        super.assertExercise(exercise);
        ArrayList<Path> junitPaths = getJunitPaths(exercise);
        // With no matching test files nothing is compiled or run, and only the final report check
        // applies.
        if (junitPaths.size() > 0) {
            processRunner.compileJunitTests(exercise, junitPaths);
            checkTestCompilationResult();
            runAllJunitTests(junitPaths);
        }
        // Raised whenever the report still holds issues after the tests have been processed.
        if (exercise.assertionReport.hasIssues()) {
            throw new StrictAssertionFailedException();
        }

    }

    private void checkTestCompilationResult() {
        // Any non-empty compiler error output counts as failure; error and standard output are
        // printed to stderr before aborting.
        if (!exercise.result.junitTestCompilerErrorOutput.isEmpty()) {
            System.err.println("Junit error: \n" + exercise.result.junitTestCompilerErrorOutput);
            System.err.println("Junit standard: \n" + exercise.result.junitTestExecutionStandardOutput);
            throw new RuntimeException("Ein Junit-Test kompiliert nicht.\n" + exercise.result.junitTestCompilerErrorOutput);
        }
    }

    private void runAllJunitTests(ArrayList<Path> junitPaths) throws IOException, StrictAssertionFailedException {
        Path tmpDir = PathManager.getCompilerTmpDirectory();
        // Sorting by bare file name gives a fixed run order, since the paths come from a set.
        junitPaths.sort(Comparator.comparing(javaFile -> javaFile.getFileName().toString()));
        for (Path path : junitPaths) {
            // Turns the file path into a class name. With tmpDir /tmp/c, the path
            // /tmp/c/pkg/FooTest.java loses the prefix and then its leading separator, gets dots
            // for separators and drops the five-character .java suffix, giving pkg.FooTest.
            String packageString = path
                    .toString()
                    .replaceAll(Pattern.quote(tmpDir.toString()), "");
            packageString = packageString
                    .substring(1)
                    .replaceAll(Pattern.quote(File.separator), Matcher.quoteReplacement("."));
            String junitTest = packageString.substring(0, packageString.length() - 5);
            processRunner.executeJunitTest(exercise, junitTest);
            // Output is parsed after every test class rather than once at the end.
            checkTestResults();
        }
    }


    private ArrayList<Path> getJunitPaths(Exercise exercise) throws IOException {
        Set<Path> allJavaFiles = FileManager.getAllJavaFilesForExerciseFromCompilerTmp(exercise);
        ArrayList<Path> junitPaths = new ArrayList<>();
        for (Path path : allJavaFiles) {
            // Drops the last five characters, the .java extension, so FooTest.java is matched
            // against the name FooTest.
            String fileNameWithoutExtension = path
                    .getFileName()
                    .toString()
                    .substring(0, path
                            .getFileName()
                            .toString()
                            .length() - 5);
            if (exercise.junitTests.contains(fileNameWithoutExtension)) {
                junitPaths.add(path);
            }
        }
        return junitPaths;
    }

    private void checkTestResults() throws StrictAssertionFailedException {
        // exception keeps its placeholder text unless a failure count other than one is parsed.
        String output = exercise.result.junitTestExecutionStandardOutput, error = exercise.result.junitTestExecutionErrorOutput, exception = "Not found.";
        boolean allTestsExecuted = output.contains("[ALL_TESTS_EXECUTED]"),
                junitTestLeadsToExceptionInExercise;

        // The completion marker is removed so it appears neither in the assertion message nor in
        // the output quoted by later issues.
        output = output.replaceAll(Pattern.quote("[ALL_TESTS_EXECUTED]"), "");
        String assertionMessage = getAssertionMessage(output);
        String[] split;
        try {
            // Expects 'Failures (N):' in the output; N sits between the two markers and the rest
            // holds the failure text. A missing marker throws an index exception, which is caught
            // below.
            split = output.split(Pattern.quote("Failures ("), 2)[1].split(Pattern.quote("):"), 2);
            String failures = split[0];
            // Set for any count other than exactly one: 'Failures (2):' sets it, and the exception
            // text is then cut at the first '[...]'.
            junitTestLeadsToExceptionInExercise = Integer.parseInt(failures) != 1;
            if (junitTestLeadsToExceptionInExercise) {
                exception = split[1].split(Pattern.quote("[...]"))[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable output is treated as an incomplete run, so the not-all-executed issue
            // below is added.
            junitTestLeadsToExceptionInExercise = false;
            allTestsExecuted = false;
        }
        // Each condition below adds its own strict issue, so one run can produce several.
        if (exercise.result.junitTestExecutionTimedOut) {
            String issueMessage = "Das Programm reagierte auf einen Junit-Test mit einer Endlosschleife.";
            addStrictIssue(new Issue(issueMessage));
        }
        if (!assertionMessage.isBlank()) {
            String issueMessage = assertionMessage.indent(2);
            addStrictIssue(new Issue(issueMessage));
        }
        if (!error.isBlank()) {
            String issueMessage = "Ein Fehler ist in einem JUnit-Test aufgetreten.\n" + error.indent(2);
            addStrictIssue(new Issue(issueMessage));
        }
        if (junitTestLeadsToExceptionInExercise) {
            String issueMessage = "Das Programm ist beim Test abgestürzt." + exception;
            addStrictIssue(new Issue(issueMessage));
        }
        if (!allTestsExecuted) {
            // Error and standard output are appended only when they are non-blank.
            String errorMessage = error.isBlank() ? "" : "\nJunit error message: " + error;
            String outputMessage = output.isBlank() ? "" : "\nJunit standard output: " + output;
            String issueMessage = "Es wurden nicht alle Junit-Tests ausgeführt." + errorMessage + outputMessage;
            addStrictIssue(new Issue(issueMessage));
        }
    }

    private String getAssertionMessage(String output) {
        // Returns the text between [startofmessage] and [endofmessage]. Without the end marker it
        // returns everything after the start marker, and without the start marker an empty string.
        if (output.contains("[startofmessage]")) {
            return output.split(Pattern.quote("[startofmessage]"), 2)[1].split(Pattern.quote("[endofmessage]"), 2)[0];
        }
        return "";
    }
}

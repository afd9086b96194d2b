package privaren.analysis.parser;

import common.configuration.Configuration;

import java.io.IOException;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * An {@link JavaNodeAsserter} has an {@link JavaNode} that is then asserted for correctness.
 */
public class JavaNodeAsserter extends Asserter {

    /**
     * Must be set through setJavaNode before any check runs; every check dereferences it.
     */
    JavaNode javaNode;

    /**
     * Creates a new {@link JavaNodeAsserter}.
     *
     * @param config The used configuration.
     */
    public JavaNodeAsserter(Configuration config) {
        super(config);
    }

    /**
     * Sets the exercise the asserter uses.
     *
     * @param exercise The exercise the asserter uses.
     * @throws IOException               If io issues arise.
     * @throws StrictAssertionFailedException If a strict assertion fails.
     */
    @Override
    protected void assertExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
        super.assertExercise(exercise);
    }

    /**
     * Changes the internal java node the asserter is currently using.
     *
     * @param javaNode The new java node.
     */
    public void setJavaNode(JavaNode javaNode) {
        this.javaNode = javaNode;
    }

    /**
     * Checks if the node contains a specific code snippet.
     *
     * @param snippet The snippet to check for.
     */
    public void containsSnippetInCode(String snippet) {
        containsSnippetInCode(snippet, null);
    }

    /**
     * Checks if the node contains a specific code snippet.
     *
     * @param snippet The snippet to check for.
     * @param message A message explaining this snippet.
     */
    public void containsSnippetInCode(String snippet, String message) {
        // The conditional binds looser than "+", so the indented snippet is appended only to the
        // default text, never to a custom message.
        if (!containsSnippet(javaNode.getCode(), snippet)) {
            addIssue(
                    message != null ? message : "Snippet wurde nicht gefunden." +
                            ("\n" + snippet).indent(4).stripTrailing());
        }
    }

    /**
     * Checks if the node contains a specific code snippet a minimum number of times.
     *
     * @param snippet                     The snippet to check for.
     * @param minimumNumberOfOccurrences The minimum number of occurrences for the snippet.
     */
    public void hasMinimumOccurrencesOfCodeSnippet(String snippet, int minimumNumberOfOccurrences) {
        // Inclusive bound: exactly the minimum number of occurrences passes.
        int occurrences = countOccurrencesOfSnippetInString(snippet, javaNode.getCode());
        if (occurrences < minimumNumberOfOccurrences) {
            addIssue("Snippet wurde nicht mindestens " + minimumNumberOfOccurrences + " mal gefunden." + ("\n" + snippet).indent(4).stripTrailing());
        }
    }

    /**
     * Checks if the node contains a specific code snippet a maximum number of times.
     *
     * @param snippet                     The snippet to check for.
     * @param maximumNumberOfOccurrences The maximum number of occurrences for the snippet.
     */
    public void hasMaximumOccurrencesOfCodeSnippet(String snippet, int maximumNumberOfOccurrences) {
        int occurrences = countOccurrencesOfSnippetInString(snippet, javaNode.getCode());
        // Inclusive bound: exactly the maximum number of occurrences passes.
        if (occurrences > maximumNumberOfOccurrences) {
            addIssue("Snippet darf nur " + maximumNumberOfOccurrences + " mal vorkommen." + ("\n" + snippet).indent(4).stripTrailing());
        }
    }

    /**
     * Checks if the node does not contain a specific code snippet.
     *
     * @param snippet The snippet to check for.
     */
    public void notContainsSnippetInCode(String snippet) {
        notContainsSnippetInCode(snippet, null);
    }

    /**
     * Checks if the node does not contain a specific code snippet.
     *
     * @param snippet The snippet to check for.
     * @param message A message explaining this snippet.
     */
    public void notContainsSnippetInCode(String snippet, String message) {
        if (containsSnippet(javaNode.getCode(), snippet)) {
            addIssue(
                    message != null ? message : "Snippet darf nicht im Code vorkommen." +
                            ("\n" + snippet).indent(4).stripTrailing());
        }
    }

    /**
     * Checks if the number of lines of code of the submitted code does not exceed the specific limit.
     *
     * @param linesOfCodeInOriginalSolution The lines of code in the original solution.
     * @param limit                         The maximum number of allowed lines.
     */
    public void notExceedsLinesOfCodeLimit(int linesOfCodeInOriginalSolution, int limit) {
        // Only the limit decides; the solution's line count appears only in the message. Lines are
        // counted on the rebuilt code from getCode.
        if (javaNode.countLinesOfCode() > limit) {
            addIssue("Ihr Code hat zu viele Code-Zeilen.\n" +
                    ("Ihr Code: " + javaNode.countLinesOfCode()).indent(2) +
                    ("Musterlösung: " + linesOfCodeInOriginalSolution).indent(2) +
                    ("Limit: " + limit).indent(2).stripTrailing());
        }
    }

    /**
     * Checks if the node is private.
     */
    public void isPrivate() {
        // All visibility checks share this text, so the message does not say which visibility was
        // expected.
        if (!javaNode.isPrivate()) {
            addIssue("Das Element hat nicht die passende Sichtbarkeit.");
        }
    }

    /**
     * Checks if the node is not private.
     */
    public void isNotPrivate() {
        if (javaNode.isPrivate()) {
            addIssue("Das Element hat nicht die passende Sichtbarkeit.");
        }
    }

    /**
     * Checks if the node is not private.
     *
     * @param message A message describing this assertion.
     */
    public void isNotPrivate(String message) {
        if (javaNode.isPrivate()) {
            addIssue(message);
        }
    }

    /**
     * Checks if the node is package private.
     */
    public void isPackagePrivate() {
        // Fails if any of private, protected or public is present.
        if (!javaNode.isPackagePrivate()) {
            addIssue("Das Element hat nicht die passende Sichtbarkeit.");
        }
    }

    /**
     * Checks if the node is package private.
     *
     * @param message A message describing this assertion.
     */
    public void isPackagePrivate(String message) {
        if (!javaNode.isPackagePrivate()) {
            addIssue(message);
        }
    }

    /**
     * Checks if the node is protected.
     */
    public void isProtected() {
        if (!javaNode.isProtected()) {
            addIssue("Das Element hat nicht die passende Sichtbarkeit.");
        }
    }

    /**
     * Checks if the node is public.
     */
    public void isPublic() {
        if (!javaNode.isPublic()) {
            addIssue("Das Element hat nicht die passende Sichtbarkeit.");
        }
    }

    /**
     * Checks if the node is public.
     *
     * @param message A message describing this assertion.
     */
    public void isPublic(String message) {
        if (!javaNode.isPublic()) {
            addIssue(message);
        }
    }

    /**
     * Checks if the node is static.
     */
    public void isStatic() {
        if (!javaNode.isStatic()) {
            addIssue("Das Element muss \"static\" sein.");
        }
    }

    /**
     * Checks if the node is not static.
     */
    public void isNotStatic() {
        if (javaNode.isStatic()) {
            addIssue("Das Element darf nicht \"static\" sein.");
        }
    }

    /**
     * Checks if the node is final.
     */
    public void isFinal() {
        if (!javaNode.isFinal()) {
            addIssue("Das Element muss als \"final\" deklariert sein.");
        }
    }

    /**
     * Checks if the node is abstract.
     */
    public void isAbstract() {
        if (!javaNode.isAbstract()) {
            addIssue("Das Element muss als \"abstract\" deklariert sein.");
        }
    }

    protected void addStrictIssue(String message) throws StrictAssertionFailedException {
        // Unlike addIssue, this may throw StrictAssertionFailedException and end further checks.
        super.addStrictIssue(createIssue(message));
    }

    protected void addIssue(String message) {
        super.addIssue(createIssue(message));
    }

    private Issue createIssue(String message) {
        // For the file itself the node is null, so the issue points at the file, not at a member.
        return new Issue(javaNode.javaFile, (javaNode instanceof JavaFile ? null : javaNode), message);
    }

}

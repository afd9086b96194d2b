/*
 * Checks a program run's standard output and records an issue with a German message when it
 * doesn't match. setExercise must run first, because every check reads
 * exercise.result.executionStandardOutput. The snippet, equality and blank checks report through
 * addStrictIssue and may throw StrictAssertionFailedException, while assertOutput adds an ordinary
 * issue.
 */
package privaren.analysis.parser;

import common.configuration.Configuration;

import java.io.IOException;
import java.io.UncheckedIOException;

import privaren.analysis.Asserter;
import privaren.analysis.Assertion;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class OutputAsserter extends Asserter {
	protected OutputAsserter(Configuration config) {
		super(config);
	}

	public void setExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
		super.assertExercise(exercise);
	}

	public void assertThatOutputContainsSnippet(String snippet, String changes) throws StrictAssertionFailedException {
		String output = exercise.result.executionStandardOutput;

		if (!containsSnippet(output, snippet)) {
			createOutputIssue(snippet, output, changes);
		}
	}

	public void assertThatOutputEquals(String expectedOutput, String changes) throws StrictAssertionFailedException {
		String output = exercise.result.executionStandardOutput;

		if (!cleanEquals(output, expectedOutput)) {
			createOutputIssue(expectedOutput, output, changes);
		}
	}

	private void createOutputIssue(String snippet, String output, String changes) throws StrictAssertionFailedException {
		// indent also appends a line break, so the next heading starts on its own line. Blank
		// changes add nothing to the message.
		changes = changes.strip();
		if (!changes.equals(""))
			changes = changes.indent(2);
		
		Issue issue = new Issue("Die Ausgabe weicht von der erwarteten Ausgabe ab.\n"
				+ changes
				+ "Erwartete Ausgabe:\n"
				+ snippet.indent(2)
				+ "\nTatsächliche Ausgabe:\n"
				+ output.indent(2).stripTrailing());

		addStrictIssue(issue);
	}

	public void assertThatOutputIsBlank() throws StrictAssertionFailedException {
		if (!exercise.result.executionStandardOutput.isBlank()) {
			addStrictIssue(new Issue(
					"Es wurde eine leere Ausgabe erwartet. Es gab aber folgende Ausgabe des Programms:\n"
							+ exercise.result.executionStandardOutput.indent(4).stripTrailing()));
		}
	}

	/**
	 * Non-strict: a failed assertion adds a plain issue, and an IOException from the assertion is
	 * rethrown unchecked.
	 */
	public void assertOutput(Assertion assertion, String message) {
		try {
			if (!assertion.assertString(exercise.result.executionStandardOutput)) {
				Issue issue = new Issue(message);
				addIssue(issue);
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Output assertion failed. ", e);
		}
	}
}

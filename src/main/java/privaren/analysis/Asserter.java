package privaren.analysis;

import common.configuration.Configuration;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.submissions.exercises.Exercise;

/**
 * All asserters such as {@link StructureAsserter} or {@link CompilationAsserter}
 * have this class as their base class.
 */
public abstract class Asserter {

	/**
	 * Markers that enclose a searched string, so that a snippet can anchor at its start or end.
	 */
	private static final String START_MARKER = "[start.of.string]\n";
	private static final String END_MARKER = "[end.of.string]\n";

	/**
	 * The configuration selected in the gui by the user.
	 */
	protected final Configuration config;

	/**
	 * The current exercise which shall be analyzed.
	 */
	protected Exercise exercise;

	/**
	 * Creates an instance of the {@link Asserter}.
	 *
	 * @param config The configuration selected in the gui by the user.
	 */
	protected Asserter(final Configuration config) {
		this.config = config;
	}

	/**
	 * Sets the exercise that the following assertions refer to.
	 *
	 * @param exercise The exercise which should be asserted.
	 */
	protected void assertExercise(final Exercise exercise) throws IOException, StrictAssertionFailedException {
		// Subclasses must call this before adding issues; otherwise exercise is null when addIssue
		// runs.
		this.exercise = exercise;
	}

	/**
	 * Counts the occurrences of a given snippet in the provided string.
	 *
	 * @param snippet The LF separated snippet to search for.
	 * @param string  The LF separated string in which the occurrences should get counted.
	 * @return The number of all occurrences of the snippet in string.
	 */
	protected int countOccurrencesOfSnippetInString(final String snippet, String string) {
		int counter = 0;
		// Each match resumes after the end of the previous one, so matches never overlap: "aa"
		// occurs once in "aaa". The markers enclose the string once, and a match that ends inside
		// a marker counts only for a snippet anchored at that marker.
		String rest = findSnippetAndReturnRestOfStringIfFound(snippet, START_MARKER + string + END_MARKER);
		while (rest != null) {
			boolean inStartMarker = rest.length() >= string.length() + END_MARKER.length();
			boolean inEndMarker = rest.length() < END_MARKER.length();
			if (!(inStartMarker && !snippet.contains(START_MARKER.strip()) || inEndMarker && !snippet.contains(END_MARKER.strip()))) {
				counter++;
			}
			rest = findSnippetAndReturnRestOfStringIfFound(snippet, rest);
		}
		return counter;
	}

	/**
	 * Checks if a string contains a given snippet, ignoring line indentation.
	 * <p>Alternatives in the snippet are separated by "[OR]".</p>
	 *
	 * @param string  The string to search in.
	 * @param snippet The snippet to search for.
	 * @return True if the string contains the snippet, false otherwise.
	 */
	protected boolean containsSnippet(final String string, final String snippet) {
		String cleanSnippet = cleanString(snippet);
		String cleanString = cleanString(string);

		// A "[...]" on its own line joins the lines around it, so the gap may span any text,
		// including line breaks.
		cleanSnippet = cleanSnippet.replaceAll(Pattern.quote("\n[...]\n"), Matcher.quoteReplacement("[...]"));

		// The snippet matches if any one alternative matches.
		String[] alternatives = cleanSnippet.split(Pattern.quote("[OR]"));
		for (String alternative : alternatives) {
			if (findSnippetAndReturnRestOfStringIfFound(alternative.strip(), START_MARKER + cleanString + END_MARKER) != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Compares two strings after stripping each of their lines and then with {@link String#equals(Object)} for the
	 * final equality check.
	 *
	 * @param string1 One of the strings to compare.
	 * @param string2 The other string to compare.
	 * @return True if both strings are equal, false otherwise.
	 */
	protected boolean cleanEquals(final String string1, final String string2) {
		String cleanString1 = cleanString(string1);
		String cleanString2 = cleanString(string2);
		return cleanString1.equals(cleanString2);
	}

	private String cleanString(final String string) {
		String cleanString = string;

		// En dashes become hyphens, so either dash matches the other.
		cleanString = cleanString.replaceAll(Pattern.quote("\u2013"), "-");

		String[] lines = cleanString.split("\\R");  // splits by line breaks
		StringBuilder cleaned = new StringBuilder();
		for (String line : lines) {
			cleaned.append(line.strip()).append("\n");
		}
		// This also drops trailing empty lines, so texts differing only there compare equal.
		return cleaned.toString().stripTrailing();
	}

	private String findSnippetAndReturnRestOfStringIfFound(final String snippet, String string) {
		// The callers enclose the string in start and end markers, which let a snippet anchor at
		// the start or end of the string by including the marker text.
		String[] searchStrings = snippet.split(Pattern.quote("[...]"));

		for (String content : searchStrings) {
			// Limit 2 splits at the first occurrence only. Pieces must appear in order, each after
			// the previous one, and a result of length 1 means a piece is missing.
			String[] split = string.split(Pattern.quote(content), 2);
			if (split.length == 1) {
				return null;
			}
			string = split[1];
		}

		return string;
	}

	/**
	 * Adds a strict issue to the current exercise which stops every future assertion for this exercise.
	 *
	 * @param issue The issue to add.
	 * @throws StrictAssertionFailedException Always thrown.
	 */
	protected void addStrictIssue(final Issue issue) throws StrictAssertionFailedException {
		exercise.assertionReport.addIssue(issue);
		throw new StrictAssertionFailedException();
	}

	/**
	 * Adds an issue to the current exercise.
	 *
	 * @param issue The issue to add.
	 */
	protected void addIssue(final Issue issue) {
		exercise.assertionReport.addIssue(issue);
	}
}

/*
 * Checks a student's text answers against a solution file bundled for each submission. For
 * exercises that name a response file, assertExercise runs a fixed chain: the response and the
 * solution are read into strings, split into line lists, and compared line by line. Results are
 * recorded as issues on the exercise's assertion report. The fields carry each step's output to
 * the next step, so the steps depend on that order. The exercise fails with
 * StrictAssertionFailedException whenever its report holds any issue afterwards, including the
 * per-answer issues.
 */
package privaren.analysis.questions;

import common.configuration.Configuration;
import common.fileaccess.PathTools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class QuestionAsserter extends Asserter {

	/**
	 * Resolved response path, kept as a field so the line-count mismatch message can name it.
	 */
	Path responseFile;
	private String responseString;
	private String solutionString;
	private List<String> responses;
	private List<String> solutions;

	public QuestionAsserter(Configuration config) {
		super(config);
	}

	@Override
	public void assertExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
		super.assertExercise(exercise);

		if (exercise.response != null) {
			readResponse();
			readSolution();
			extractResponsesAndSolutions();
			assertAnswers();
		}

		// Checked after the answer steps as well, so a single wrong answer, which is only a plain
		// issue, still fails the exercise.
		if (exercise.assertionReport.hasIssues())
			throw new StrictAssertionFailedException();
	}

	private void readResponse() throws StrictAssertionFailedException {
		// The response name is resolved against the configured source directory, so it may include
		// subdirectories.
		responseFile = Paths.get(config.srcDirectory).resolve(exercise.response);

		if (!Files.exists(responseFile) || Files.isDirectory(responseFile) || !Files.isRegularFile(responseFile))
			addStrictIssue(new Issue("Die Datei \"Antworten.txt\" wurde nicht gefunden.\n"
					+ responseFile.toString().indent(2).stripTrailing()));

		try {
			responseString = Files.readString(responseFile).strip();
		} catch (IOException e) {
			addStrictIssue(new Issue("Die Datei \"Antworten.txt\" konnte nicht gelesen werden.\n"
					+ responseFile.toString().indent(2).stripTrailing()));
		}

		if (responseString == null || responseString.isBlank())
			addStrictIssue(new Issue("Die Datei \"Antworten.txt\" ist leer.\n"
					+ responseFile.toString().indent(2).stripTrailing()));
	}

	private void readSolution() throws IOException {
		String packge = "privaren.submissions.exercises.submission"
				+ (config.selectedSubmissionIndex + 1);
		Path solutionFile = PathTools.getPathInsideOrOutsideJar(packge, "Solution.jxwq");
		solutionString = Files.readString(solutionFile).strip();
		if (solutionString.isBlank())
			throw new IOException("Die Datei \"Antworten.txt\" ist leer.\n"
					+ solutionString.toString().indent(2).stripTrailing());
	}

	private void extractResponsesAndSolutions() throws StrictAssertionFailedException {
		// \R splits on any line break, so response line i and solution line i form the pair for
		// question i; the earlier strip keeps trailing newlines from adding empty last lines, but
		// blank lines in the middle still count, e.g. "a\n\nb" gives three entries.
		responses = List.of(responseString.split("\\R"));
		solutions = List.of(solutionString.split("\\R"));

		if (responses.size() != solutions.size()) {
			addStrictIssue(
					new Issue("Die Anzahl der Zeilen in \"Antworten.txt\" passt nicht zur Anzahl der Fragen.\n"
							+ responseFile.toString().indent(2).stripTrailing()));
		}
	}

	private void assertAnswers() {
		for (int i = 0; i < responses.size(); i++) {
			String response = responses.get(i).strip();
			String solution = solutions.get(i).strip();

			// Any exception from number parsing or marker splitting is caught per answer, so one
			// malformed line is reported and the remaining answers are still checked.
			try {
				if (!assertAnswer(response, solution))
					addIssue(new Issue(
							"Antwort " + (i + 1) + " ist nicht richtig:\n" + response.indent(2).stripTrailing()));
			} catch (Exception e) {
				e.printStackTrace();
				addIssue(new Issue("Antwort " + (i + 1) + " konnte nicht richtig interpretiert werden. "
						+ "Bitte keine Anf\u00fchrungszeichen, Prozent oder \u00e4hnliches verwenden.\n"
						+ response.indent(2).stripTrailing()));
			}
		}
	}

	private boolean assertAnswer(String response, String solution) {
		// A case-insensitive match of the whole line is accepted before any marker is examined, so
		// a plain solution line needs nothing else.
		if (response.toLowerCase(Locale.ROOT).equals(solution.toLowerCase(Locale.ROOT)))
			return true;

		if (solution.startsWith("[==]")) {
			/* Exact, case-sensitive match with the text after the marker required */
			return response.equals(solution.substring("[==]".length()).strip());

		} else if (solution.startsWith("[<]")) {
			/* Upper limit: answer must be smaller */
			double max = Double.parseDouble(solution.split(Pattern.quote("[<] "), 2)[1]);
			return Double.parseDouble(response) < max;

		} else if (solution.startsWith("[>]")) {
			/* Lower limit: answer must be greater */
			double min = Double.parseDouble(solution.split(Pattern.quote("[>] "), 2)[1]);
			return Double.parseDouble(response) > min;

		} else if (solution.contains("[OR]")) {
			return containsSnippet(solution, response);
		}

		// A solution line without a recognized marker accepts only the case-insensitive match
		// above.
		return false;
	}

}

/*
 * Runs the parser-based checks of an exercise against a JavaProject produced by the parser. It
 * owns one asserter per concern, hands each the current exercise and registers itself on the
 * exercise, so the exercise's own assertions can reach them through the getters. assertExercise
 * must run before assertExerciseForFinalAssertions, since only the former stores the project the
 * latter reads.
 */
package privaren.analysis.parser;

import common.configuration.Configuration;

import java.io.IOException;
import java.util.ArrayList;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class ParserAsserter extends Asserter {

	private final OutputAsserter outputAsserter;
	private final JavaFileAsserter javaFileAsserter;
	private final MethodAsserter methodAsserter;
	private final ConstructorAsserter constructorAsserter;
	private final AttributeAsserter attributeAsserter;
	private final CleanCodeAssertions cleanCodeAssertions;
	private final FinalCleanCodeAssertions finalCleanCodeAssertions;
	private JavaProject javaProject;

	public ParserAsserter(Configuration config) {
		super(config);

		outputAsserter = new OutputAsserter(config);
		javaFileAsserter = new JavaFileAsserter(config);
		methodAsserter = new MethodAsserter(config);
		constructorAsserter = new ConstructorAsserter(config);
		attributeAsserter = new AttributeAsserter(config);
		cleanCodeAssertions = new CleanCodeAssertions(config);
		finalCleanCodeAssertions = new FinalCleanCodeAssertions(config);
	}

	/**
	 * The exercise is given to the sub-asserters and registered before any check runs. Then the
	 * clean-code checks run over the exercise's non-test files, followed by the exercise's
	 * assertions and its generated JUnit tests. Any reported issue ends the call with
	 * StrictAssertionFailedException.
	 */
	public void assertExercise(Exercise exercise, JavaProject javaProject)
			throws IOException, StrictAssertionFailedException {
		super.assertExercise(exercise);
		this.javaProject = javaProject;
		ArrayList<JavaFile> javaFilesOfExercise = getJavaFilesOfExerciseExceptJunitTests();

		outputAsserter.setExercise(exercise);
		javaFileAsserter.setExercise(exercise);
		methodAsserter.setExercise(exercise);
		constructorAsserter.setExercise(exercise);
		attributeAsserter.setExercise(exercise);
		exercise.setParserAsserter(this);

		cleanCodeAssertions.assertExercise(javaFilesOfExercise, exercise);

		exercise.assertions();

		exercise.assertGeneratedJunitTests();

		if (exercise.assertionReport.hasIssues()) {
			throw new StrictAssertionFailedException();
		}
	}

	/**
	 * Reuses the project stored by the last assertExercise call and runs only the final clean-code
	 * checks on the same file selection.
	 */
	public void assertExerciseForFinalAssertions(Exercise exercise)
			throws IOException, StrictAssertionFailedException {
		super.assertExercise(exercise);
		ArrayList<JavaFile> javaFilesOfExercise = getJavaFilesOfExerciseExceptJunitTests();
		finalCleanCodeAssertions.assertExercise(javaFilesOfExercise, exercise);

		if (exercise.assertionReport.hasIssues()) {
			throw new StrictAssertionFailedException();
		}
	}

	public OutputAsserter getOutputAsserter() {
		return outputAsserter;
	}

	public JavaFileAsserter getJavaFileAsserter() {
		return javaFileAsserter;
	}

	public MethodAsserter getJavaMethodAsserter() {
		return methodAsserter;
	}

	public ConstructorAsserter getJavaConstructorAsserter() {
		return constructorAsserter;
	}

	public AttributeAsserter getJavaAttributeAsserter() {
		return attributeAsserter;
	}

	/**
	 * Takes the files the project lists for the exercise's base package, then drops excluded
	 * names, WichtelTest_ files and JUnit tests.
	 */
	private ArrayList<JavaFile> getJavaFilesOfExerciseExceptJunitTests() {
		ArrayList<JavaFile> files = new ArrayList<>();
		for (JavaFile javaFile : javaProject.getJavaFilesInPackageRecursively(exercise.basePackage)) {
			String name = javaFile.getName();
			if (!exercise.excludedFileNames.contains(name)
					&& !name.startsWith("WichtelTest_")
					&& !isJunitTest(javaFile)) {
				files.add(javaFile);
			}
		}
		return files;
	}

	/**
	 * A file counts as a JUnit test only if its string form contains a static import from
	 * org.junit.
	 */
	private boolean isJunitTest(JavaFile javaFile) {
		return javaFile.toString().contains("import static org.junit.");
	}

	/**
	 * On a miss an existence issue is added before null is returned; addStrictIssue may end the
	 * call by throwing.
	 */
	public JavaFile getJavaFile(String filename) throws StrictAssertionFailedException {
		JavaFile javaFile = javaProject.getJavaFile(filename);
		if (javaFile == null) {
			addStrictIssue(new Issue("Klasse wurde nicht gefunden: \"" + filename + "\" [ExistenceCheck]"));
		}
		return javaFile;
	}

	public void assertThatPackageExists(String packge) throws StrictAssertionFailedException {
		if (!javaProject.getPackages().contains(packge)) {
			addStrictIssue(new Issue("Package wurde nicht gefunden: \"" + packge + "\" [ExistenceCheck]"));
		}
	}
}

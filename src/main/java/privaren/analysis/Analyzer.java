package privaren.analysis;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathManager;
import common.fileaccess.PathTools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Set;

import privaren.analysis.checkstyle.StyleAsserter;
import privaren.analysis.junit.JunitTestAsserter;
import privaren.analysis.parser.JavaFile;
import privaren.analysis.parser.JavaProject;
import privaren.analysis.parser.Method;
import privaren.analysis.parser.Parser;
import privaren.analysis.parser.ParserAsserter;
import privaren.analysis.processrunner.CompilationAsserter;
import privaren.analysis.processrunner.ExecutionAsserter;
import privaren.analysis.processrunner.ProcessRunner;
import privaren.analysis.questions.QuestionAsserter;
import privaren.analysis.simpletests.SimpleTestAsserter;
import privaren.analysis.verifier.StructureAsserter;
import privaren.gui.WichtelWindowController;
import privaren.submissions.Submission;
import privaren.submissions.exercises.Exercise;

/**
 * This class runs the actual analysis of a submission.<br>
 * An analysis is not performed if the submission has an invalid structure.
 *
 * @see StructureAsserter
 */
public class Analyzer {

	/**
	 * Configures the program behavior (e.g. configuration tab in the gui).
	 */
	private final Configuration config;

	/**
	 * Contains all student information, files, exercises etc.
	 */
	private final Submission submission;

	/**
	 * Controller of the GUI.
	 * <p>
	 * This field is used to share the progress of the analysis with the GUI.
	 */
	private final WichtelWindowController controller;

	/**
	 * The exercises of the submission.
	 */
	private final ArrayList<Exercise> exercises;

	/**
	 * Used to compile and execute the exercise.
	 */
	private final ProcessRunner processRunner;
	/**
	 * Used to parse the project/exercise after it was successfully compiled and executed.
	 */
	private final Parser parser;

	/**
	 * Asserts if an exercise was successfully compiled (and creates the reports).
	 */
	private final CompilationAsserter compilationAsserter;

	/**
	 * Asserts the submission structure.
	 */
	private final StructureAsserter structureAsserter;

	/**
	 * Asserts if an exercise was successfully executed (and creates the reports).
	 */
	private final ExecutionAsserter executionAsserter;

	/**
	 * Executes the Checkstyle code style analysis.
	 */
	private final StyleAsserter styleAsserter;

	/**
	 * Asserts the parsed code for the given exercise.
	 */
	private final ParserAsserter parserAsserter;

	/**
	 * Executes the simple tests.
	 */
	private final SimpleTestAsserter simpleTestAsserter;

	/**
	 * Runs the JUnit tests of an exercise.
	 */
	private final JunitTestAsserter junitTestAsserter;

	/**
	 * Asserts the answers from the question file.
	 */
	private final QuestionAsserter questionAsserter;

	/**
	 * This method creates the instance to run the analysis.
	 *
	 * @param config     The program configuration.
	 * @param submission The submission which should be analysed.
	 * @param controller The controller of the GUI for showing the loading progress.
	 */
	public Analyzer(final Configuration config, final Submission submission, final WichtelWindowController controller) {
		this.config = config;
		this.submission = submission;
		this.exercises = submission.exercises;

		this.controller = controller;

		processRunner = new ProcessRunner();
		parser = new Parser();
		compilationAsserter = new CompilationAsserter(config);
		structureAsserter = new StructureAsserter(config, submission);
		executionAsserter = new ExecutionAsserter(config);
		styleAsserter = new StyleAsserter(config);
		parserAsserter = new ParserAsserter(config);
		simpleTestAsserter = new SimpleTestAsserter(config);
		junitTestAsserter = new JunitTestAsserter(config);
		questionAsserter = new QuestionAsserter(config);
	}

	/**
	 * This method runs the analysis.
	 *
	 * @throws IOException          if files could not be found
	 * @throws InterruptedException if the thread got interrupted
	 */
	public void runAnalysis() throws IOException, InterruptedException {
		// Old reports and statistics are removed first, so results from an earlier run never mix
		// with this one.
		submission.deleteReportsAndStatistics();
		try {
			controller.setProgress(5, "Verifying structure...");
			// A strict failure here jumps to the outer catch and ends the analysis before any
			// exercise runs. The finally block still sets the progress to 100.
			structureAsserter.assertSubmission();

			JavaProject javaProject = new JavaProject();

			for (int i = 0; i < exercises.size(); i++) {
				try {
					// The following block is used to show the user the current progress in the GUI-Progress bar
					// (progress is generated from the number of exercises and the current symbolic step they are in).
					// ---------------================----------------
					int startprogress = i * 100 / exercises.size();
					// Integer division. With 4 exercises, step is 25, and exercise 2 reports 50,
					// 52, 56, 62 and 72. With 3 exercises, step is 33, so the last exercise never
					// reaches 100 until the finally block.
					int step = 100 / exercises.size();
					controller.setProgress(startprogress, exercises.get(i).titleOfExercise + " - Kopieren");
					// ---------------================----------------

					copyExerciseToTmpDirectory(exercises.get(i));

					// This must run after each copy, because the temporary directory is recreated
					// for every exercise.
					addLineBreakAtTheEndOfEachJavaFileIfNeeded();

					controller.setProgress(startprogress + (int) (step * 0.1), exercises.get(i).titleOfExercise + " - Ausführen");

					// Compilation is asserted before execution. A strict compilation failure skips
					// the run and every later step of this exercise.
					processRunner.compileExercise(exercises.get(i));

					compilationAsserter.assertCompilation(exercises.get(i));

					processRunner.executeExercise(exercises.get(i));

					executionAsserter.assertExercise(exercises.get(i));

					controller.setProgress(startprogress + (int) (step * 0.25), exercises.get(i).titleOfExercise + " - Parsen");
					// The temporary directory holds only this exercise's copy, so only its files
					// are parsed.
					JavaProject exerciseProject = parser.parseFiles(PathManager.getCompilerTmpDirectory(), false, exercises.get(i).excludedFileNames);
					// Files already in the combined project are skipped, so exercises sharing
					// files count them once in the statistics.
					addSubprojectToProject(exerciseProject, javaProject);

					styleAsserter.assertExercise(exercises.get(i));

					parserAsserter.assertExercise(exercises.get(i), exerciseProject);

					controller.setProgress(startprogress + (int) (step * 0.5), exercises.get(i).titleOfExercise + " - Testen");

					// Executes the simple tests.
					Method main = getMainMethodOfExercise(exerciseProject, exercises.get(i));
					simpleTestAsserter.assertExercise(exercises.get(i), main);

					// Test files go into the same temporary directory only after the simple tests
					// have run.
					copyJunitTestFilesToTmpDirectory(exercises.get(i));
					junitTestAsserter.assertExercise(exercises.get(i));

					controller.setProgress(startprogress + (int) (step * 0.9), exercises.get(i).titleOfExercise + " - Abschließen");

					// The final assertions run after all other steps of the exercise.
					parserAsserter.assertExerciseForFinalAssertions(exercises.get(i));

					questionAsserter.assertExercise(exercises.get(i));
				} catch (StrictAssertionFailedException e) {
					continue;
				}
			}

			// Statistics are built only if at least one exercise got as far as parsing.
			if (javaProject.getJavaFiles().size() > 0) {
				javaProject.finalizeInitialization();
				CodeStatistics codeStatistics = new CodeStatistics();
				codeStatistics.createStatistics(javaProject, submission);
			}
		} catch (StrictAssertionFailedException e) {
			return;
		} finally {
			// This also runs on IOException and InterruptedException, so the GUI shows "Ready."
			// after errors too.
			controller.setProgress(100, "Ready.");
		}
	}

	private void addSubprojectToProject(final JavaProject subproject, final JavaProject project) {
		for (JavaFile javaFile : subproject.getJavaFiles()) {
			// contains relies on JavaFile.equals to detect duplicates. Files keep the order in
			// which they were first added.
			if (!project.getJavaFiles().contains(javaFile)) {
				project.addJavaFile(javaFile);
			}
		}
	}

	/**
	 * Retrieves the first main method found in the main class package of the exercise.
	 *
	 * @param javaProject The Java project in which the exercise is contained.
	 * @param exercise    The exercise whose main method is to be retrieved.
	 * @return The main method for the specified exercise.
	 * @throws IOException If no main method is found for the exercise.
	 */
	private Method getMainMethodOfExercise(final JavaProject javaProject, final Exercise exercise) throws IOException {
		// The first file in list order that has a main method wins, including files from
		// subpackages.
		ArrayList<JavaFile> filesInPackage = javaProject.getJavaFilesInPackageRecursively(exercise.packageOfMainClass);
		for (JavaFile javaFile : filesInPackage) {
			Method main = javaFile.getMainMethod();
			if (main != null) {
				return main;
			}
		}
		throw new IOException("Main method not found in Exercise \"" + exercise.nameOfMainClass + "\"");
	}

	private void copyExerciseToTmpDirectory(final Exercise exercise) throws IOException {
		// The directory is wiped so files of the previous exercise are never compiled along with
		// this one.
		PathTools.deleteDirectoryIfExists(PathManager.getCompilerTmpDirectory());
		Files.createDirectories(PathManager.getCompilerTmpDirectory());

		Path basePackagePath = Paths.get(config.srcDirectory).resolve(exercise.basePackage);
		// If the base package is missing, nothing is copied for it. Only resources, if any, end up
		// in the directory.
		if (Files.exists(basePackagePath)) {
			Path destinationPath = PathManager.getCompilerTmpDirectory().resolve(exercise.basePackage);
			PathTools.copyDirectory(basePackagePath, destinationPath, true);
		}

		Path resourcesPath = Paths.get(config.srcDirectory).resolve("resources");
		if (Files.exists(resourcesPath)) {
			Path resourcesDestinationPath = PathManager.getCompilerTmpDirectory().resolve("resources");
			PathTools.copyDirectory(resourcesPath, resourcesDestinationPath, true);
		}
	}

	// Appends a line break to each Java file in the compiler tmp directory that does not end with one.
	private void addLineBreakAtTheEndOfEachJavaFileIfNeeded() throws IOException {
		Set<Path> filesInCompilerTmp = PathTools.getAllJavaFilesRecursivelyFromPath(PathManager.getCompilerTmpDirectory());
		for (Path path : filesInCompilerTmp) {
			String javaFileContent = Files.readString(path);
			// A file ending in "\r\n" already passes this check. An empty file becomes a single
			// "\n". Unchanged files are not rewritten.
			if (!javaFileContent.endsWith("\n")) {
				javaFileContent = javaFileContent + "\n";
				Files.writeString(path, javaFileContent);
			}
		}
	}

	private void copyJunitTestFilesToTmpDirectory(final Exercise exercise) throws IOException {
		FileManager.copyJunitTestFilesOfExerciseToTmpDirectory(exercise, config.selectedSubmissionIndex);
	}
}

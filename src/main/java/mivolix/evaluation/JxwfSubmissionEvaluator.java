/*
 * Turns an unpacked archive of student submissions into StudentReports and a shared Submissions
 * list of CodeFiles. The first evaluateStudentsSubmissions call unzips the archive, then walks one
 * directory per student and one subdirectory per submission. Later calls reuse those results and
 * only refresh each report for the currently selected submission index. Per-student state (current
 * report, error text, availability flags) lives in fields, so initializeNextStudent must run
 * before a student's submissions are analyzed, and setAvailableSubmissions closes that student.
 * Each submission passes the info-file, directory-name and hash checks before its Java files are
 * recorded.
 */
package mivolix.evaluation;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathManager;
import common.fileaccess.PathTools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import privaren.filemanager.SubmissionInfoFile;
import privaren.main.StudentInfo;

import mivolix.gui.TeacherWindowController;

public class JxwfSubmissionEvaluator {
	private final ArrayList<StudentInfo> studentInfos;
	private final Configuration config;
	private File studentDirectory;
	private StudentReport studentReport;
	private String errorMessage = null;
	/**
	 * Indexed by submission number 0 to 12 and reset to all false for each student.
	 */
	boolean[] submissionsAvailable;
	private Submissions submissions;
	private ArrayList<StudentReport> studentReports;
	private final List<List<String>> excludedFilenames;

	public JxwfSubmissionEvaluator(ArrayList<StudentInfo> studentInfos, Configuration config, List<List<String>> excludedFilenames) {
		this.studentInfos = studentInfos;
		this.config = config;
		this.excludedFilenames = excludedFilenames;
	}

	public Submissions getCodeFiles() {
		return submissions;
	}

	public ArrayList<StudentReport> getStudentReports() {
		return studentReports;
	}

	public void evaluateStudentsSubmissions(TeacherWindowController controller) throws IOException, InterruptedException {
		// Unzipping and evaluation happen only once, while submissions is still null.
		if(submissions == null) {
			controller.setProgress(1, "Entpacken");
			FileManager.unzipZipFileAndIncludedJxwfFilesToTmpDirectory(Paths.get(config.selectedZipFile), controller);
			controller.setProgress(80, "Evaluieren");
			submissions = new Submissions();
			studentReports = new ArrayList<>();
			File[] studentsDirectories =  Objects.requireNonNull(PathManager.getSubmissionsTmpDirectory().toFile().listFiles());
			for(File studentDirectory: studentsDirectories) {
				evaluateStudentSubmissionDirectory(studentDirectory);
			}
		}
		for(StudentReport studentReport: studentReports) {
			studentReport.updateReportForSelectedSubmissionIndex();
		}
	}

	private void evaluateStudentSubmissionDirectory(File studentDirectory) throws IOException {
		this.studentDirectory = studentDirectory;
		// The student name is everything before the first underscore of the directory name, so
		// "First Last_123_x" gives "First Last".
		String studentNameFromILearnDirectory = studentDirectory.getName().split("_", 2)[0];
		initializeNextStudent(studentNameFromILearnDirectory);
		File[] submissionsOfStudentDirectories =  Objects.requireNonNull(studentDirectory.listFiles());
		for(File submissionDirectory: submissionsOfStudentDirectories) {
			analyzeSubmission(submissionDirectory.toPath().resolve("src").toFile());
		}
		studentReport.setAvailableSubmissions(submissionsAvailable, errorMessage);
	}

	private void initializeNextStudent(String studentNameFromILearnDirectory) throws IOException {
		for(StudentInfo foundStudentInfo: studentInfos) {
			if(foundStudentInfo.retrieveFullName().equals(studentNameFromILearnDirectory)) {
				this.studentReport = new StudentReport(foundStudentInfo, config);
				studentReports.add(studentReport);
				errorMessage = null;
				submissionsAvailable = new boolean[13];
				return;
			}
		}
		// A directory with no matching full name throws, which ends the whole evaluation instead
		// of skipping that student.
		throw new IOException("Student nicht in Tabelle gefunden: " + this.studentDirectory.getName());
	}

	private void analyzeSubmission(File submissionSrcDirectory) {
		try {
			SubmissionInfoFile submissionInfoFile = FileManager.readSubmissionInfoFromDisc(submissionSrcDirectory.toPath());
			checkSubmissionInfoFile(submissionInfoFile);
			checkSubmissionFileName(submissionSrcDirectory, submissionInfoFile);
			checkHash(submissionInfoFile, submissionSrcDirectory);
			// errorMessage covers the whole student, so once any check has failed, this submission
			// and every later one of that student stay unavailable. Submission numbers above 12
			// are ignored.
			if(submissionInfoFile.submissionNumber <= 12 && errorMessage == null) {
				submissionsAvailable[submissionInfoFile.submissionNumber] = true;
				addCodeFile(submissionSrcDirectory.toPath(), submissionInfoFile.submissionNumber);
			}
		} catch (IOException e) {
			// Any IOException from this try block, whether from reading the info file or from
			// addCodeFile, is recorded with submission number 0, which shows as Abgabe 1.
			System.err.println("Die .jxwf-Datei ist ungültig: " + submissionSrcDirectory.getParentFile().getName() + " in " + submissionSrcDirectory);
			addError("Die .jxwf-Datei ist ungültig.", submissionSrcDirectory.getParentFile().getName(), 0);
		}
	}

	private void addCodeFile(Path submissionsSrc, int submissionIndex) throws IOException {
		// Submission index 2 maps to the sample directory "Abgabe 3/src" under the sample solution
		// root.
		Path sampleSrc = Paths.get(config.sampleSolutionDirectory).resolve("Abgabe " + (submissionIndex + 1)).resolve("src");
		ArrayList<Path> javaFiles = new ArrayList<>(PathTools.getAllJavaFilesRecursivelyFromPath(submissionsSrc));
		for(Path studentFile: javaFiles) {
			String name = studentFile.getFileName().toString();
			// Cuts the five characters of ".java", because the excluded list for this submission
			// index holds bare names.
			String nameWithoutExtension = name.substring(0, name.length() - 5);
			if(excludedFilenames.get(submissionIndex).contains(nameWithoutExtension)) {
				continue;
			}

			Path sampleFile = PathTools.findFileInDirectoryRecursively(sampleSrc, studentFile.getFileName().toString());
			// Removing the src prefix leaves a path such as Exercise1/Main.java, whose first
			// segment, Exercise1, becomes the exercise name.
			String relativePathToExercise = studentFile.toString().replaceAll(Pattern.quote(submissionsSrc.toString() + File.separator), "");
			String exerciseName = relativePathToExercise.split(Pattern.quote(File.separator), 2)[0];
			// Similarity is set to -1 here, since no comparison runs at this point.
			CodeFile codeFile = new CodeFile(sampleFile, studentFile, exerciseName, studentReport.studentInfo.retrieveFullName(), -1, submissionIndex);
			studentReport.codeFiles.add(codeFile);
			submissions.add(codeFile);
		}
		submissions.sortCodeFiles();
	}

	private void checkSubmissionInfoFile(SubmissionInfoFile submissionInfoFile) throws IOException {
		if(!studentReport.studentInfo.equals(submissionInfoFile.studentInfo)) {
			addError("Der Name in der Info-Datei passt nicht zum iLearn-Verzeichnisnamen.",
					submissionInfoFile.studentInfo.firstName + " " + submissionInfoFile.studentInfo.lastName + " != " + studentReport.studentInfo.retrieveFullName(),
					submissionInfoFile.submissionNumber);
		}
	}

	private void checkSubmissionFileName(File submissionSrcDirectory, SubmissionInfoFile submissionInfoFile) {
		boolean failed = false;
		File submissionDirectory = submissionSrcDirectory.getParentFile();
		// The directory name must split on " - " into exactly three parts: "Abgabe N", the full
		// name and a third part. N is submission number plus one, so number 1 needs "Abgabe 2".
		String[] split = submissionDirectory.getName().split(Pattern.quote(" - "));
		if(split.length != 3) {
			failed = true;
		} else {
			String abgabe = split[0];
			String name = split[1];
			if(!abgabe.equals("Abgabe " + (submissionInfoFile.submissionNumber + 1))) {
				failed = true;
			}
			if(!studentReport.studentInfo.retrieveFullName().equals(name)) {
				failed = true;
			}
		}
		if(failed) {
			addError("Der Name der Abgabe-Datei wurde verändert.", submissionDirectory.getName(), submissionInfoFile.submissionNumber);
		}
	}

	private void checkHash(SubmissionInfoFile submissionInfoFile, File submissionSrcDirectory) {
		try {
			if(!FileManager.verifyHash(submissionInfoFile, submissionSrcDirectory.toPath())) {
				System.out.println("Hash stimmt nicht!");
				// A failed verification goes down the same IOException path as a read failure, so
				// both add the same error.
				throw new IOException("Hash verification failed!");
			}
			System.out.println("Hash stimmt!");
		} catch (IOException e) {
			addError("Der Inhalt der Abgabe wurde verändert.", submissionSrcDirectory.getParentFile().getName(), submissionInfoFile.submissionNumber);
		}
	}

	private void addError(String message, String example, int submissionNumber) {
		if(errorMessage == null) errorMessage = "";
		String name = this.studentReport.studentInfo.retrieveFullName();
		// Appends one block per failure. For submission number 0, that is the message, the quoted
		// detail, then the student name with "Abgabe 1".
		errorMessage += message + "\n  --> \"" + example + "\"\n  von " + name + " in Abgabe " + (submissionNumber + 1) + "\n";
	}
}

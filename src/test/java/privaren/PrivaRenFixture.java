/*
 * Base for PrivaRen tests that, before each test, builds a new home under the temporary folder
 * together with its .privaren folder, then a Configuration, a Wichtel on it, the controller and
 * the window, and wires the window back into the controller. Subclasses register a student by
 * mail, copy a test project into Programmierung 1/Abgabe N/src, check it as the check button
 * would, and collect the issue texts.
 */
package privaren;

import common.TestSupport;
import common.configuration.Configuration;
import common.fileaccess.PathTools;
import common.gui.ProgressDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import privaren.gui.WichtelWindow;
import privaren.gui.WichtelWindowController;
import privaren.main.StudentInfo;
import privaren.main.Wichtel;
import privaren.submissions.Submission;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Joins Wichtel, controller and window as PrivaRen does, in a fresh home folder, with a registered
 * student.
 */
public abstract class PrivaRenFixture {

    @TempDir
    protected Path tmp;
    protected Path home;
    protected Configuration config;
    protected Wichtel wichtel;
    protected WichtelWindowController controller;
    protected WichtelWindow view;

    @BeforeEach
    void startPrivaRen() throws Exception {
        home = TestSupport.newHome(tmp);
        // Created before the Wichtel is built, so the folder already exists when it starts.
        Files.createDirectories(home.resolve(".privaren"));
        config = new Configuration();
        wichtel = new Wichtel(config);
        controller = new WichtelWindowController(wichtel, config);
        view = new WichtelWindow(controller);
        controller.setView(view);
    }

    protected StudentInfo register(String mail) {
        // Matches the mail exactly; an address that is not in the student list throws
        // NoSuchElementException.
        StudentInfo student = wichtel.studentInfos.stream().filter(s -> s.mail.equals(mail)).findFirst().orElseThrow();
        wichtel.registerStudent(student);
        return student;
    }

    /**
     * Copies the test project to tmp/Programmierung 1/Abgabe N/src.
     */
    protected Path project(String name, int submissionNumber) throws Exception {
        Path src = tmp.resolve("Programmierung 1").resolve("Abgabe " + submissionNumber).resolve("src");
        // requireNonNull fails at once with a NullPointerException when the named project is not
        // on the test classpath.
        Path resource = Paths.get(Objects.requireNonNull(getClass().getResource("/projects/" + name)).toURI());
        PathTools.copyDirectory(resource, src, true);
        return src;
    }

    /**
     * Checks the project as "Abgabe prüfen" does and returns the submission with its reports.
     */
    protected Submission check(Path src, int submissionNumber) throws Exception {
        // Submission numbers start at 1 and indices at 0, so Abgabe 10 selects index 9.
        wichtel.selectSubmissionIndex(submissionNumber - 1);
        wichtel.selectSrcDirectory(src);
        controller.progressDialog = new ProgressDialog(view, "Prüfung der Abgabe", "Der Code wird analysiert:", ".".repeat(60));
        wichtel.checkSubmission(controller);
        return wichtel.getSelectedSubmission();
    }

    protected static String issues(Submission submission, String exerciseName) {
        StringBuilder text = new StringBuilder();
        submission.assertionReport.issues.forEach(issue -> text.append(issue.printIssue()).append('\n'));
        // Calling equals on exerciseName keeps an exercise without a title from causing a
        // NullPointerException. With an empty name, only submission-level issues are collected,
        // unless an exercise's name or title is empty as well.
        submission.exercises.stream().filter(exercise -> exercise.nameOfMainClass.equals(exerciseName)
                        || exerciseName.equals(exercise.titleOfExercise))
                .forEach(exercise -> exercise.assertionReport.issues.forEach(issue -> text.append(issue.printIssue()).append('\n')));
        return text.toString();
    }
}

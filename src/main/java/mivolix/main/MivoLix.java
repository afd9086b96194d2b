package mivolix.main;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.gui.MainWindow;
import common.main.CommonWichtel;
import common.main.ExitAndFailureManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;

import mivolix.evaluation.EvaluationStatistics;
import mivolix.evaluation.JxwfSubmissionEvaluator;
import mivolix.evaluation.SimilaritiesEvaluator;
import mivolix.evaluation.StudentReport;
import mivolix.evaluation.Submissions;
import mivolix.gui.TeacherWindowController;
import mivolix.mailer.Mail;
import mivolix.mailer.MailSender;
import mivolix.mailer.MissingSubmissionMail;

/**
 * Main class of the Teacher Wichtel. Enables the teacher to analyse student submissions
 * and to compare them with those of their classmates. Checks for similarities in the source code between the
 * students' submissions. Sends reminder emails to the students that missed submissions.
 */
public class MivoLix extends CommonWichtel {

    public EvaluationStatistics evaluationStatistics;
    // Visualisation contains everything the teacher sees.
    private final TeacherReportPlotter teacherReportPlotter;
    private Submissions submissions;
    public ArrayList<StudentReport> studentReports;
    private final JxwfSubmissionEvaluator jxwfSubmissionEvaluator;
    // The submission config file might specify certain filenames that should be excluded from the similarity matrix.
    private final List<List<String>> excludedFilenames;

    /**
     * Sets up the report plotter and the submission evaluator.
     * The scripts are run on demand.
     *
     * @param config the configuration containing the parameter values
     * @throws IOException if there is an error reading the directory containing the submission config
     */
    public MivoLix(Configuration config) throws IOException {
        super(config);
        // Relies on studentInfos having been set by the superclass constructor above.
        teacherReportPlotter = new TeacherReportPlotter(config, studentInfos);
        // The exclusion lists come from the exercise-side submission config and hold one list per
        // submission; findSuspiciousSubmissions picks one with config.selectedSubmissionIndex.
        excludedFilenames = new privaren.submissions.Submissions(config).getExcludedFilenames();
        jxwfSubmissionEvaluator = new JxwfSubmissionEvaluator(studentInfos, config, excludedFilenames);
    }

    /**
     * Update the config parameter after selection in the UI
     *
     * @param selectedZipFile selected zip file
     */
    public void selectZipFile(Path selectedZipFile) {
        config.selectedZipFile = selectedZipFile.toString();
    }

    /**
     * Analyses the PrivaRen submission zip output file.
     *
     * @throws IOException            If the zip file can't be read
     * @throws ClassNotFoundException If the path containing the class files of the student submissions is wrong
     */
    public void evaluateSubmissionZipFile(TeacherWindowController controller) throws IOException, ClassNotFoundException {
        try {
            jxwfSubmissionEvaluator.evaluateStudentsSubmissions(controller);
            studentReports = jxwfSubmissionEvaluator.getStudentReports();
            submissions = jxwfSubmissionEvaluator.getCodeFiles();
            // The zip file's parent directory is where the extra student data is read from, so
            // selectZipFile must have been called before this.
            FileManager.addInfoFromDiskToStudentReports(studentReports,
                    Paths.get(config.selectedZipFile).getParent());
            evaluationStatistics = new EvaluationStatistics(config, studentReports);
            controller.setProgress(100, "Ready.");
        } catch (InterruptedException e) {
            e.printStackTrace();
            // A null statistics object marks that no evaluation has completed, and getMailsToSend
            // then returns an empty list.
            evaluationStatistics = null;
        }
    }

    /**
     * Evaluation statistics for the teacher
     *
     * @return html statistics
     */
    public String plotStatistics() {
        return teacherReportPlotter.plotEvaluationStatisticsForTeacher(evaluationStatistics);
    }

    public String plotEvaluationReportForTeacher() {
        return teacherReportPlotter.plotEvaluationReportForTeacher(evaluationStatistics, studentReports);
    }

    public String plotSimilaritiesReportForTeacher() {
        return teacherReportPlotter.plotSimilaritiesReportForTeacher(submissions);
    }

    /**
     * Creates a list of reminder emails to be sent to all students who missed at least one submission.
     *
     * @return a list of {@link MissingSubmissionMail} to be sent to the students later.
     */
    public ArrayList<Mail> getMailsToSend() {
        ArrayList<Mail> mails = new ArrayList<>();
        // Mails are only built once an evaluation has completed, because studentReports is unset
        // before that.
        if (evaluationStatistics != null) {
            for (StudentReport studentReport : studentReports) {
                // Only students with at least one missing submission who have not been marked to
                // stop receiving mails get a reminder.
                if (studentReport.missingSubmissions > 0 && !studentReport.doNotSendMailsAnymore) {
                    mails.add(new MissingSubmissionMail(studentReport));
                }
            }
        }
        return mails;
    }

    /**
     * Creates an {@link CSVPlotter} and uses it to write a new csv-file
     *
     * @param targetFile The file that the csv table should be written to
     * @throws IOException if the targetFile can't be opened
     */
    public void createExcelFile(Path targetFile) throws IOException {
        // Needs studentReports from a completed evaluateSubmissionZipFile run.
        String csvTable = new CSVPlotter(config).plotCSVTable(studentReports, studentInfos);
        // The CSV is written as ISO-8859-1; per Files.writeString, text that this charset cannot
        // encode makes the write throw an IOException.
        Files.writeString(targetFile, csvTable, StandardCharsets.ISO_8859_1);
    }

    public Submissions getCodeFiles() {
        return submissions;
    }

    /**
     * Task to send the given reminder emails to the students.
     */
    public void sendMails(ArrayList<Mail> mailsToSend, TeacherWindowController controller)
            throws InterruptedException, MessagingException {
        new MailSender().sendEmails(mailsToSend, controller);
    }

    /**
     * Computes and adds the similarity of every student's submission compared to all other students.
     *
     * @throws InterruptedException Interruptions of the Threads are possible
     */
    public void findSuspiciousSubmissions(TeacherWindowController controller) throws InterruptedException {
        // Without evaluated submissions there is nothing to compare, but progress is still set to
        // "Ready." so the UI is not left waiting.
        if (submissions != null) {
            SimilaritiesEvaluator similaritiesEvaluator = new SimilaritiesEvaluator(submissions,
                    config.selectedSubmissionIndex, excludedFilenames.get(config.selectedSubmissionIndex));
            similaritiesEvaluator.addSimilaritiesToCodeFiles(controller);
        }
        controller.setProgress(100, "Ready.");
    }

    /**
     * Returns the first report whose full name matches exactly, or null if none does; with
     * duplicate names later students are never found.
     */
    public StudentReport getStudentReportByName(String studentName) {
        for (StudentReport studentReport : studentReports) {
            if (studentReport.studentInfo.retrieveFullName().equals(studentName)) {
                return studentReport;
            }
        }
        return null;
    }

    @Override
    public void terminateWichtel(MainWindow view) {
        ExitAndFailureManager.exitNormally(view, config, studentReports);
    }
}

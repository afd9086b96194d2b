package privaren.main;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.gui.MainWindow;
import common.main.CommonWichtel;
import common.main.ExitAndFailureManager;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import privaren.analysis.Analyzer;
import privaren.gui.WichtelWindowController;
import privaren.submissions.Submission;
import privaren.submissions.Submissions;

/**
 * This is the principal class of jWichtel containing information that is used and modified by other classes.
 */
public class Wichtel extends CommonWichtel {
    /* *********************************************************************************************
     *          Global Attributes
     ***********************************************************************************************/
    private final Submissions submissions;
    // Saves whether jWichtel should print Reports for students to the screen
    private boolean showStudentReports;
    private final WichtelReportPlotter wichtelReportPlotter;

    /* *********************************************************************************************
     *          Constructor Wichtel()
     ***********************************************************************************************/
    public Wichtel(Configuration config) throws IOException {
        super(config);
        // Builds every submission up front and throws on a bad exercise definition, so a Wichtel
        // is never constructed with a broken submission set.
        submissions = new Submissions(config);
        // Runs after super(config), so the studentInfos list held by the superclass is there to
        // hand to the plotter.
        wichtelReportPlotter = new WichtelReportPlotter(config, studentInfos);
    }

    /* *********************************************************************************************
     *          Call-back-Methods
     ***********************************************************************************************/

    /**
     * Registers the given student.
     * <p>
     * Notice: No checks are made if the registering student name matches the student name of the database, i.e. a
     * student may register with an existing username but another name etc.
     */
    public void registerStudent(StudentInfo studentInfo) {
        // Replaces the registered student outright; reports stay hidden until the next save or
        // check.
        config.studentInfo = studentInfo;
        // A new student registered, his/her submissions must be checked and thus resetting showStudentReports
        showStudentReports = false;
    }

    /**
     * This method creates the jxwf file of the submission and saves it to disc.
     */
    public void writeSubmissionJxwfFileToDisc(Path jxwfFile) throws IOException {
        // Remembers the chosen folder, so the next default name from getSubmissionJxwfFile points
        // to the same folder.
        config.jxwfDirectory = jxwfFile.getParent().toString();
        FileManager.createAndSaveJxwfFile(Paths.get(config.srcDirectory), jxwfFile, config);
        showStudentReports = true;
    }

    /**
     * Needs a registered student and a set jxwfDirectory; an unregistered student yields "null
     * null" in the name.
     */
    public Path getSubmissionJxwfFile() {
        // e.g. <submission name> - <first name> <last name> - <ISO date>.jxwf
        LocalDateTime now = LocalDateTime.now();
        // ISO_LOCAL_DATE formats as year-month-day digits, so one file name per submission and
        // student per day; a later save that day reuses the name.
        DateTimeFormatter df = DateTimeFormatter.ISO_LOCAL_DATE;
        String name =
                getSelectedSubmission().name + " - " + config.studentInfo.firstName + " " + config.studentInfo.lastName
                        + " - " + now.format(df) + ".jxwf";
        return Paths.get(config.jxwfDirectory).resolve(name);
    }

    public Submission getSelectedSubmission() {
        return submissions.getSelectedSubmission();
    }

    /**
     * This method calls the actual assertions and measurements to check the corresponding submission.
     */
    public boolean checkSubmission(WichtelWindowController controller) throws InterruptedException, IOException {
        // Returns true only if neither the submission nor any exercise has issues. On failure the
        // partial results are removed and hidden before the exception is rethrown.
        Submission submission = getSelectedSubmission();
        try {
            new Analyzer(config, submission, controller).runAnalysis();
        } catch (IOException | InterruptedException e) {
            // If execution raised exception, delete reports and statistics, since they are not
            // needed and could mislead
            submission.deleteReportsAndStatistics();
            // Student reports should not be shown then
            showStudentReports = false;
            // Pass on exception to the caller
            throw e;
        }
        // Reached only when the analysis finished without exception.
        showStudentReports = true;
        return !submission.hasSubmissionIssues() && !submission.hasExerciseIssues();
    }

    /* *********************************************************************************************
     *          Miscellaneous Methods
     ***********************************************************************************************/

    /**
     * This method returns a formatted String to be plotted to the GUI that contains the appropriate information of the
     * corresponding submission based on reports, statistics and other work achievements.
     */
    public String plotReportForStudent() {
        return wichtelReportPlotter.plotReportForStudent(submissions.getSelectedSubmission(), showStudentReports);
    }

    /**
     * Selects the given srcDirectory. Additionally, it resets showStudentReports to show that no analysis has been
     * performed yet.
     */
    @Override
    public void selectSrcDirectory(Path srcDirectory) {
        super.selectSrcDirectory(srcDirectory);
        showStudentReports = false;
    }

    @Override
    public void terminateWichtel(MainWindow view) {
        // PrivaRen keeps no student reports, so none are passed.
        ExitAndFailureManager.exitNormally(view, config, null);
    }
}

package privaren.main;

import common.configuration.Configuration;
import common.fileaccess.PathTools;
import common.main.CommonReportPlotter;

import java.nio.file.Paths;
import java.util.ArrayList;

import privaren.analysis.AssertionReport;
import privaren.analysis.Issue;
import privaren.submissions.Submission;
import privaren.submissions.exercises.Exercise;

/**
 * This class generates a String-report containing all results and general information of the selected submission for
 * students.
 */
public class WichtelReportPlotter extends CommonReportPlotter {
    private Submission submission;
    private boolean showStudentReports;
    Configuration config;

    /* *********************************************************************************************
     *          Constructor
     ***********************************************************************************************/
    public WichtelReportPlotter(Configuration config, ArrayList<StudentInfo> studentInfos) {
        super(studentInfos);
        this.config = config;
    }

    /* *********************************************************************************************
     *          Creating Report for Student
     ***********************************************************************************************/
    public String plotReportForStudent(Submission submission, boolean showStudentReports) {
        // Kept in fields because the helper methods read them; each call overwrites the values of
        // the previous one.
        this.submission = submission;
        this.showStudentReports = showStudentReports;

        // The header step clears the plot first, so reports must be appended after it, never
        // before.
        clearAndPlotHeader();
        createReportForStudents();
        return plot.toString();
    }

    /**
     * This method plots the header to the plot variable.
     */
    private void clearAndPlotHeader() {
        super.clearAndPlotHeader(config.selectedSubmissionIndex);
        // Plot src directory
        boolean srcDirectorySelected = PathTools.isValidDirectory(Paths.get(config.srcDirectory), "src");
        if (srcDirectorySelected) {
            line("Pfad zum src-Ordner:", config.srcDirectory);
        } else {
            line("Pfad zum src-Ordner: Nicht ausgewählt");
        }
        // Plot Students
        if (config.studentInfo.mail == null) {
            line("Student:", "Noch nicht registriert");
        } else {
            line("Student:", config.studentInfo.firstName, config.studentInfo.lastName + ",", config.studentInfo.mail);
        }
    }

    /* *********************************************************************************************
     *          Analysis Reports
     ***********************************************************************************************/

    /**
     * This method creates and prints the reports and statistical values for the submission.
     */
    private void createReportForStudents() {
        // Until a save or a completed check sets the flag, the plot holds only the header.
        if (showStudentReports) {
            createReports();
            createStatistics();
        }
    }

    /* *********************************************************************************************
     *          Reports
     ***********************************************************************************************/

    private void createReports() {
        printHeadline("Analyse der Abgabe");
        // If any execution exceptions occurred during jWichtel's program flow, then do not create exercise-specific
        // reports, because these are misleading for students.
        if (submission.hasSubmissionIssues()) {
            createSubmissionReports();
        } else {
            createExerciseReports();
        }
    }

    /**
     * This method prints the issues of the submission itself. Note that at least one issue exists if this method is
     * reached.
     */
    private void createSubmissionReports() {
        AssertionReport assertionReport = submission.assertionReport;
        for (Issue issue : assertionReport.issues) {
            iLine(issue.printIssue());
        }
    }

    private void createExerciseReports() {
        for (Exercise exercise : submission.exercises) {
            AssertionReport assertionReport = exercise.assertionReport;
            line("#Aufgabe:", exercise.titleOfExercise);
            // "ok" appears only for exercises whose report is empty; otherwise every issue is
            // listed.
            if (assertionReport.issues.isEmpty()) {
                iLine("ok");
            }
            for (Issue issue : assertionReport.issues) {
                iLine(issue.printIssue());
            }
        }
    }

    /* *********************************************************************************************
     *          Statistics
     ***********************************************************************************************/
    private void createStatistics() {
        // With no statistics, the headline is left out too.
        if (!submission.statistics.isEmpty()) {
            printHeadline("Statistische Auswertungen der Abgabe");
            for (String statistic : submission.statistics) {
                line(statistic);
            }
        }
    }
}

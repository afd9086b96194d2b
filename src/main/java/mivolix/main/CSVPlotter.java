/*
 * Turns evaluated student reports plus the full list of course members into semicolon-separated
 * CSV text. Each report becomes a row marked active. Each StudentInfo whose full name matches no
 * report is then written as an inactive row with empty evaluation cells, and one running counter
 * numbers both groups. The number of submission columns comes from the configured
 * selectedSubmissionIndex.
 */
package mivolix.main;

import common.configuration.Configuration;

import java.util.ArrayList;

import privaren.main.StudentInfo;

import mivolix.evaluation.Discussion;
import mivolix.evaluation.StudentReport;

public class CSVPlotter
{
    Configuration config;

    public CSVPlotter(Configuration config)
    {
        this.config = config;
    }

    public String plotCSVTable(ArrayList<StudentReport> studentReports, ArrayList<StudentInfo> studentInfos)
    {
        StringBuilder plot = new StringBuilder();

        // Header
        plot.append(";;Programmierung 1;Letztes Abgabedatum: 23.01.2022").append("\n\n");
        plot.append("Nr.").append(";");
        plot.append("Nachname").append(";");
        plot.append("Vorname").append(";");
        plot.append("Mail").append(";");
        plot.append("Kurs").append(";");
        plot.append("Aktivität").append(";");
        plot.append("Besprechung").append(";");
        // Columns A1 up to A(selectedSubmissionIndex+1) are emitted, so an index of 2 gives
        // A1;A2;A3; and an index of -1 gives none.
        for(int i = 0; i <= config.selectedSubmissionIndex; i++) plot.append("A").append((i+1)).append(";");
        plot.append("Fehlend").append(";");
        plot.append("Zulassung").append("\n");

        int counter = 0;
        // Starts as a copy of all members and shrinks as reports are matched, so the caller's list
        // is not changed.
        ArrayList<StudentInfo> inactiveStudents = new ArrayList<>(studentInfos);

        // Student data
        for(StudentReport studentReport : studentReports)
        {
            //Search for inactive students
            for(StudentInfo studentInfo : studentInfos)
            {
                // Matching is by full name: every member sharing the report's name is removed, and
                // a report with no matching member removes nothing.
                if(studentInfo.retrieveFullName().equals(studentReport.studentInfo.retrieveFullName()))
                {
                    inactiveStudents.remove(studentInfo);
                }
            }

            counter++;
            plot.append(counter).append(";");
            plot.append(studentReport.studentInfo.lastName).append(";");
            plot.append(studentReport.studentInfo.firstName).append(";");
            plot.append(studentReport.studentInfo.mail).append(";");
            plot.append(studentReport.studentInfo.studyProgram).append(";");
            plot.append("JA").append(";");
            String discussion;
            if (studentReport.discussion == Discussion.OK)
            {
                discussion = "JA";
            }
            else if (studentReport.discussion == Discussion.NOT_OK)
            {
                discussion = "NEIN";
            }
            else if( studentReport.discussion == Discussion.REPEAT)
            {
                discussion = "WDH";
            }
            else
            {
                discussion = "FEHLT";
            }
            plot.append(discussion).append(";");

            for(boolean submissionAvailable : studentReport.submissionsUpToSubmissionIndex)
            {
                plot.append(submissionAvailable ? "JA" : "NEIN").append(";");
            }

            plot.append(studentReport.missingSubmissions).append(";");
            // " Ja" carries a leading space so that both admission values are four characters
            // long.
            plot.append(studentReport.admissionOK ? " Ja" : "Nein").append("\n");
        }

        // Inactive students
        for(StudentInfo studentInfo : inactiveStudents)
        {
            // Members with this one fixed full name are left out of the inactive rows and do not
            // advance the counter.
            if(!studentInfo.retrieveFullName().equals("Max Mustermann"))
            {
                counter++;
                plot.append(counter).append(";");
                plot.append(studentInfo.lastName).append(";");
                plot.append(studentInfo.firstName).append(";");
                plot.append(studentInfo.mail).append(";");
                plot.append(studentInfo.studyProgram).append(";");
                plot.append("NEIN").append(";");
                // Empty cells keep the inactive row aligned with the header: one for Besprechung,
                // selectedSubmissionIndex+1 for the submission columns and one for Fehlend, before
                // Zulassung. Math.max stops repeat from receiving a negative count, which it would
                // reject.
                plot.append(";");
                plot.append(";".repeat(Math.max(0, config.selectedSubmissionIndex + 1)));
                plot.append(";");
                plot.append("Nein").append("\n");
            }
        }

        return plot.toString();
    }
}

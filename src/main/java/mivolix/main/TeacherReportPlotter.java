/*
 * Assembles plain-text teacher reports on top of CommonReportPlotter, using its plot buffer and
 * its line, printHeadline and padding helpers. Each public plot method first calls
 * clearAndPlotHeader, which adds the sample-solution directory, the zip file path and a mode line
 * after the inherited header. It then appends its own sections and returns the buffer as a string.
 * The reports cover statistics alone, a per-student table with statistics and error messages, and
 * the similarity of student files to the sample solution.
 */
package mivolix.main;

import common.configuration.Configuration;
import common.fileaccess.PathTools;
import common.main.CommonReportPlotter;

import java.nio.file.Paths;
import java.util.ArrayList;

import privaren.main.StudentInfo;

import mivolix.evaluation.CodeFile;
import mivolix.evaluation.Discussion;
import mivolix.evaluation.EvaluationStatistics;
import mivolix.evaluation.StudentReport;
import mivolix.evaluation.Submissions;

public class TeacherReportPlotter extends CommonReportPlotter
{
    Configuration config;

    public TeacherReportPlotter(Configuration config, ArrayList<StudentInfo> studentInfos)
    {
        super(studentInfos);
        this.config = config;
    }

    public String plotEvaluationStatisticsForTeacher(EvaluationStatistics evaluationStatistics)
    {
        clearAndPlotHeader();
        // With null statistics the result holds only the header.
        if(evaluationStatistics != null)
        {
            plotEvaluationStatistics(evaluationStatistics);
        }
        return plot.toString();
    }

    public String plotEvaluationReportForTeacher(EvaluationStatistics evaluationStatistics,
                                            ArrayList<StudentReport> studentReports)
    {
        clearAndPlotHeader();
        createEvaluationReports(evaluationStatistics, studentReports);
        return plot.toString();
    }

    public String plotSimilaritiesReportForTeacher(Submissions submissions)
    {
        clearAndPlotHeader();
        createSimilarities(submissions);
        return plot.toString();
    }

    /**
     * The inherited header for the selected submission is written first, so these lines always
     * follow it.
     */
    protected void clearAndPlotHeader()
    {
        super.clearAndPlotHeader(config.selectedSubmissionIndex);
        // The directory path is shown only when PathTools accepts it as a valid directory;
        // otherwise the line says that none was chosen.
        boolean sampleDirectorySelected = PathTools.isValidDirectory(Paths.get(config.sampleSolutionDirectory), "Programmierung 1");
        if(sampleDirectorySelected)
        {
            line("Projekt-Order für Musterlösung:", config.sampleSolutionDirectory);
        }
        else
        {
            line("Projekt-Order für Musterlösung: Nicht ausgewählt");
        }
        line("Pfad zur .zip-Datei:", config.selectedZipFile);
        line("Teacher Mode");
    }

    private void createSimilarities(Submissions submissions)
    {
        printHeadline("Ähnlichkeit zur Musterlösung");

        int longestFileName = 0;
        int longestStudentName = 0;
        // Two passes over the list: the first finds the widest student label and file name, and
        // the second pads every entry to those widths so the similarity column starts at the same
        // place on each line.
        ArrayList<CodeFile> similarities = submissions.resolveSimilarities(config.selectedSubmissionIndex, 15);
        for(CodeFile codeFile : similarities)
        {
            // Find longest name
            String fileName = codeFile.sampleFile.getFileName().toString();
            if(fileName.length() > longestFileName)
            {
                longestFileName = fileName.length();
            }
            String studentName =  codeFile.studentName + ": ";
            if(studentName.length() > longestStudentName)
            {
                longestStudentName = studentName.length();
            }
        }
        for(CodeFile codeFile : similarities)
        {
            String studentName =  codeFile.studentName + ": ";
            String fileName = codeFile.sampleFile.getFileName().toString();
            // The similarity is scaled by 100 and rounded, and one-digit results get a leading
            // space, so 0.074 becomes "( 7 %)" and 0.5 becomes "(50 %)", both the same width.
            long roundedSimilarity = Math.round(codeFile.similarity * 100.0);
            String formattedSimilarity = (roundedSimilarity <=9 ? " " + roundedSimilarity : roundedSimilarity) + " %";
            String similarity = "(" + formattedSimilarity + ")";
            line( addSpacesOrCut(studentName,longestStudentName) +
                    addSpacesOrCut(fileName, longestFileName) +
                    "  Ähnlichkeit  " + similarity + "  [Lösung]");
        }
    }

    private void createEvaluationReports(EvaluationStatistics evaluationStatistics,
                                             ArrayList<StudentReport> studentReports)
    {
        // Null statistics leave the report at the header; otherwise the sections come in this
        // order: table, statistics, then error messages.
        if(evaluationStatistics != null)
        {
            printHeadline("Auswertung der Abgaben");
            plotStudentTable(studentReports);
            plotEvaluationStatistics(evaluationStatistics);
            printHeadline("Fehler in Abgaben");
            plotErrors(studentReports);
        }
    }

    private void plotStudentTable(ArrayList<StudentReport> studentReports)
    {
        // The name column width is taken from all StudentInfos held by the superclass, not only
        // from those that have reports.
        int longestNameLength = findLongestName(studentInfos);

        String discussion;
        for(StudentReport studentReport : studentReports)
        {
            StringBuilder result = new StringBuilder();
            if (studentReport.discussion == Discussion.OK)
            {
                discussion = "[Passed]";
            }
            else if (studentReport.discussion == Discussion.NOT_OK)
            {
                discussion = "[Failed]";
            }
            else if( studentReport.discussion == Discussion.REPEAT)
            {
                discussion = "[Repeat]";
            }
            else
            {
                discussion = "[NotYet]";
            }
            // Every cell is padded to a fixed width: the 8-character discussion label to 9, the
            // admission value to 5 and each submission flag to 5. Rows with the same number of
            // flags therefore line up up to the Fehlend count.
            discussion = addSpacesOrCut(discussion, 9);
            result.append("Gespräch ").append(discussion);

            result.append("Zulassung ").
                   append(addSpacesOrCut(studentReport.admissionOK ? " Ja" : "Nein", 5));

            for(boolean submissionAvailable : studentReport.submissionsUpToSubmissionIndex)
            {
                result.append(submissionAvailable ?
                                addSpacesOrCut("[OK]", 5) :
                                addSpacesOrCut("[NA]", 5));
            }

            result.append("Fehlend ").append(studentReport.missingSubmissions);
            String name = studentReport.studentInfo.retrieveFullName();
            // The label name + ": " is fitted to longestNameLength+1 characters. A name of exactly
            // that length keeps its colon but loses the trailing space, and shorter names are
            // padded.
            line(addSpacesOrCut(name + ": ", longestNameLength + 1), result.toString());
        }
    }

    public void plotEvaluationStatistics(EvaluationStatistics evaluationStatistics)
    {
        printHeadline("Statistiken");

        int numberOfActiveStudents = evaluationStatistics.numberOfActiveStudents;
        // Without active students every quota is 0 %, so the divisor is at least 1.
        int quotaDivisor = Math.max(numberOfActiveStudents, 1);

        StringBuilder submissionNr = new StringBuilder();
        StringBuilder submissions = new StringBuilder();
        StringBuilder percent = new StringBuilder();
        int desiredLength = 7;
        // Reads studentsWithCorrectSubmission up to selectedSubmissionIndex, so that array must be
        // at least selectedSubmissionIndex+1 long.
        for(int i = 0; i <= config.selectedSubmissionIndex; i++)
        {
            submissionNr.append(addSpacesOrCut("Nr " + (i+1), desiredLength));
            submissions.append(addSpacesOrCut(String.valueOf(evaluationStatistics.studentsWithCorrectSubmission[i]), desiredLength));
            // Integer division truncates: 2 correct of 3 active gives 200/3 = 66 %.
            percent.append(addSpacesOrCut(((evaluationStatistics.studentsWithCorrectSubmission[i]*100)/ quotaDivisor) + " %", desiredLength));
        }
        line("Abgabe:     " + submissionNr);
        line("Korrekt:    " + submissions);
        line("Quote:      " + percent);
        line(" ");
        line("Studierende in iLearn:   " + (studentInfos.size()-1));
        line("Aktive Studierende:      " + numberOfActiveStudents);
        line("Fehlerhafte Abgaben:     " + evaluationStatistics.studentsWithSubmissionErrors);
        line("Zugelassen bisher:       " + evaluationStatistics.studentsThatCanAchieveAdmission);
        // The not-admitted count is derived as active minus admissible, not read from the
        // statistics.
        line("Nicht zugelassen bisher: " + (numberOfActiveStudents - evaluationStatistics.studentsThatCanAchieveAdmission));
        line(" ");
        line("Zulassungsquote:         " + (evaluationStatistics.studentsThatCanAchieveAdmission * 100)/ quotaDivisor + " %");
        // The two quotas truncate separately, so they can sum to less than 100: 1 admissible of 3
        // active gives 33 % and 66 %.
        line("Ablehnungsqote:          " + ((numberOfActiveStudents - evaluationStatistics.studentsThatCanAchieveAdmission) * 100)/ quotaDivisor + " %");
    }


    private void plotErrors(ArrayList<StudentReport> studentReports)
    {
        for(StudentReport studentReport : studentReports)
        {
            StringBuilder result = new StringBuilder();
            // Only reports that have an error message and whose mails are not switched off are
            // listed.
            if(studentReport.errorMessage != null && !studentReport.doNotSendMailsAnymore)
            {
                result.append(studentReport.studentInfo.retrieveFullName()).append("\n");
                // String.indent prefixes each line of the message with two spaces and ends every
                // line with a line feed, so a multi-line message stays grouped under the name.
                result.append(studentReport.errorMessage.indent(2));
                line(result.toString());
            }
        }
    }
}

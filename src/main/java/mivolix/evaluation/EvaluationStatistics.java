/*
 * Tallies class-wide counts from the student reports once, in the constructor, so the public
 * counters are a snapshot. Each report must already have run
 * updateReportForSelectedSubmissionIndex with the same selected index, because its
 * submissionsUpToSubmissionIndex is read at every index up to that one.
 */
package mivolix.evaluation;

import common.configuration.Configuration;

import java.util.ArrayList;

public class EvaluationStatistics {
    private final Configuration config;
	private final ArrayList<StudentReport> studentReports;

    /**
     * Entry i counts the students whose submission at index i is available; the array holds
     * selected index plus one entries.
     */
    public int[] studentsWithCorrectSubmission;
    public int studentsWithSubmissionErrors;
    public int studentsThatCanAchieveAdmission;
    public int numberOfActiveStudents;

	public EvaluationStatistics(Configuration config, ArrayList<StudentReport> studentReports) {
        this.config = config;
        this.studentReports = studentReports;
        studentsWithCorrectSubmission = new int[config.selectedSubmissionIndex + 1];
        createEvaluationReport();
	}

    private void createEvaluationReport() {
    	for(StudentReport studentReport: studentReports) {
        	numberOfActiveStudents++;
            if(studentReport.errorMessage != null) studentsWithSubmissionErrors++;
        	for(int submissionNr = 0; submissionNr <= config.selectedSubmissionIndex; submissionNr++) {
        		if(studentReport.submissionsUpToSubmissionIndex[submissionNr]) studentsWithCorrectSubmission[submissionNr]++;
        	}
            if(studentReport.admissionOK) studentsThatCanAchieveAdmission++;
        }
    }

}

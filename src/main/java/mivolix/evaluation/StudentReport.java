/*
 * Holds one student's evaluation: identity, discussion state and code files, which are serialized,
 * plus admission flags derived at runtime. setAvailableSubmissions must be called before
 * updateReportForSelectedSubmissionIndex, which reads the stored availability array.
 */
package mivolix.evaluation;

import com.fasterxml.jackson.annotation.JsonIgnore;

import common.configuration.Configuration;

import java.util.ArrayList;

import privaren.main.StudentInfo;

public class StudentReport {
	public StudentInfo studentInfo;
	public Discussion discussion;
	public ArrayList<CodeFile> codeFiles;
	@JsonIgnore
	public boolean[] submissionsUpToSubmissionIndex;
	@JsonIgnore
	public boolean admissionOK;
	@JsonIgnore
	public boolean admissionEndangered;
	@JsonIgnore
	public boolean admissionDenied;
	@JsonIgnore
	public boolean doNotSendMailsAnymore;
	@JsonIgnore
	public int missingSubmissions;
	@JsonIgnore
	public String errorMessage;
	/**
	 * Availability per submission number as supplied by the evaluator. It must hold at least
	 * selected index plus one entries for the copy to succeed.
	 */
	private boolean[] submissions;
	private Configuration config;


	public StudentReport(){
	}

	public StudentReport(StudentInfo studentInfo, Configuration config) {
		this.studentInfo = studentInfo;
		this.config = config;
		admissionOK = false;
		discussion = Discussion.NONE;
		codeFiles = new ArrayList<>();
	}

	public void setAvailableSubmissions(boolean[] submissions, String errorMessage) {
		this.submissions = submissions;
		this.errorMessage = errorMessage;
	}

	public void updateReportForSelectedSubmissionIndex(){
		this.submissionsUpToSubmissionIndex = new boolean[config.selectedSubmissionIndex + 1];
		// Copies only the prefix up to the selected index, so index 4 takes entries 0 to 4.
		System.arraycopy(submissions, 0, submissionsUpToSubmissionIndex, 0, submissionsUpToSubmissionIndex.length);
		missingSubmissions = 0;
		for(boolean submissionAvailable: submissionsUpToSubmissionIndex) {
			// With entries true, false, true, false, false, missingSubmissions is 3, so admission
			// is still OK.
			if(!submissionAvailable) missingSubmissions++;
		}
		// Exactly one of OK (up to 3 missing), Endangered (4) and Denied (5 or more) is true. With 6
		// or more, doNotSendMailsAnymore is true as well.
		admissionOK = missingSubmissions <= 3;
		admissionEndangered = missingSubmissions == 4;
		admissionDenied = missingSubmissions >= 5;
		doNotSendMailsAnymore = missingSubmissions >= 6;
	}

}

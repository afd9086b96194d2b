/*
 * Pairs one student source file with its sample solution file. Only the fields without JsonIgnore
 * take part in Jackson serialization; the rest are filled at runtime by the second constructor.
 */
package mivolix.evaluation;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.nio.file.Path;

public class CodeFile {
	public String fileName;
    public int submissionIndex;
	public boolean problem;
	public boolean solved;
	public boolean sendMail;
	public String mailContent;
	@JsonIgnore
	public String studentName;
	@JsonIgnore
	public String exerciseName;
	@JsonIgnore
	public Path sampleFile;
	@JsonIgnore
	public Path studentFile;
	@JsonIgnore
	public double similarity;

	/**
	 * Jackson uses this no-argument constructor when it reads saved entries back.
	 */
	public CodeFile() {}

	public CodeFile(Path sampleFile, Path studentFile, String exerciseName, String studentName, double similarity, int submissionIndex) {
		this.sampleFile = sampleFile;
		this.studentFile = studentFile;
		this.exerciseName = exerciseName;
		this.fileName = studentFile.getFileName().toString();
		this.studentName = studentName;
		this.similarity = similarity;
		this.submissionIndex = submissionIndex;
		this.mailContent = "";
	}

}

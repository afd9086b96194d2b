/*
 * Groups student records under one study program and a file name; the list starts empty and, being
 * public and mutable, is filled from outside.
 */
package common.students;

import java.io.Serializable;
import java.util.ArrayList;

import privaren.main.StudentInfo;
import privaren.main.StudyProgram;

public class StudentTable implements Serializable
{
	/**
	 * Serialization version; changing it makes previously serialized tables fail to deserialize.
	 */
	protected static final long serialVersionUID = 100L;
	
	public final StudyProgram studyProgram;
	public final String fileName;
	public final ArrayList<StudentInfo> studentInfos;

	public StudentTable(StudyProgram studyProgram, String fileName)
	{
        this.studyProgram = studyProgram;
        this.fileName = fileName;
        this.studentInfos = new ArrayList<>();
    }
}

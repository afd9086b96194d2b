/*
 * Builds one student table per CSV file in a fixed directory and saves them all through
 * FileManager. Each file's study program comes from its name ending, and each data row becomes a
 * StudentInfo. The finished tables are written to disk before a summary is printed, giving each
 * table's file name, program and row count.
 */
package mivolix.crawler;

import common.fileaccess.FileManager;
import common.students.StudentTable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import privaren.main.StudentInfo;
import privaren.main.StudyProgram;

public class StudentFileCrawler {

    public static void main(String[] args) throws IOException, ClassNotFoundException {
    	StudentFileCrawler studentFileCrawler = new StudentFileCrawler();
    	studentFileCrawler.readStudentCSV();
    }

    public void readStudentCSV() throws IOException {
    	Path studentSrcPath = Paths.get("C:\\NextCloud\\TH-Deg\\Alle IDEs\\Programmierung 1\\Studentenlisten");
		File[] studentCSV =  Objects.requireNonNull(studentSrcPath.toFile().listFiles());
		StudentTable[] studentTables = new StudentTable[studentCSV.length];
    	// A file whose name matches neither ending keeps the program of the file before it, or
    	// KI_B if it is the first file.
    	StudyProgram studyProgram = StudyProgram.KI_B;
		for (int table = 0; table < studentCSV.length; table++) {
			if(studentCSV[table].getName().endsWith("KI-B.csv")) {
				studyProgram = StudyProgram.KI_B;
			} else if (studentCSV[table].getName().endsWith("WIDAS-B.csv")) {
				studyProgram = StudyProgram.WIDAS_B;
			}
			studentTables[table] = new StudentTable(studyProgram, studentCSV[table].getName());
			String csv = Files.readString(studentCSV[table].toPath(), StandardCharsets.UTF_8);
	        String[] lines = csv.split("\\R");
	        // Starting at 1 skips the header row. Each later row must hold at least three
	        // comma-separated fields once quotes are stripped, or indexing infos throws.
	        for (int i = 1; i < lines.length; i++) {
	            String line = lines[i].replaceAll("\"", "");
	            String[] infos =  line.split(",");
	            studentTables[table].studentInfos.add(new StudentInfo(infos[0], infos[1], infos[2], studyProgram));
	        }
		}
		FileManager.writeStudentTablesToDisk(studentTables);
		System.out.println("Reading Student.csv:\n");
        for (StudentTable studentTable : studentTables) {
	        System.out.println(studentTable.fileName);
	        System.out.println(studentTable.studyProgram);
	        System.out.println(studentTable.studentInfos.size());
	        System.out.println();
        }

    }

}

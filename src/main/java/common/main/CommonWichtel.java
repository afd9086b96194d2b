/*
 * Provides the abstract model base. Construction loads the configuration into the given
 * Configuration, reads the student tables, merges their student infos into one sorted list without
 * duplicates, and checks write access to the user directory. Each failing step is rethrown as an
 * IOException with a German message and the original cause. The select methods only store values
 * as strings in the configuration, and terminateWichtel in a subclass decides how the program
 * ends.
 */
package common.main;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathManager;
import common.gui.MainWindow;
import common.students.StudentTable;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;

import privaren.main.StudentInfo;

public abstract class CommonWichtel {

    // Models (Domain classes)
    public ArrayList<StudentInfo> studentInfos;
    /**
     * These are the tables read from disk. studentInfos is derived from them.
     */
    protected StudentTable[] studentTables;

    protected final Configuration config;

    /**
     * Either both student fields are filled or construction fails with an IOException.
     */
    public CommonWichtel(Configuration config) throws IOException {
        this.config = config;
        readConfigurationsAndTestWriteAccess();
    }

    /**
     * The order is configuration, then students, then the write test, so a failed read ends the
     * sequence before disk writing is tried.
     */
    public void readConfigurationsAndTestWriteAccess() throws IOException {
        // read configuration from disk
        try {
            FileManager.readConfigurationFromDisk(config);
        } catch (IOException e) {
            throw new IOException("Kein Lesezugriff möglich: Die Konfigurationsdatei \"privaren.conf\" konnte nicht gelesen werden! \n", e);
        }
        // read students infos
        try {
            studentTables = FileManager.readStudentTablesFromDisk();
            studentInfos = resolveStudentInfos();
        } catch (IOException | ClassNotFoundException e) {
            throw new IOException("Kein Lesezugriff möglich: Studenten-Infos konnten nicht gelesen werden! \n", e);
        }
        // test write access
        try {
            PathManager.testDiscWriteAccess();
        } catch (IOException e) {
            throw new IOException("Kein Schreibzugriff auf das Benutzerverzeichnis! \n", e);
        }
    }

    /**
     * Duplicates across tables are removed by StudentInfo's equals and hashCode, then the list is
     * sorted by full name. Empty tables give an empty list.
     */
    private ArrayList<StudentInfo> resolveStudentInfos() {
        HashSet<StudentInfo> infoSet = new HashSet<>();
        for (StudentTable studentTable : studentTables) {
            infoSet.addAll(studentTable.studentInfos);
        }
        ArrayList<StudentInfo> allStudentInfos = new ArrayList<>(infoSet);
        allStudentInfos.sort(Comparator.comparing(StudentInfo::retrieveFullName));
        return allStudentInfos;
    }


    /**
     * Selects the source-directory.
     * @param srcDirectory - the path to the source-directory to save
     */
    public void selectSrcDirectory(Path srcDirectory) {
        config.srcDirectory = srcDirectory.toString();
    }

    public void selectSampleSolutionDirectory(Path sampleSolutionDirectory) {
        config.sampleSolutionDirectory = sampleSolutionDirectory.toString();
    }

    /**
     * The index is stored without a range check, and startUp later passes it to the selector.
     */
    public void selectSubmissionIndex(int selectedSubmission) {
        config.selectedSubmissionIndex = selectedSubmission;
    }

    public abstract void terminateWichtel(MainWindow view);
}

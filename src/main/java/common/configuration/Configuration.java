package common.configuration;

import common.fileaccess.PathManager;

import java.io.Serializable;

import privaren.main.StudentInfo;

/**
 * This class saves information about the currently selected and opened submission.
 */
public class Configuration implements Serializable {

    protected static final long serialVersionUID = 103;

    /**
     * The selected submission index
     */
    public int selectedSubmissionIndex;

    /**
     * The provided info from the user himself
     */
    public StudentInfo studentInfo;

    /**
     * Source directory of the current submission
     */
    public String srcDirectory;

    /**
     * The jxwf directory that has been chosen to select a submission
     */
    public String jxwfDirectory;

    /**
     * The zip file path that has been chosen to select a submission
     */
    public String selectedZipFile;

    /**
     * The sample solution directory path that has been chosen to select a submission
     */
    public String sampleSolutionDirectory;

    public Configuration() {
        String home = PathManager.getHomeDirectory().toString();

        this.selectedSubmissionIndex = 0;
        this.studentInfo = null;
        this.srcDirectory = home;
        this.jxwfDirectory = home;
        this.selectedZipFile = home;
        this.sampleSolutionDirectory = home;
    }
}

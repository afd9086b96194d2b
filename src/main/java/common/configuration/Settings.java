package common.configuration;

/**
 * Settings which need to be set by the teacher to adjust the Wichtel for the relevant Lecture
 */
public class Settings {

    /**
     * The number of submissions that are visible to the student of this lecture
     */
    public static final int NUMBER_OF_VISIBLE_SUBMISSIONS = 12;

    /**
     * The current version of the wichtel.
     */
    public static final String VERSION = "PrivaRen_2022.01.13";

    /**
     * The name of the lecture that you hold
     */
    public static final String LECTURE_NAME = "Programmierung 1";

    /**
     * Your mail
     */
    public static final String LECTURERS_MAIL = "lecturer@university.example";

    /**
     * The Java version of this wichtel.
     */
    public static final int JAVA_COMPATIBILITY_VERSION = 13;

    /**
     * The maximum number of delayed submissions a student can have.
     */
    public static final int MAXIMUM_DELAYED_SUBMISSIONS = 3;

    /**
     * Final date for submissions.
     * Format: (dd.mm.yyyy)
     */
    public static final String FINAL_DATE_FOR_SUBMISSIONS = "23.01.2022";

    /**
     * The content of the status bar
     */
    public static final String STATUS_INFO = VERSION + " - Prof. Dr. Max Mustermann  ";

}

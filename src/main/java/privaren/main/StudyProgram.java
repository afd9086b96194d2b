package privaren.main;

/**
 * Enum containing the initialisms of the study programs supported by jWichtel.
 */
public enum StudyProgram {
    /**
     * Each constant is the initialism of one supported study program.
     */
    WIDAS_B,
    KI_B
}

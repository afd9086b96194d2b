package mivolix.evaluation;

/**
 * State of the discussion with a student. Clicking the tag in the table steps to the next
 * constant, so the order is [NotYet], [Passed], [Failed], [Repeat].
 */
public enum Discussion {
    NONE,
    OK,
    NOT_OK,
    REPEAT
}

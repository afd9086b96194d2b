/*
 * Unchecked exception that only passes its message to RuntimeException.
 */
package privaren.analysis.junit;

public class AssertionNotSupportedException extends RuntimeException {
    public AssertionNotSupportedException(String message) {
        super(message);
    }
}

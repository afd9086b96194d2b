/*
 * Checked exception signalling a failed strict assertion; StyleAsserter throws it when its
 * exercise report has issues.
 */
package privaren.analysis;

public class StrictAssertionFailedException extends Exception {

    public StrictAssertionFailedException() {}

    public StrictAssertionFailedException(String message) {
        super(message);
    }

    public StrictAssertionFailedException(Throwable cause) {
        super(cause);
    }
}

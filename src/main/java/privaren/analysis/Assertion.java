package privaren.analysis;

import java.io.IOException;

/**
 * It has a single abstract method, so a lambda taking a String can implement it.
 */
@FunctionalInterface
public interface Assertion {
	/**
	 * Asserts a string.
	 *
	 * @param string The string to assert
	 * @return True if the assertion was successful, false otherwise.
	 * @throws IOException If some file could not be accessed.
	 */
	boolean assertString(final String string) throws IOException;
}

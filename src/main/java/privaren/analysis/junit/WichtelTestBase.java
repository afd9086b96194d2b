package privaren.analysis.junit;

import java.util.Objects;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Base class of every WichtelTest. {@link JunitTestAsserter} reads the ConsoleLauncher's output: the
 * last test prints "[ALL_TESTS_EXECUTED]" and fails on purpose, so a clean run shows exactly one
 * failure, whose message starts with "[...]" where the report cuts the text of a crash. A failed
 * check prints its message between "[startofmessage]" and "[endofmessage]".
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public abstract class WichtelTestBase {

    @Test
    @Order(Integer.MAX_VALUE)
    public void allTestsExecuted() {
        System.out.println("[ALL_TESTS_EXECUTED]");
        Assertions.fail("[...] Alle Tests wurden ausgeführt.");
    }

    protected static void assertTrue(boolean condition, String message) {
        if (!condition) {
            System.out.println("[startofmessage]" + message + "[endofmessage]");
            Assertions.fail(message);
        }
    }

    protected static void assertEquals(Object expected, Object actual, String message) {
        assertTrue(Objects.equals(expected, actual),
                message + "\nErwartet: " + expected + "\nTatsächlich: " + actual);
    }
}

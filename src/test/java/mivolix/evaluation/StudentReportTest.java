/*
 * Checks how StudentReport sets its admission flags from the number of missing submissions out of
 * twelve, with the twelfth submission selected.
 */
package mivolix.evaluation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import common.configuration.Configuration;

import org.junit.jupiter.api.Test;

class StudentReportTest {

    /**
     * @return admissionOK, admissionEndangered, admissionDenied, doNotSendMailsAnymore for the
     * number of missing submissions out of 12
     */
    private static boolean[] admission(int missing) {
        Configuration config = new Configuration();
        // Index 11 is the twelfth submission.
        config.selectedSubmissionIndex = 11;
        StudentReport report = new StudentReport(null, config);
        // The array has 13 slots but only slots from missing up to 11 are set; for missing = 4,
        // slots 0 to 3 stay false, 4 to 11 are true and slot 12 stays false.
        boolean[] submissions = new boolean[13];
        for (int i = missing; i < 12; i++) {
            submissions[i] = true;
        }
        report.setAvailableSubmissions(submissions, null);
        report.updateReportForSelectedSubmissionIndex();
        assertEquals(missing, report.missingSubmissions);
        return new boolean[] {report.admissionOK, report.admissionEndangered, report.admissionDenied, report.doNotSendMailsAnymore};
    }

    @Test
    void admissionFollowsTheNumberOfMissingSubmissions() {
        // As asserted: up to 3 missing gives OK, 4 endangered, 5 denied, and at 6 mails stop as
        // well.
        assertArrayEquals(new boolean[] {true, false, false, false}, admission(0));
        assertArrayEquals(new boolean[] {true, false, false, false}, admission(3));
        assertArrayEquals(new boolean[] {false, true, false, false}, admission(4));
        assertArrayEquals(new boolean[] {false, false, true, false}, admission(5));
        assertArrayEquals(new boolean[] {false, false, true, true}, admission(6));
    }
}

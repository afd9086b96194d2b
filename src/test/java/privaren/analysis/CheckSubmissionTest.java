package privaren.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import privaren.PrivaRenFixture;
import privaren.submissions.Submission;

import org.junit.jupiter.api.Test;

class CheckSubmissionTest extends PrivaRenFixture {

    private Path pi() throws Exception {
        register("anna.schmidt@stud.hochschule.example");
        return project("pi", 10);
    }

    private static void replace(Path file, String from, String to) throws Exception {
        String code = Files.readString(file);
        assertTrue(code.contains(from));
        Files.writeString(file, code.replace(from, to));
    }

    @Test
    void correctPiPassesItsJunitTest() throws Exception {
        Submission submission = check(pi(), 10);
        assertEquals("", issues(submission, "Pi"));
    }

    @Test
    void failedJunitCheckIsReportedWithItsMessage() throws Exception {
        Path src = pi();
        replace(src.resolve("pi/Pi.java"), "        BigDecimal pi = arctan", "        if (terms > 100) {\n            return BigDecimal.ZERO;\n        }\n        BigDecimal pi = arctan");
        String issues = issues(check(src, 10), "Pi");
        assertTrue(issues.contains("approximatePi(1000, 10) liefert keine Näherung von Pi: 0"), issues);
    }

    @Test
    void crashInJunitTestIsReported() throws Exception {
        Path src = pi();
        replace(src.resolve("pi/Pi.java"), "        BigDecimal pi = arctan", "        if (terms > 100) {\n            throw new IllegalStateException(\"kaputt\");\n        }\n        BigDecimal pi = arctan");
        String issues = issues(check(src, 10), "Pi");
        assertTrue(issues.contains("Das Programm ist beim Test abgestürzt.") && issues.contains("kaputt"), issues);
    }

    @Test
    void testThatEndsTheJvmLeavesTestsUnexecuted() throws Exception {
        Path src = pi();
        replace(src.resolve("pi/Pi.java"), "        BigDecimal pi = arctan", "        if (terms > 100) {\n            System.exit(0);\n        }\n        BigDecimal pi = arctan");
        String issues = issues(check(src, 10), "Pi");
        assertTrue(issues.contains("Es wurden nicht alle Junit-Tests ausgeführt."), issues);
    }

    @Test
    void checkstyleFindingIsReported() throws Exception {
        Path src = pi();
        replace(src.resolve("pi/Pi.java"), "BigDecimal sum = BigDecimal.ZERO;", "BigDecimal Sum = BigDecimal.ZERO;\n        BigDecimal sum = Sum;");
        String issues = issues(check(src, 10), "Pi");
        assertTrue(issues.contains("[LocalVariableNameCheck]"), issues);
    }

    @Test
    void correctSubmissionHasNoIssuesAndShowsStatistics() throws Exception {
        register("anna.schmidt@stud.hochschule.example");
        Path src = project("abgabe5", 5);
        Submission submission = check(src, 5);
        assertEquals("", issues(submission, "Methods") + issues(submission, "WeatherStation"));
        String report = wichtel.plotReportForStudent();
        assertTrue(report.contains("#Aufgabe: Methods \n  ok") && report.contains("Anzahl Klassen: 2"), report);
    }
}

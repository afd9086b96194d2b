package privaren.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import privaren.PrivaRenFixture;
import privaren.submissions.Submission;

import org.junit.jupiter.api.Test;

class CheckSubmissionTest extends PrivaRenFixture {

    /**
     * Checks the Pi project of "Abgabe 10" after replacing a piece of its code and returns the
     * issues of the exercise Pi.
     */
    private String piIssuesWith(String from, String to) throws Exception {
        register("anna.schmidt@stud.hochschule.example");
        Path file = project("pi", 10).resolve("pi/Pi.java");
        String code = Files.readString(file);
        assertTrue(code.contains(from));
        Files.writeString(file, code.replace(from, to));
        return issues(check(file.getParent().getParent(), 10), "Pi");
    }

    /**
     * The same, with the statement put at the start of approximatePi for the JUnit test's calls.
     */
    private String piIssuesWhenJunitTestCalls(String statement) throws Exception {
        String start = "        BigDecimal pi = arctan";
        return piIssuesWith(start, "        if (terms > 100) {\n            " + statement + "\n        }\n" + start);
    }

    @Test
    void correctPiPassesItsJunitTest() throws Exception {
        assertEquals("", piIssuesWith("", ""));
    }

    @Test
    void failedJunitCheckIsReportedWithItsMessage() throws Exception {
        String issues = piIssuesWhenJunitTestCalls("return BigDecimal.ZERO;");
        assertTrue(issues.contains("approximatePi(1000, 10) liefert keine Näherung von Pi: 0"), issues);
    }

    @Test
    void crashInJunitTestIsReported() throws Exception {
        String issues = piIssuesWhenJunitTestCalls("throw new IllegalStateException(\"kaputt\");");
        assertTrue(issues.contains("Das Programm ist beim Test abgestürzt.") && issues.contains("kaputt"), issues);
    }

    @Test
    void testThatEndsTheJvmLeavesTestsUnexecuted() throws Exception {
        String issues = piIssuesWhenJunitTestCalls("System.exit(0);");
        assertTrue(issues.contains("Es wurden nicht alle Junit-Tests ausgeführt."), issues);
    }

    @Test
    void checkstyleFindingIsReported() throws Exception {
        String issues = piIssuesWith("BigDecimal sum = BigDecimal.ZERO;", "BigDecimal Sum = BigDecimal.ZERO;\n        BigDecimal sum = Sum;");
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

    @Test
    void projectOfAnotherSubmissionIsNotAnalysed() throws Exception {
        register("anna.schmidt@stud.hochschule.example");
        Submission submission = check(project("abgabe5", 5), 6);
        assertTrue(issues(submission, "").contains("Erwarteter Modulname: Abgabe 6"), issues(submission, ""));
        assertTrue(submission.exercises.stream().noneMatch(exercise -> exercise.assertionReport.hasIssues()));
        assertTrue(submission.statistics.isEmpty());
    }
}

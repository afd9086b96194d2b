package privaren.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.TestSupport;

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
        // The project is copied to src and the file is src/pi/Pi.java, so two getParent calls lead
        // back to src for the check.
        Path file = project("pi", 10).resolve("pi/Pi.java");
        String code = Files.readString(file);
        // Fails early if the project no longer contains the text to replace; with an empty from,
        // contains is true and replace leaves the file unchanged.
        assertTrue(code.contains(from));
        Files.writeString(file, code.replace(from, to));
        return issues(check(file.getParent().getParent(), 10), "Pi");
    }

    /**
     * The same, with the statement put at the start of approximatePi for the JUnit test's calls.
     */
    private String piIssuesWhenJunitTestCalls(String statement) throws Exception {
        String start = "        BigDecimal pi = arctan";
        // The guard runs the statement only for calls with more than 100 terms:
        // approximatePi(1000, 10) from the JUnit test takes the branch, which is why that call
        // appears in the failure message below.
        return piIssuesWith(start, "        if (terms > 100) {\n            " + statement + "\n        }\n" + start);
    }

    @Test
    void correctPiPassesItsJunitTest() throws Exception {
        // Empty strings leave Pi.java as it was copied, so no issues are expected.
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
        // The report then says that not all JUnit tests were run, and the check still returns.
        assertTrue(issues.contains("Es wurden nicht alle Junit-Tests ausgeführt."), issues);
    }

    @Test
    void checkstyleFindingIsReported() throws Exception {
        // Declaring an upper-case local and assigning it to sum keeps the code compiling with the
        // same result while breaking the naming rule.
        String issues = piIssuesWith("BigDecimal sum = BigDecimal.ZERO;", "BigDecimal Sum = BigDecimal.ZERO;\n        BigDecimal sum = Sum;");
        assertTrue(issues.contains("[LocalVariableNameCheck]"), issues);
    }

    @Test
    void correctSubmissionHasNoIssuesAndShowsStatistics() throws Exception {
        register("anna.schmidt@stud.hochschule.example");
        Path src = project("abgabe5", 5);
        Submission submission = check(src, 5);
        // Both exercises of Abgabe 5 must be free of issues, and concatenating them lets one
        // assertion cover both.
        assertEquals("", issues(submission, "Methods") + issues(submission, "WeatherStation"));
        String report = wichtel.plotReportForStudent();
        assertTrue(report.contains("#Aufgabe: Methods \n  ok") && report.contains("Anzahl Klassen: 2"), report);
    }

    @Test
    void interfaceEnumNestedClassGenericGetterAndSiblingClassesAreAnalysed() throws Exception {
        register("anna.schmidt@stud.hochschule.example");
        Path src = project("pi", 10);
        // Adds an interface, an enum, a class with a generic getter, a subclass with a nested
        // class and a second subclass next to Pi.
        TestSupport.write(src.resolve("pi/Shape.java"), "package pi;\n\npublic interface Shape {\n    double area();\n}\n");
        TestSupport.write(src.resolve("pi/Unit.java"), "package pi;\n\npublic enum Unit {\n    DEGREE, RADIAN\n}\n");
        TestSupport.write(src.resolve("pi/Base.java"), """
                package pi;

                import java.util.HashMap;
                import java.util.Map;

                public class Base {
                    private final Map<String, Integer> scores;

                    public Base() {
                        scores = new HashMap<>();
                    }

                    public Map<String, Integer> getScores() {
                        return scores;
                    }
                }
                """);
        TestSupport.write(src.resolve("pi/Car.java"), "package pi;\n\npublic class Car extends Base {\n\n    class Wheel {\n    }\n}\n");
        TestSupport.write(src.resolve("pi/CarSport.java"), "package pi;\n\npublic class CarSport extends Base {\n}\n");
        String issues = issues(check(src, 10), "Pi");
        // The getter that returns a Map field is not reported as a getter or setter issue, while a
        // visibility issue is expected among the rest.
        assertFalse(issues.contains("Getter/Setter"), issues);
        assertTrue(issues.contains("Die Klasse hat nicht die passende Sichtbarkeit"), issues);
        String report = wichtel.plotReportForStudent();
        // Each subclass appears in the report as a line with its parent, Base <- Car and Base <-
        // CarSport.
        assertTrue(report.contains("Base <- Car\n") && report.contains("Base <- CarSport"), report);
    }

    @Test
    void simpleTestSetsTheVariableItNames() throws Exception {
        register("anna.schmidt@stud.hochschule.example");
        // Written by hand instead of copied; the 3 in the folder name matches the submission
        // checked below.
        Path src = tmp.resolve("Programmierung 1/Abgabe 3/src");
        TestSupport.write(src.resolve("quadrieren/Quadrieren.java"), """
                package quadrieren;

                public class Quadrieren {

                    public static void main(String[] args) {
                        int untergrenze = 1;
                        int anfang = 2;
                        int grenze = 100;
                        int ergebnis = anfang;
                        int anzahl = 0;
                        while (ergebnis < grenze && ergebnis > untergrenze) {
                            ergebnis = ergebnis * ergebnis;
                            anzahl++;
                        }
                        System.out.println("Anfang: " + anfang);
                        System.out.println("Grenze: " + grenze);
                        System.out.println("Ergebnis: " + ergebnis);
                        System.out.println("Die Zahl wurde insgesamt " + anzahl
                                + " mal quadriert.");
                    }
                }
                """);
        assertEquals("", issues(check(src, 3), "Quadrieren"));
    }

    @Test
    void projectOfAnotherSubmissionIsNotAnalysed() throws Exception {
        register("anna.schmidt@stud.hochschule.example");
        // Abgabe 5 is checked as submission 6, so the module-name mismatch is reported at
        // submission level, no exercise gets issues and no statistics are made.
        Submission submission = check(project("abgabe5", 5), 6);
        assertTrue(issues(submission, "").contains("Erwarteter Modulname: Abgabe 6"), issues(submission, ""));
        assertTrue(submission.exercises.stream().noneMatch(exercise -> exercise.assertionReport.hasIssues()));
        assertTrue(submission.statistics.isEmpty());
    }
}

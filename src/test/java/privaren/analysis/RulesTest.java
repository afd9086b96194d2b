package privaren.analysis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.TestSupport;
import common.configuration.Configuration;

import java.nio.file.Path;
import java.util.stream.Collectors;

import privaren.analysis.parser.GeneratedAssertion;
import privaren.analysis.questions.QuestionAsserter;
import privaren.submissions.exercises.submission11.Exercise_Performance;
import privaren.submissions.exercises.submission12.Exercise_Clock;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules that the checks rest on: snippet matching, answer forms and generated assertions.
 */
class RulesTest {

    @TempDir
    Path tmp;

    private final Asserter asserter = new Asserter(null) {
    };

    @Test
    void snippetsMatchAcrossGapsAlternativesAndIndentation() {
        String code = "int main() {\n        int a = 5;\n    return a – 1;\n}";
        assertTrue(asserter.containsSnippet(code, "int a = [...];"));
        assertTrue(asserter.containsSnippet(code, "int a = 5;\nreturn a - 1;"));
        assertTrue(asserter.containsSnippet(code, "int main() {\n[...]\n}"));
        assertTrue(asserter.containsSnippet(code, "while (x)[OR]return a"));
        assertFalse(asserter.containsSnippet(code, "return a;[OR]int b"));
        assertFalse(asserter.containsSnippet(code, "return a - 1;\nint a = 5;"));
        assertEquals(1, asserter.countOccurrencesOfSnippetInString("aa", "aaa"));
        assertEquals(2, asserter.countOccurrencesOfSnippetInString("a = [...];", code + "\nb = 1;\na = 2;"));
        assertTrue(asserter.cleanEquals("  x\n y  \n\n", "x\ny"));
    }

    private String answers(String... lines) throws Exception {
        Configuration config = new Configuration();
        config.selectedSubmissionIndex = 10;
        config.srcDirectory = tmp.toString();
        TestSupport.write(tmp.resolve("schafkopfen/game/Antworten.txt"), String.join("\n", lines));
        Exercise_Performance exercise = new Exercise_Performance();
        try {
            new QuestionAsserter(config).assertExercise(exercise);
        } catch (StrictAssertionFailedException expected) {
            // the issues are in the report
        }
        return exercise.assertionReport.issues.stream().map(Issue::printIssue).collect(Collectors.joining("\n"));
    }

    @Test
    void answersAreCheckedInTheFormsOfTheSolution() throws Exception {
        assertEquals("", answers("Selection Sort", "12.5", "99"));
        assertEquals("", answers("SelectionSort", "0.1", "-3"));
        String wrong = answers("Bubblesort", "0", "100");
        assertTrue(wrong.contains("Antwort 1 ist nicht richtig:\n  Bubblesort"), wrong);
        assertTrue(wrong.contains("Antwort 2 ist nicht richtig"), wrong);
        assertTrue(wrong.contains("Antwort 3 ist nicht richtig"), wrong);
        assertTrue(answers("Selectionsort", "12 %", "1").contains("Antwort 2 konnte nicht richtig interpretiert werden."));
        assertTrue(answers("Selectionsort", "12").contains("passt nicht zur Anzahl der Fragen"));
        assertTrue(answers(" ").contains("ist leer"));
    }

    @Test
    void generatedAssertionsAreParsedFromTheirStrings() {
        Exercise_Clock clock = new Exercise_Clock();
        GeneratedAssertion attribute = clock.junitAssertions.get(0);
        assertEquals("Clockwork", attribute.fileName);
        assertEquals("Attribute", attribute.node);
        assertEquals("speedFactor", attribute.elementName);
        assertArrayEquals(new String[0], attribute.parameters);
        assertFalse(attribute.publicVisibility);
        assertArrayEquals(new String[] {"int", "int", "int"}, clock.junitAssertions.get(3).parameters);
        assertEquals("time.clock", clock.junitAssertions.get(9).packge);
        assertEquals("time", clock.basePackage);

        clock.junitAssertions.clear();
        clock.generatedAssertionsFromJunitTests();
        clock.parseGeneratedJunitTests();
        assertEquals(20, clock.junitAssertions.size());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new Exercise_Clock() {
            @Override
            public void generatedAssertionsFromJunitTests() {
                generatedAssertions.add("Package:none File:Time");
            }
        });
    }
}

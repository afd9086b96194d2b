/*
 * Tests the rules the checks rely on, without the GUI or a full check. A bare Asserter is used for
 * snippet matching and counting, QuestionAsserter reads an answers file written under tmp,
 * ParserAsserter checks a small hand-written Indiana Jones project parsed by Parser, and
 * Exercise_Clock is inspected for the assertions it parses from generated strings. Checks that
 * find issues throw StrictAssertionFailedException, which the tests catch so the report can be
 * read afterwards.
 */
package privaren.analysis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.TestSupport;
import common.configuration.Configuration;

import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import privaren.analysis.parser.GeneratedAssertion;
import privaren.analysis.parser.JavaProject;
import privaren.analysis.parser.Parser;
import privaren.analysis.parser.ParserAsserter;
import privaren.analysis.questions.QuestionAsserter;
import privaren.submissions.exercises.submission11.Exercise_Performance;
import privaren.submissions.exercises.submission12.Exercise_Clock;
import privaren.submissions.exercises.submission8.Exercise_IndianaJones;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules that the checks rest on: snippet matching, answer forms and generated assertions.
 */
class RulesTest {

    @TempDir
    Path tmp;

    /**
     * An empty anonymous subclass built with a null argument gives the tests the snippet methods
     * without any configuration.
     */
    private final Asserter asserter = new Asserter(null) {
    };

    @Test
    void snippetsMatchAcrossGapsAlternativesAndIndentation() {
        // The code mixes 4- and 8-space indents and writes an en dash in a – 1, and the matches
        // below show that neither the indentation nor the dash matters.
        String code = "int main() {\n        int a = 5;\n    return a – 1;\n}";
        // [...] stands for any gap, which here is the 5.
        assertTrue(asserter.containsSnippet(code, "int a = [...];"));
        assertTrue(asserter.containsSnippet(code, "int a = 5;\nreturn a - 1;"));
        // A gap can also span whole lines.
        assertTrue(asserter.containsSnippet(code, "int main() {\n[...]\n}"));
        // [OR] separates alternatives and one match is enough: the code has no while but does
        // contain return a.
        assertTrue(asserter.containsSnippet(code, "while (x)[OR]return a"));
        // Neither alternative occurs, since the code has return a – 1 and no int b.
        assertFalse(asserter.containsSnippet(code, "return a;[OR]int b"));
        // The lines must appear in the snippet's order.
        assertFalse(asserter.containsSnippet(code, "return a - 1;\nint a = 5;"));
        // Matches do not overlap, so aaa holds aa once, not twice.
        assertEquals(1, asserter.countOccurrencesOfSnippetInString("aa", "aaa"));
        // Counts int a = 5; and a = 2;, while b = 1; does not fit the a = prefix, giving 2 in all.
        assertEquals(2, asserter.countOccurrencesOfSnippetInString("a = [...];", code + "\nb = 1;\na = 2;"));
        // Snippets that the markers around the string contain as well are counted in the string alone.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            // The dot is matched literally, so a.b yields 1 rather than one match per character;
            // the five-second preemptive timeout turns a hanging count into a failure.
            assertEquals(1, asserter.countOccurrencesOfSnippetInString(".", "a.b"));
            assertEquals(2, asserter.countOccurrencesOfSnippetInString("\n", "a\nb\nc"));
            // The markers anchor a snippet: a after the start marker matches only at the front of
            // aa, and a before the end marker matches only at the back.
            assertEquals(1, asserter.countOccurrencesOfSnippetInString("[start.of.string]\na", "aa"));
            assertEquals(1, asserter.countOccurrencesOfSnippetInString("a[end.of.string]", "aa"));
        });
        // cleanEquals ignores spaces around lines and ignores blank lines.
        assertTrue(asserter.cleanEquals("  x\n y  \n\n", "x\ny"));
    }

    private String answers(String... lines) throws Exception {
        return answers(10, lines);
    }

    /**
     * Writes the lines to schafkopfen/game/Antworten.txt under srcDirectory and checks them for
     * the given submission index; the overload above uses index 10.
     */
    private String answers(int submissionIndex, String... lines) throws Exception {
        Configuration config = new Configuration();
        config.selectedSubmissionIndex = submissionIndex;
        config.srcDirectory = tmp.toString();
        TestSupport.write(tmp.resolve("schafkopfen/game/Antworten.txt"), String.join("\n", lines));
        Exercise_Performance exercise = new Exercise_Performance();
        try {
            new QuestionAsserter(config).assertExercise(exercise);
        } catch (StrictAssertionFailedException expected) {
            // the issues are in the report
        }
        // Returns the printed issues one per line, or an empty string when there are none.
        return exercise.assertionReport.issues.stream().map(Issue::printIssue).collect(Collectors.joining("\n"));
    }

    @Test
    void answersAreCheckedInTheFormsOfTheSolution() throws Exception {
        // The name passes with or without the space, and answers 2 and 3 pass with 12.5 and 99 as
        // well as with 0.1 and -3, while 0 and 100 fail below.
        assertEquals("", answers("Selection Sort", "12.5", "99"));
        assertEquals("", answers("SelectionSort", "0.1", "-3"));
        String wrong = answers("Bubblesort", "0", "100");
        assertTrue(wrong.contains("Antwort 1 ist nicht richtig:\n  Bubblesort"), wrong);
        assertTrue(wrong.contains("Antwort 2 ist nicht richtig"), wrong);
        assertTrue(wrong.contains("Antwort 3 ist nicht richtig"), wrong);
        // 12 % cannot be read as a number, and this is reported apart from a wrong answer.
        assertTrue(answers("Selectionsort", "12 %", "1").contains("Antwort 2 konnte nicht richtig interpretiert werden."));
        // Two lines for three questions are reported as a count mismatch.
        assertTrue(answers("Selectionsort", "12").contains("passt nicht zur Anzahl der Fragen"));
        assertTrue(answers(" ").contains("ist leer"));
        // The test solution of submission 1 asks for "ArrayList" exactly.
        assertEquals("", answers(0, "ArrayList"));
        // For submission 1 the case must match.
        assertTrue(answers(0, "arraylist").contains("Antwort 1 ist nicht richtig"));
    }

    @Test
    void gameLoopOfIndianaJonesIsChecked() throws Exception {
        Path gamePieces = tmp.resolve("indianajones/gamepieces");
        TestSupport.write(tmp.resolve("indianajones/bin/IndianaJones.java"), """
                package indianajones.bin;

                import indianajones.gamelogic.GameLogic;

                public class IndianaJones {
                    public static void main(String[] args) {
                        GameLogic gameLogic = new GameLogic(10, 20, 3);
                        gameLogic.gameLoop();
                    }
                }
                """);
        TestSupport.write(tmp.resolve("indianajones/gamelogic/GameLogic.java"), """
                package indianajones.gamelogic;

                import indianajones.gamepieces.Canvas;
                import indianajones.gamepieces.GamePiece;

                public class GameLogic {
                    private final Canvas canvas;
                    private boolean gameOver;

                    public GameLogic(int lines, int columns, int snakes) {
                        canvas = new Canvas(lines, columns);
                    }

                    public boolean jonesIsOnTheSameSpotAs(GamePiece gamePiece) {
                        return gamePiece == null;
                    }

                    public void gameLoop() {
                        while (!gameOver) {
                            canvas.fill('J');
                            gameOver = true;
                        }
                    }
                }
                """);
        TestSupport.write(gamePieces.resolve("GamePiece.java"),
                "package indianajones.gamepieces;\n\npublic class GamePiece {\n    protected int line;\n\n"
                + "    public GamePiece(int line, int column) {\n        this.line = line;\n    }\n}\n");
        TestSupport.write(gamePieces.resolve("Exit.java"), "package indianajones.gamepieces;\n\npublic class Exit extends GamePiece {\n"
                + "    public Exit(int line, int column) {\n        super(line, column);\n    }\n}\n");
        TestSupport.write(gamePieces.resolve("GameView.java"), "package indianajones.gamepieces;\n\npublic class GameView {\n}\n");
        TestSupport.write(gamePieces.resolve("Jones.java"), """
                package indianajones.gamepieces;

                public class Jones extends GamePiece {
                    private boolean alive;

                    public Jones(int line, int column, GameView gameView) {
                        super(line, column);
                    }

                    void move() {
                        if (line > 0) {
                            line--;
                        }
                    }
                }
                """);
        TestSupport.write(gamePieces.resolve("Snake.java"), "package indianajones.gamepieces;\n\npublic class Snake {\n"
                + "    private Jones jones;\n}\n");
        TestSupport.write(gamePieces.resolve("Canvas.java"), """
                package indianajones.gamepieces;

                public class Canvas {
                    private final char[][] canvas;

                    public Canvas(int lines, int columns) {
                        canvas = new char[lines][columns];
                    }

                    public void fill(char character) {
                        canvas[0][0] = character;
                    }
                }
                """);
        JavaProject project = new Parser().parseFiles(tmp, false, List.of("GameView"));
        Exercise_IndianaJones exercise = new Exercise_IndianaJones();
        // The check is given an empty program output.
        exercise.result.executionStandardOutput = "";
        try {
            new ParserAsserter(new Configuration()).assertExercise(exercise, project);
        } catch (StrictAssertionFailedException expected) {
            // the issues are in the report
        }
        String issues = exercise.assertionReport.issues.stream().map(Issue::printIssue).collect(Collectors.joining("\n"));
        // The issues mention asString, which none of the written classes declares, but not
        // gameLogic or canvas.fill, which the project does contain.
        assertTrue(issues.contains("\"asString\"") && !issues.contains("gameLogic") && !issues.contains("canvas.fill"), issues);
    }

    @Test
    void generatedAssertionsAreParsedFromTheirStrings() {
        Exercise_Clock clock = new Exercise_Clock();
        // The first generated assertion is the non-public attribute speedFactor of Clockwork, with
        // no parameters.
        GeneratedAssertion attribute = clock.junitAssertions.get(0);
        assertEquals("Clockwork", attribute.fileName);
        assertEquals("Attribute", attribute.node);
        assertEquals("speedFactor", attribute.elementName);
        assertArrayEquals(new String[0], attribute.parameters);
        assertFalse(attribute.publicVisibility);
        assertArrayEquals(new String[] {"int", "int", "int"}, clock.junitAssertions.get(3).parameters);
        assertEquals("time.clock", clock.junitAssertions.get(9).packge);
        assertEquals("time", clock.basePackage);

        // Clearing the list and generating again through both methods refills it with 20
        // assertions.
        clock.junitAssertions.clear();
        clock.generatedAssertionsFromJunitTests();
        clock.parseGeneratedJunitTests();
        assertEquals(20, clock.junitAssertions.size());
        // The constructor runs the overridden generator, and a string with only a package part and
        // a file part makes it throw ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new Exercise_Clock() {
            @Override
            public void generatedAssertionsFromJunitTests() {
                generatedAssertions.add("Package:none File:Time");
            }
        });
    }
}

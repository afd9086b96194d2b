/*
 * Starts each teacher tool as a separate JVM with this test's class path, the temporary folder as
 * working directory and user.home inside it, and returns the output with errors mixed in. The
 * crawler folders are named with backslash Windows paths; where such a name is not absolute,
 * resolve places it under the temporary folder, and the tests read and write the files there. The
 * tests check the student tables that StudentFileCrawler serialises, the exercise, submission and
 * test files that ExerciseCrawler generates, its refusal of a test method without @Order, and the
 * similarity scores of JPlagRunner.
 */
package mivolix.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.TestSupport;
import common.fileaccess.PathTools;
import common.students.StudentTable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.tools.ToolProvider;

import privaren.main.StudyProgram;

import mivolix.evaluation.JPlagRunner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The teacher tools, each started with its own main in a working directory of its own.
 */
class ToolsTest {

    /**
     * Sequence prints lustig(3), which doubles its argument: 6.
     */
    private static final String SEQUENCE = """
            package sequence;

            public class Sequence {

                public static void main(String[] args) {
                    System.out.println(new Sequence().lustig(3));
                }

                long lustig(int n) {
                    return n * 2L;
                }
            }
            """;

    private static final String WICHTEL_TEST = """
            package sequence;

            import org.junit.jupiter.api.Order;
            import org.junit.jupiter.api.Test;

            import privaren.analysis.junit.WichtelTestBase;

            public class WichtelTest_1 extends WichtelTestBase {

                @Test
                @Order(1)
                void lustigDoubles() {
                    assertEquals(6L, new Sequence().lustig(3), "lustig(3) muss 6 sein.");
                }
            }
            """;

    @TempDir
    Path tmp;

    private String run(String mainClass) throws Exception {
        Process process = new ProcessBuilder("java", "-Duser.home=" + tmp.resolve("home/user"),
                "-cp", System.getProperty("java.class.path"), mainClass)
                .directory(tmp.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the child process.
        String output = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return output;
    }

    @Test
    void studentFileCrawlerWritesTheStudentTables() throws Exception {
        Path lists = tmp.resolve("C:\\NextCloud\\TH-Deg\\Alle IDEs\\Programmierung 1\\Studentenlisten");
        // Two class lists: KI-B with quoted and plain fields and LF line ends, WIDAS-B with CRLF
        // line ends; each table's study program must match its file name.
        TestSupport.write(lists.resolve("P1_KI-B.csv"), "Vorname,Nachname,Mail\n\"Max\",\"Mustermann\",max@x.example\nAnna,Schmidt,anna@x.example\n");
        TestSupport.write(lists.resolve("P1_WIDAS-B.csv"), "Vorname,Nachname,Mail\r\nEva,Wagner,eva@x.example\r\n");
        run("mivolix.crawler.StudentFileCrawler");
        StudentTable[] tables = (StudentTable[]) PathTools.readObjectFromDisc(
                tmp.resolve("C:\\NextCloud\\TH-Deg\\Alle IDEs\\JExerciseWichtel\\src\\common\\students\\Tables.jxwt"));
        // Sorted by file name, so P1_KI-B comes first whatever order the crawler wrote the tables
        // in.
        Arrays.sort(tables, (a, b) -> a.fileName.compareTo(b.fileName));
        assertEquals(StudyProgram.KI_B, tables[0].studyProgram);
        assertEquals("Max Mustermann", tables[0].studentInfos.get(0).retrieveFullName());
        assertEquals("anna@x.example", tables[0].studentInfos.get(1).mail);
        assertEquals(StudyProgram.WIDAS_B, tables[1].studyProgram);
        assertEquals(StudyProgram.WIDAS_B, tables[1].studentInfos.get(0).studyProgram);
    }

    @Test
    void exerciseCrawlerGeneratesExerciseSubmissionAndJunitTest() throws Exception {
        Path src = tmp.resolve("C:\\NextCloud\\Uni\\Alle IDEs\\Programmierung 1\\Abgabe 12\\src");
        // The output ends with a quote and holds a backslash.
        TestSupport.write(src.resolve("sequence/Sequence.java"), SEQUENCE.replace("println(new Sequence().lustig(3))",
                "println(\"\\\\\\\"\" + new Sequence().lustig(3) + \"\\\"\")"));
        TestSupport.write(src.resolve("sequence/WichtelTest_1.java"), WICHTEL_TEST);
        String output = run("mivolix.crawler.ExerciseCrawler");
        Path exercises = tmp.resolve("C:\\Users\\teacher\\Desktop\\Exercises");
        String exercise = Files.readString(exercises.resolve("Exercise_Sequence.java"));
        // The generated test is named after the class, WichtelTest_Sequence_1, and lustig is
        // recorded with its int parameter.
        assertTrue(exercise.contains("junitTests = List.of(\"WichtelTest_Sequence_1\");"), output + exercise);
        assertTrue(exercise.contains("generatedAssertions.add(\"Package:none File:Sequence Node:Method ElementName:lustig Parameters:[int] Visibility:notPrivate\");"), exercise);
        // Sequence prints \"6" (backslash, quote, 6, quote); in the generated text block the
        // backslash is doubled and both quotes are escaped, so the closing quote of the output
        // does not end the block early.
        assertTrue(exercise.contains("assertThatOutputContainsSnippet(\"\"\"\n                \\\\\\\"6\\\"\"\"\");"), exercise);
        // A compiler result of 0 means the generated exercise compiles against this class path.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
                "-d", tmp.resolve("classes").toString(), exercises.resolve("Exercise_Sequence.java").toString()), exercise);
        assertTrue(Files.readString(exercises.resolve("Submission_12.java")).contains("add(new Exercise_Sequence());"));
        assertTrue(Files.readString(exercises.resolve("WichtelTest_Sequence_1.jxwj")).contains("class WichtelTest_Sequence_1 extends WichtelTestBase"));
    }

    @Test
    void exerciseCrawlerRefusesATestWithoutOrder() throws Exception {
        Path src = tmp.resolve("C:\\NextCloud\\Uni\\Alle IDEs\\Programmierung 1\\Abgabe 12\\src");
        TestSupport.write(src.resolve("sequence/Sequence.java"), SEQUENCE);
        // Removing the only @Order line leaves lustigDoubles without an order.
        TestSupport.write(src.resolve("sequence/WichtelTest_1.java"), WICHTEL_TEST.replace("    @Order(1)\n", ""));
        String output = run("mivolix.crawler.ExerciseCrawler");
        assertTrue(output.contains("hat nicht bei jeder Testmethode eine Reihenfolge mit \"@Order()\" festgelegt."), output);
        // After the refusal no exercise file is written.
        assertFalse(Files.exists(tmp.resolve("C:\\Users\\teacher\\Desktop\\Exercises").resolve("Exercise_Sequence.java")));
    }

    @Test
    void jPlagRunnerComparesAFileWithTheSampleFile() throws Exception {
        // Without arguments the runner prints nothing.
        assertTrue(run("mivolix.evaluation.JPlagRunner").isBlank());
        File sample = TestSupport.write(tmp.resolve("sample/Sequence.java"), SEQUENCE).toFile();
        // same differs only in a method name and must score exactly 1.0; other replaces the body
        // with a loop and must score strictly between 0 and 1.
        File same = TestSupport.write(tmp.resolve("same/Sequence.java"), SEQUENCE.replace("lustig", "funny")).toFile();
        File other = TestSupport.write(tmp.resolve("other/Sequence.java"), SEQUENCE.replace("return n * 2L;",
                "long sum = 0;\n        for (int i = 0; i < n; i++) {\n            sum += i;\n        }\n        return sum;")).toFile();
        JPlagRunner jPlagRunner = new JPlagRunner();
        assertEquals(1.0, jPlagRunner.calculateSimilarity(same, sample));
        double similarity = jPlagRunner.calculateSimilarity(other, sample);
        assertTrue(similarity > 0 && similarity < 1, String.valueOf(similarity));
    }
}

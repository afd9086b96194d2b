/*
 * Turns one folder of solved exercises into generated checker sources. Each top-level directory
 * under srcPath is treated as one exercise: its first file containing a main method becomes the
 * main class, its WichtelTest_ files are copied to destinationPath under new names, and the
 * exercise is compiled and run through ProcessRunner to capture its output and time. An
 * Exercise_<name>.java file is then filled in from a template with that output, the runtime, the
 * test names and the assertions from ParserCallsCrawler. After the loop, createSubmissionFile
 * lists every collected main class. The runtime field and mainClassesOfSubmission carry data
 * between these steps, so compileAndExecute must run before the exercise file is generated.
 */
package mivolix.crawler;

import common.fileaccess.PathManager;
import common.fileaccess.PathTools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.analysis.processrunner.ProcessRunner;

public class ExerciseCrawler {

    /* Source- und Destinationpfade */

    private final Path srcPath = Paths.get("C:\\NextCloud\\Uni\\Alle IDEs\\Programmierung 1\\Abgabe 12\\src");
    /**
     * Deleted and recreated at the start of every crawl, so anything stored there beforehand is
     * lost.
     */
    private final Path destinationPath = Paths.get("C:\\Users\\teacher\\Desktop\\Exercises");
    /**
     * Holds a fresh copy of the whole source tree for each compile, which ParserCallsCrawler later
     * parses; it is deleted when the crawl ends.
     */
    private final Path compilerPath;
    private final Path submissionPath = destinationPath.resolve("Submission_12.java");

    /* Erstellte Submission */

    private final ArrayList<String> mainClassesOfSubmission;
    /**
     * Inserted as text into the package name and class name of both generated templates, e.g.
     * "submission12" and "Submission_12".
     */
    private static final int ABGABE = 12;
    /**
     * Either whole seconds as text or the literal "Integer.MAX_VALUE". It is pasted into generated
     * Java source, so it must stay a valid int expression; each exercise overwrites the previous
     * value.
     */
    private String runtime;

    /* Default-Values */

    private final List<String> excludedFilenames;

    /**
     * Classe, die ein Java-File repräsentiert.
     */
    private static class JavaFile {
        /**
         * name is the file name without ".java"; pckge is the dotted package derived from the
         * file's directory relative to srcPath.
         */
        String name;
        String pckge;
        Path javaFilePath;
        String expectedOutput;

        public JavaFile(String name, String pckge, Path javaFilePath, String expectedOutput) {
            this.name = name;
            this.pckge = pckge;
            this.javaFilePath = javaFilePath;
            this.expectedOutput = expectedOutput;
        }
    }

    /**
     * Arguments are ignored; all paths are fixed in the fields.
     */
    public static void main(String[] args) throws IOException {
        new ExerciseCrawler().crawlExercises();
    }

    ExerciseCrawler() {
        this.compilerPath = PathManager.getCompilerTmpDirectory();
        this.mainClassesOfSubmission = new ArrayList<>();
        // The same four names appear literally in the exercise template, so both lists must be
        // kept in step.
        this.excludedFilenames = List.of("GameView", "Card", "Animations", "Performance");
    }

    /**
     * Steps run in a fixed order: wipe the destination, handle each exercise (copy tests, compile,
     * generate), then write the submission file and remove the compile directory.
     */
    void crawlExercises() throws IOException {
        System.out.println("Started crawling ...");
        createFreshDestinationDirectory();

        // listFiles returns null when srcPath is not a readable directory; requireNonNull turns
        // that into an exception before anything is crawled.
        File[] basePackagesOfExercises = Objects.requireNonNull(srcPath.toFile().listFiles());
        for (File basePackage : basePackagesOfExercises) {
            Set<Path> javaFilesInExercise = PathTools.getAllJavaFilesRecursivelyFromPath(basePackage.toPath());
            // A null result means no file contained a main method; such an exercise is skipped and
            // left out of the submission.
            JavaFile exerciseMainClass = createJavaFileOfMainClass(javaFilesInExercise);
            if (exerciseMainClass != null) {
                mainClassesOfSubmission.add(exerciseMainClass.name);
                System.out.println("Crawling: " + exerciseMainClass.name + " ...");
                ArrayList<String> junitTests = new ArrayList<>();

                for (Path wichtelTestClass : javaFilesInExercise) {
                    if (wichtelTestClass.getFileName().toString().startsWith("WichtelTest_")) {
                        // A failed check throws and aborts the whole crawl, not only this
                        // exercise.
                        checkWichtelTestIntegrity(wichtelTestClass);
                        String junitName = wichtelTestClass.getFileName().toString();
                        String junitContent = Files.readString(wichtelTestClass).strip();

                        // Every occurrence of the prefix is renamed, e.g. WichtelTest_Basic.java
                        // in exercise Game becomes WichtelTest_Game_Basic.jxwj, and the same
                        // rename in the content keeps the class name matching the file name.
                        junitName = junitName.replaceAll(Pattern.quote("WichtelTest_"),
                                Matcher.quoteReplacement("WichtelTest_" + exerciseMainClass.name + "_"));
                        junitName = junitName.replaceAll(Pattern.quote(".java"), Matcher.quoteReplacement(".jxwj"));
                        Path destinationFile = destinationPath.resolve(junitName);
                        // The copy creates the target file, and writeString below then replaces
                        // its content with the renamed, stripped text.
                        Files.copy(wichtelTestClass, destinationFile);
                        junitContent = junitContent.replaceAll(Pattern.quote("WichtelTest_"),
                                Matcher.quoteReplacement("WichtelTest_" + exerciseMainClass.name + "_"));
                        Files.writeString(destinationFile, junitContent);

                        // Drops the five characters of ".jxwj", so the list holds names such as
                        // WichtelTest_Game_Basic.
                        junitTests.add(junitName.substring(0, junitName.length() - 5));
                    }
                }

                // Must come before generation because it sets runtime and refreshes compilerPath,
                // which ParserCallsCrawler reads.
                String output = compileAndExecute(exerciseMainClass);
                createWichtelParserFileForExercise(exerciseMainClass, output, junitTests);
            }
        }

        createSubmissionFile();
        PathTools.deleteDirectoryIfExists(compilerPath);
        System.out.println("Finished crawling.");
    }

    /**
     * Kompiliert und führt die übergebene Exercise aus.
     *
     * @param javaFile Zu kompilierende Datei
     * @return Ausgabe der ausgeführten Exercise.
     * @throws IOException Wenn Files nicht erzeugt werden konnten.
     */
    private String compileAndExecute(JavaFile javaFile) throws IOException {
        // Recopying before every compile keeps files from an earlier exercise's run out of this
        // one.
        copySrcToWorkingDirectory();

        ProcessRunner processRunner = new ProcessRunner();
        processRunner.compileExerciseForCrawler(javaFile.pckge, javaFile.name);
        long startTime = System.currentTimeMillis();
        String result = processRunner.executeExerciseForCrawler(javaFile.pckge, javaFile.name);
        long endTime = System.currentTimeMillis();
        // Integer division truncates, e.g. 1900 ms gives 1 second.
        long timePassed = (endTime - startTime) / 1000;

        // The allowed time is twice the measured time with a minimum of 1: 400 ms gives 0, then 1;
        // 2500 ms gives 2, then 4; 5 seconds or more gives "Integer.MAX_VALUE".
        long doubleTimePassed = timePassed * 2;
        if (doubleTimePassed == 0) {
            doubleTimePassed = 1;
        }
        if (timePassed >= 5) {
            runtime = "Integer.MAX_VALUE";
        } else {
            runtime = String.valueOf(doubleTimePassed);
        }

        return result;
    }

    /**
     * Kopiert die Dateien aus dem src-dir zum Arbeitsverzeichnis.
     *
     * @throws IOException Wenn Kopieren nicht geklappt.
     */
    private void copySrcToWorkingDirectory() throws IOException {
        // Deleting first means the copy starts from an empty directory.
        PathTools.deleteDirectoryIfExists(compilerPath);
        PathTools.copyDirectory(srcPath, compilerPath, false);
    }

    /**
     * Erstellt einen leeren ordner.
     *
     * @throws IOException Wenn Ordner nicht gelöscht werden konnte.
     */
    private void createFreshDestinationDirectory() throws IOException {
        // createDirectory creates only the last level, so the parent of destinationPath must
        // already exist.
        PathTools.deleteDirectoryIfExists(destinationPath);
        Files.createDirectory(destinationPath);
    }

    /**
     * Kontrolliert einen WichtelTest, ob dieser korrekt erstellt wurde.
     *
     * @param wichtelTest WichtelTest, welcher kontrolliert wird.
     */
    private void checkWichtelTestIntegrity(Path wichtelTest) throws IOException {
        String content = Files.readString(wichtelTest);

        // The check is a plain text search and needs no parsing; only the text after the first
        // "extends WichtelTestBase" is examined below.
        if (!content.contains("extends WichtelTestBase")) {
            throw new IOException(wichtelTest + " erbt nicht von der Klasse \"WichtelTestBase\"!");
        }

        String bodyOfWichtelFile = content.split("extends WichtelTestBase")[1];

        // Visits each "@Test" in turn, searching again from one character past the previous hit.
        for (int currentTextIndex = bodyOfWichtelFile.indexOf("@Test"); currentTextIndex != -1;
             currentTextIndex = bodyOfWichtelFile.indexOf("@Test", currentTextIndex + 1)) {
            // Takes the text up to the method's opening brace and splits it at braces. The last
            // piece is what lies between the previous brace and this method, i.e. its annotations
            // and signature. Example: "}\n  @Order(2)\n  @Test\n  void b() {" gives "\n
            // @Order(2)\n  @Test\n  void b(". If no "{" follows, the substring end becomes
            // negative and throws.
            int testSignatureEnd = bodyOfWichtelFile.indexOf("{", currentTextIndex);
            String[] split = bodyOfWichtelFile.substring(0, testSignatureEnd - 1).split("[}]|[{]");
            String signature = split[split.length - 1];

            if (!hasOrderedAnnotation(signature)) {
                throw new IOException(wichtelTest
                        + " hat nicht bei jeder Testmethode eine Reihenfolge mit \"@Order()\" festgelegt.\nIn: "
                        + signature.strip());
            }
        }
    }

    /**
     * Liefert "true", wenn der übergebene String einen "@Order"-Tag enthält.
     *
     * @param testSignature String, welcher getestet werden soll.
     * @return true, wenn "@Order"-Tag gefunden.
     */
    private boolean hasOrderedAnnotation(String testSignature) {
        // Lines are scanned from the second-to-last one upwards, so the last line, the method
        // declaration, is not examined. An @Order( written on that same line does not count, while
        // any earlier line in the piece does.
        String[] lines = testSignature.split("\\R");
        for (int line = lines.length - 2; line >= 0; line--) {
            if (lines[line].contains("@Order(")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Erstellt von einem Set von Paths eine JavaFile-Klasse für die MainClass.
     *
     * @param allJavaFiles Set mit alle Java-Files der Exercise.
     * @return JavaFile-Object für die MainClass.
     * @throws IOException Wenn File nicht gelesen werden konnte.
     */
    private JavaFile createJavaFileOfMainClass(Set<Path> allJavaFiles) throws IOException {
        // Picks the first file in the set's iteration order whose text contains "public static
        // void main(". The text may also be in a comment, and with several such files the choice
        // depends on that order.
        Path filePath = null;
        for (Path javaFile : allJavaFiles) {
            if (Files.readString(javaFile).contains("public static void main(")) {
                filePath = javaFile;
                break;
            }
        }
        if (filePath == null) {
            return null;
        }
        // Removes the ".java" suffix, e.g. "Game.java" gives "Game".
        String name = filePath.toFile().getName().substring(0,
                filePath.toFile().getName().length() - 5);
        String pckge = getPackageFromPath(filePath);
        return new JavaFile(name, pckge, filePath, null);
    }

    /**
     * Erstellt einen String für das Packet des Java-Files basierend darauf, wo es
     * sich im File-System befindet.
     */
    private String getPackageFromPath(Path path) {
        // Cuts the srcPath text off the parent directory, drops the leading separator and turns
        // separators into dots, e.g. <src>\game\model gives "game.model".
        String relativePath = path.getParent().toString().split(Pattern.quote(srcPath.toString()), 2)[1];
        return relativePath.substring(1).
                replaceAll(Pattern.quote(File.separator),
                        Matcher.quoteReplacement(".")
                );
    }


    /**
     * Erzeugt einen WichtelParser für eine Exercise.
     */
    private void createWichtelParserFileForExercise(JavaFile javaFile,
                                                    String output,
                                                    ArrayList<String> junitTests
    ) throws IOException {
        // Fills the template by replacing placeholders one after another with quoted patterns,
        // then writes Exercise_<name>.java into the destination.
        String fileName = "Exercise_" + javaFile.name;

        String content = """
                package privaren.submissions.exercises.submission$submission_nr;
                                
                import privaren.analysis.StrictAssertionFailedException;
                import privaren.analysis.parser.Attribute;
                import privaren.analysis.parser.Constructor;
                import privaren.analysis.parser.JavaFile;
                import privaren.analysis.parser.Method;
                import privaren.submissions.exercises.Exercise;
                import java.util.List;
                
                public class Exercise_$name extends Exercise {
                
                    @Override
                    protected void generatedInformationFromSampleSolution() {
                        titleOfExercise = "$name";
                        packageOfMainClass = "$packge";
                        nameOfMainClass = "$name";
                        executionTime = $runtime;
                        junitTests = $junitTests;
                        response = "???";
                        excludedFileNames = List.of("GameView", "Card", "Animations", "Performance");
                    }
                
                    @Override
                    protected void automatedAssertions() {
                        /* Tests, die ohne Konfiguration automatisch durchgeführt werden:
                         *  - Abgabestruktur ist wie folgt: .../Programmierung 1/Abgabe 1/src/...
                         *  - Die Abgabe kompiliert und alle Teilaufgaben können ohne Fehlermeldung ausgeführt werden.
                         *  - Alle Java-Code-Conventions werden eingehalten.
                         *  - Bei Vererbung werden keine Attribute überdeckt.
                         *  - Bei Vererbung wird immer die Annotation @Override verwendet.
                         *  - Alle Elemente die in Junit-Tests aufgerufen werden, sind voranden und haben die passende Sichtbarkeit. */

                        /* Tests, die konfiguriert werden können: */
                        staticModifierCheck = true;      // Keine statischen Elemente außer der main-Methode sind erlaubt.
                        visibilityModifierCheck = true;  // Alle Elemente müssen so wenig sichtbar wie möglich sein.
                        finalModifierCheck = true;       // Das Schlüsselwort final muss an vielen Stellen genutzt werden.
                        javadocCheck = true;             // Javadoc muss für alle öffentlichen Elemente vorhanden sein.
                    }
                
                    @Override
                    public void assertions() throws StrictAssertionFailedException {
                         $output
                
                        // String snippet = "code [...] code";
                        // String message = "Nachricht!";
                        // assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet, message);
                    }
                
                    @Override
                    public void testCaseAssertions() throws StrictAssertionFailedException {
                        // setVariables("x", "y", "z").to("100", "-200", "300");
                        // assertThatOutputContainsSnippet("Das Maximum ist 300.");
                    }
                
                    @Override
                    public void generatedAssertionsFromJunitTests() {
                        $assertions
                    }
                }
                """;
        content = content.replaceAll(Pattern.quote("$submission_nr"), String.valueOf(ABGABE));
        content = content.replaceAll(Pattern.quote("$name"), javaFile.name);
        content = content.replaceAll(Pattern.quote("$packge"), javaFile.pckge);

        String[] splitOutput = output.split("\\R");
        int desiredLength = 15;
        int halfOfDesiredLength = desiredLength / 2;
        if (splitOutput.length > desiredLength) {
            StringBuilder newOutput = new StringBuilder();
            for (int i = 0; i < halfOfDesiredLength; i++) {
                newOutput.append(splitOutput[i]).append("\n");
            }
            newOutput.append("[...] gekürzt [...]\n");
            for (int i = splitOutput.length - halfOfDesiredLength; i < splitOutput.length; i++) {
                newOutput.append(splitOutput[i]).append("\n");
            }
            output = newOutput.toString();
        }

        // A blank output makes the generated exercise assert that the output is blank instead of
        // containing a snippet.
        if (output.isBlank()) {
            output = "assertThatOutputIsBlank();";
        } else {
            // Wraps the output in a text block. indent(16) places the content deeper than the
            // closing quotes inside the generated method. Backslashes and quotes are escaped, so a
            // quote at the end does not merge with the closing delimiter.
            output = "\"\"\"" + "\n" + output.indent(16).stripTrailing().replace("\\", "\\\\").replace("\"", "\\\"") + "\"\"\"";
            output = "assertThatOutputContainsSnippet(" + output + ");";
        }
        // quoteReplacement is needed because the escaped output now contains backslashes and may
        // contain "$".
        content = content.replaceAll(Pattern.quote("$output"), Matcher.quoteReplacement(output));
        // Gives executionTime a value such as 4 or Integer.MAX_VALUE in the generated code.
        content = content.replaceAll(Pattern.quote("$runtime"), runtime);

        // Builds a Java list literal such as List.of("WichtelTest_Game_Basic",
        // "WichtelTest_Game_Extra"); with no tests it is List.of().
        StringBuilder tests = new StringBuilder();
        tests.append("List.of(");
        for (int i = 0; i < junitTests.size(); i++) {
            String junitTest = junitTests.get(i);
            tests.append("\"").append(junitTest).append("\"");
            if (i != junitTests.size() - 1) {
                tests.append(", ");
            }
        }
        tests.append(")");
        content = content.replaceAll(Pattern.quote("$junitTests"), tests.toString());

        // The parser reads compilerPath, which still holds the copy made by compileAndExecute for
        // this exercise.
        if (junitTests.size() > 0) {
            String assertions =
                    new ParserCallsCrawler(javaFile.pckge, compilerPath, excludedFilenames).getAssertionsAsString();
            // The placeholder already sits after 8 spaces in the template. Stripping after
            // indent(8) removes the first line's extra indent and keeps 8 spaces before every
            // later line.
            content = content.replaceAll(Pattern.quote("$assertions"), assertions.strip().indent(8).strip());
        } else {
            // Without tests the generated method body stays empty.
            content = content.replaceAll(Pattern.quote("$assertions"), "");
        }

        Path destinationFile = destinationPath.resolve(fileName + ".java");
        Files.writeString(destinationFile, content);
    }

    /**
     * Erstellt eine Submission.
     */
    private void createSubmissionFile() throws IOException {
        // Only $submission_nr and $exercises are placeholders here; the file goes to
        // submissionPath inside the destination.
        String content = """
                package privaren.submissions.exercises.submission$submission_nr;
                
                import common.configuration.Configuration;
                import privaren.submissions.Submission;
                
                public class Submission_$submission_nr extends Submission {
                
                    public Submission_$submission_nr(Configuration config) {
                            super(config);
                    }
                
                    @Override
                    protected void addGeneralInformation() {
                        name = "Abgabe $submission_nr";
                    }
                
                    @Override
                    protected void addExercisesToSubmission() {
                        $exercises
                    }
                }""";

        StringBuilder exercises = new StringBuilder();

        for (String className : mainClassesOfSubmission) {
            // Each call is followed by a newline and 8 spaces so the next call lines up under the
            // placeholder; stripTrailing removes the spaces left after the last one. Exercises
            // appear in the order srcPath's directories were listed.
            exercises.append("add(new Exercise_").append(className).append("());\n        ");
        }

        content = content.replaceAll(Pattern.quote("$submission_nr"), String.valueOf(ABGABE));
        content = content.replaceAll(Pattern.quote("$exercises"), exercises.toString().stripTrailing());

        Files.writeString(submissionPath, content);
    }

}

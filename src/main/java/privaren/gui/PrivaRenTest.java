/*
 * JUnit 5 tests that run the Wichtel checker end to end against prepared submission folders and
 * assert on the pass/fail result and on the issue messages it records. Each test builds the path
 * to a scenario folder, selects a submission index and a src directory, runs checkSubmission with
 * the window controller, and searches the submission's or an exercise's assertionReport for
 * expected text. Some tests first replace exercises in the selected submission with anonymous
 * subclasses whose assertions are set up to fail, so that single assertion types can be checked.
 * The static objects are rebuilt before each test and cleared after it, and Order annotations fix
 * the sequence of the tests.
 */
package privaren.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import common.configuration.Configuration;
import common.gui.ProgressDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.main.Wichtel;
import privaren.submissions.Submission;
import privaren.submissions.exercises.Exercise;
import privaren.submissions.exercises.submission1.Exercise_BenzinRechner;
import privaren.submissions.exercises.submission1.Exercise_Berechnungen;
import privaren.submissions.exercises.submission1.Exercise_HalloWelt;
import privaren.submissions.exercises.submission1.Exercise_Maximum;
import privaren.submissions.exercises.submission1.Exercise_Name;
import privaren.submissions.exercises.submission2.Exercise_Jahreszeiten;
import privaren.submissions.exercises.submission2.Exercise_Minimum;
import privaren.submissions.exercises.submission2.Exercise_Rechner;
import privaren.submissions.exercises.submission2.Exercise_Schaltjahr;
import privaren.submissions.exercises.submission2.Exercise_Zufallszahlen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Diese Klasse wurde passend zur Hauptklasse für den Wichtel erstellt
 * Sie testet ganze Abgaben und manchmal auch einzelne Programmieraufgaben.
 * IDEA: Bei nicht bestandenen Tests unterscheiden, warum der Test nicht bestanden wurde bzw. welche Punktzahl möglicherweise zugerechnet wird.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PrivaRenTest {

    //Katalog:
    /*
    1-10: Tests von Abgaben, die nicht das Compilieren betreffen, verschiedene Tests -> meistens mit Passage-Maximum eine Exercise testen
    20: Teste ob alle Musterlösungen bestehen
    */

    //Globale Objekte:
    static Configuration config;
    /**
     * The checker under test: the helpers call selectSubmissionIndex, selectSrcDirectory,
     * checkSubmission and getSelectedSubmission on it, so whatever submission it holds after a run
     * is what the assertions inspect.
     */
    static Wichtel wichtel;
    /**
     * Passed into every checkSubmission call and holds the progress dialog that newProgressDialog
     * assigns, so it must exist before any run.
     */
    static WichtelWindowController controller;
    static WichtelWindow view;
    /**
     * Root of all scenario folders; each test resolves its own scenario name below it into
     * currentTestPath.
     */
    static Path testPath;
    /**
     * Not cleared in tearDown; every test sets it before calling the run helpers, and
     * checkSampleSolutions points it at a different root.
     */
    static Path currentTestPath;

    //BeforeEach Annotation: Die Methode wird vor jedem Test ausgeführt.
    @BeforeEach
    void setUp() throws IOException {
        // A fresh configuration, Wichtel, controller and window are built for every test, so
        // selections and replaced exercises from one test do not carry over to the next.
        config = new Configuration();
        wichtel = new Wichtel(config);
        controller = new WichtelWindowController(wichtel, config);
        view =  new WichtelWindow(controller);
        // The window is built from the controller, so the controller can only receive it as its
        // view afterwards.
        controller.setView(view);
        // Absolute Windows directory holding the scenario folders; wherever it is absent, the runs
        // end with "Pfad existiert nicht!".
        testPath = Paths.get("C:\\NextCloud\\Hochschule\\Alle IDEs\\JExerciseWichtel\\testProjects");
    }

    //AfterEach Annotation: Die Methode wird nach jedem Test ausgeführt.
    @AfterEach
    void tearDown() throws IOException {
        // Only the references are dropped; currentTestPath keeps its value until the next test
        // sets it.
        config = null;
        wichtel = null;
        controller = null;
        view = null;
        testPath = null;
    }

    //Methode um den Wichtel zu starten. Vereinfacht unnötige doppelte Codezeilen.
    private Submission runWichtel(int submissionIndex, String testInfo, boolean shouldSucceed) throws IOException, InterruptedException{
        // Builds <scenario>/Programmierung 1/Abgabe N/src with N one more than the index, so index
        // 1 resolves to "Abgabe 2/src".
        Path path = currentTestPath.resolve("Programmierung 1").resolve("Abgabe " + (submissionIndex+1)).resolve("src");
        return runNow(path, submissionIndex, testInfo, shouldSucceed);
    }

    //Methode um den Wichtel zu starten. Für Fälle, wo die Pfadstruktur besonders ist.
    private Submission runWichtelSpecial(int submissionIndex, String abgabe, String testInfo, boolean shouldSucceed) throws IOException, InterruptedException{
        // Same layout, but the folder name is passed in directly, so index and folder can differ,
        // as checkVerification does with index 0 and "Abgabe 7".
        Path path = currentTestPath.resolve("Programmierung 1").resolve(abgabe).resolve("src");
        return runNow(path, submissionIndex, testInfo, shouldSucceed);
    }

    //Die eigentliche Methode, welche die Prüfung der Abgabe ausführt und das Ergebnis mit dem erwarteten vergleicht.
    private Submission runNow(Path path, int submissionIndex, String testInfo, boolean shouldSucceed) throws IOException, InterruptedException{
        // Logs the test label with the one-based submission number; for example, index 2 prints
        // "... - Abgabe 3".
        System.out.println(testInfo + " - Abgabe " + (submissionIndex+1));
        // A missing folder ends the test through fail, after the path that was looked for has been
        // printed.
        if(!Files.exists(path)) {
            System.out.println(path);
            fail("Pfad existiert nicht!");
        }
        // The directory is selected before the dialog and the index are set, and again afterwards;
        // every run follows this sequence.
        wichtel.selectSrcDirectory(path);
        newProgressDialog(testInfo);
        wichtel.selectSubmissionIndex(submissionIndex);
        wichtel.selectSrcDirectory(path);

        // Runs all checks; the returned boolean is the overall pass result that is compared with
        // shouldSucceed below.
        boolean actual = wichtel.checkSubmission(controller);

        // Issues are printed before the pass/fail assertion, so they also appear in the log when
        // that assertion fails.
        printIssues(wichtel.getSelectedSubmission());

        //Wenn bestehen erwartet wird (shouldSucceed == true), dann auf wahr prüfen. sonst auf falsch prüfen.
        if(shouldSucceed){
            assertTrue(actual, testInfo);
        }else{
            assertFalse(actual, testInfo);
        }
        // Returns the selected submission so the caller can inspect individual issue messages
        // after the pass/fail check.
        return wichtel.getSelectedSubmission();
    }

    /**
     * Methode zum Drucken von Issues (von Submission und Exercise).
     * @param submission die Abgabe, deren Issues gedruckt werden
     */
    private void printIssues(Submission submission){

        //Abgabe Issues Drucken.
        if(submission.hasSubmissionIssues()) {
            // Submission-level issues are printed with a prefix; nothing is printed when
            // hasSubmissionIssues is false.
            for (Issue issue : submission.assertionReport.issues) {
                System.out.println("Submission issue: " + issue.printIssue());
            }
        }
        //Exercise Issues drucken.
        if(submission.hasExerciseIssues()) {
            // Walks every exercise; those with an empty report add no lines, and the others print
            // each issue tagged with the main class name.
            for (Exercise exercise : submission.exercises) {
                for (Issue issue : exercise.assertionReport.issues) {
                    System.out.println("Issue in "+ exercise.nameOfMainClass + ": " + issue.printIssue());
                }
            }
        }

    }

    /**
     * Erstellt ein neuer ProgressDialog
     * @param title gibt den Title an
     */
    private void newProgressDialog(String title){
        // Each run gets a new dialog with the window as parent, the given title, a "Note: " label
        // and a 50-dot placeholder text, replacing the dialog left by the previous run.
        controller.progressDialog = new ProgressDialog(view, title, "Note: ", ".".repeat(50));
    }

    /**
     * Checks the folder verification: a wrong path layout, an empty src directory and a .java file
     * in the default package must each fail the submission, with the matching text in the first
     * submission-level issue.
     */
    @Test
    @Order(1)
    void checkVerification() throws IOException, InterruptedException {

        String currentTest = "VerificationTest";
        // Scenario folder for this test, resolved below testPath; runWichtel and runWichtelSpecial
        // build their paths from it.
        currentTestPath =  testPath.resolve(currentTest);

        //ARRANGE
        Submission submission = runWichtelSpecial(0, "Abgabe 7", currentTest, false);
        //ASSERT
        assertTrue(submission.assertionReport.issues.get(0).message.contains("Die Pfadstruktur entspricht nicht den Vorgaben"));


        //ARRANGE
        submission = runWichtel(1, currentTest, false);
        //ASSERT
        assertTrue(submission.assertionReport.issues.get(0).message.contains("Das angegebene src-Verzeichnis hat keinen Inhalt."));


        //ARRANGE
        submission = runWichtel(2, currentTest, false);
        //ASSERT
        assertTrue(submission.assertionReport.issues.get(0).message.contains("Es befindet sich eine .java-Datei im Default-Package"));

    }
    /**
     * Compilation scenarios: index 1 (Abgabe 2) must report a Java incompatibility in its first
     * exercise, and index 2 (Abgabe 3) a compile failure in its fourth exercise. These positions
     * depend on the order of the exercise list.
     */
    @Test
    @Order(2)
    void checkCompilation() throws IOException, InterruptedException {
        String currentTest = "CompilationTest";
        currentTestPath =  testPath.resolve(currentTest);

        //ARRANGE
        Submission submission = runWichtel(1, currentTest, false);
        //ASSERT
        assertTrue(submission.exercises.get(0).assertionReport.issues.get(0).message.contains("ist nicht zu Java"));

        //ARRANGE
         submission = runWichtel(2, currentTest, false);
        //ASSERT
        assertTrue(submission.exercises.get(3).assertionReport.issues.get(0).message.contains("kompiliert nicht"));
    }

    /**
     * Execution scenario on Abgabe 1, where each of four exercises must fail for a different
     * reason: not implemented, crash, endless loop and output mismatch.
     */
    @Test
    @Order(3)
    void checkExecution() throws IOException, InterruptedException {
        String currentTest = "ExecutionTest";
        currentTestPath =  testPath.resolve(currentTest);

        //ARRANGE
        Submission submission = runWichtel(0, currentTest, false);
        //ASSERT
        checkExerciseReports(submission, "Berechnungen", "wurde noch nicht implementiert", true); //Die Aufgabe wurde noch nicht implementiert.

        checkExerciseReports(submission, "BenzinRechner", "Das Programm stürzt ab", true); //Programmabsturz

        checkExerciseReports(submission, "HalloWelt", "Das Programm hängt in einer Endlosschleife.", true); //Endlosschleife

        checkExerciseReports(submission, "Maximum", "Die Ausgabe weicht von der erwarteten Ausgabe ab",  true); //Die Ausgabe weicht von der erw Ausgabe ab
    }

    /**
     * Finds the first exercise whose main class name equals exerciseName and checks its report.
     * With assertIssueShouldExist true, at least one issue must contain error as a substring; with
     * false, the report must be empty and error is not read. If no exercise has that name, the
     * test fails. Example: ("Maximum", "Die Ausgabe weicht", true) passes only if the Maximum
     * exercise has an issue whose message contains that text.
     */
    private void checkExerciseReports(Submission submission, String exerciseName, String error, boolean assertIssueShouldExist){
        boolean exerciseWasFound = false;
        // Every exercise up to and including the match is printed with its issues; the loop stops
        // at the match, so later exercises are not printed.
        for (Exercise exercise : submission.exercises) {
            System.out.println(exercise.nameOfMainClass);
            for (Issue issue : exercise.assertionReport.issues) {
                System.out.println(issue.printIssue());
            }
            System.out.println();
            //Finde die Exercise mit dem Namen
            if(exercise.nameOfMainClass.equals(exerciseName)){
                // Set before the inner assertions, so a failing assertion is never reported as a
                // missing exercise.
                exerciseWasFound = true;
                //Checke ob es Assertion hat
                if(assertIssueShouldExist){
                    // hasIssues is asserted first, so an empty report fails here rather than in
                    // the substring search.
                    assertTrue(exercise.assertionReport.hasIssues());
                    boolean found = false;
                    //Findet nun Assertions und checkt ob diese gleich richtiger Assert ist
                    for (Issue issue : exercise.assertionReport.issues) {
                        // Uses contains rather than equals, so callers can pass just a distinctive
                        // fragment of the message.
                        if(issue.message.contains(error)){
                            found = true;
                            break;
                        }
                    }
                    assertTrue(found);
                    // Only the first exercise with the name is checked; a later one with the same
                    // name is ignored.
                    break;
                }else{
                    assertFalse(exercise.assertionReport.hasIssues());
                    break;
                }

            }
        }
        // The flag stays unset only when no name matched, which includes a submission with no
        // exercises.
        if(!exerciseWasFound){
            fail("Kein Exercise gefunden:  " + exerciseName);
        }
    }

    /**
     * The style check must report a LocalVariableNameCheck issue for BenzinRechner, while Quadrat
     * must have no issues at all.
     */
    @Test
    @Order(4)
    void checkStyleChecker() throws IOException, InterruptedException {
        String currentTest = "StyleCheckerTest";
        currentTestPath =  testPath.resolve(currentTest);

        //ARRANGE
        Submission submission = runWichtel(0, currentTest, false);

        //Assert if Style Checker Issue exists
        checkExerciseReports(submission, "BenzinRechner", "LocalVariableNameCheck", true);

        //Assert if Style Checker Issue does not exist
        checkExerciseReports(submission, "Quadrat", "LocalVariableNameCheck", false);
    }

    /**
     * Unlike the runWichtel tests, this test selects index 0 and the Abgabe 1 folder by hand, and
     * the helper replaces exercises with failing file checks and then runs checkSubmission.
     */
    @Test
    @Order(5)
    void checkAssertions1() throws IOException, InterruptedException {

        currentTestPath =  testPath.resolve("ParserTest");
        // The dialog has to be set on the controller before the helper calls checkSubmission.
        newProgressDialog("Teste Parser Aufgabe 1");

        // Here the index is selected before the directory, and each only once.
        wichtel.selectSubmissionIndex(0);
        wichtel.selectSrcDirectory(currentTestPath.resolve("Programmierung 1").resolve("Abgabe 1").resolve("src"));

        // setExercise edits the exercise list of this submission before the run.
        Submission submission = wichtel.getSelectedSubmission();
        setUpProjectAndJavaFileAsserter(submission);
    }

    /**
     * Same setup on index 1 and the Abgabe 2 folder, checking the method-level assertions.
     */
    @Test
    @Order(6)
    void checkAssertions2() throws IOException, InterruptedException {

        currentTestPath =  testPath.resolve("ParserTest");
        newProgressDialog("Teste Parser Aufgabe 2");

        wichtel.selectSubmissionIndex(1);
        wichtel.selectSrcDirectory(currentTestPath.resolve("Programmierung 1").resolve("Abgabe 2").resolve("src"));

        Submission submission = wichtel.getSelectedSubmission();
        setUpMethodAsserter(submission);
    }

    //Test Methode, um den MethodAsserter zu prüfen.
    private void setUpMethodAsserter(Submission submission) throws IOException, InterruptedException {
        //ARRANGE
        Exercise_Jahreszeiten jahreszeiten = new Exercise_Jahreszeiten() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                // These values set the package, the main class and the execution time the checker
                // uses for this exercise; nameOfMainClass is also the key that setExercise matches
                // on.
                this.packageOfMainClass = "jahreszeiten";
                this.nameOfMainClass = "Jahreszeiten";
                this.executionTime = 1;
            }
            @Override
            public void assertions() throws StrictAssertionFailedException {
                // "[...]" marks the parts of the expected output that are left open.
                assertThatOutputContainsSnippet("Der [...] Monat ist im [...].");

                assertThatFile("Jahreszeiten")
                        .hasMethod("main");

                // The snippet is not expected to be found; the custom message passed second is
                // what the later check searches for.
                assertThatMethod("main").inFile(nameOfMainClass)
                        .containsSnippetInCode("Not there!", "Code-Snippet nicht gefunden!");
            }

        };
        // Replaces the existing Jahreszeiten exercise in the submission; without a name match, the
        // override would not be used.
        setExercise(submission, jahreszeiten);

        Exercise_Minimum minimum = new Exercise_Minimum() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "minimum";
                this.nameOfMainClass = "Minimum";
                this.executionTime = 1;
            }

            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("""
					x ist [...]
					y ist [...]
					z ist [...]
					Das Minimum ist [...]""");

                assertThatFile("Minimum")
                        .hasMethod("main");

                assertThatMethod("main").inFile(nameOfMainClass)
                        .containsSnippetInCode("Not there!",  "Code-Snippet mit Comments nicht gefunden!");
            }

        };
        setExercise(submission, minimum);

        Exercise_Rechner rechner = new Exercise_Rechner() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "rechner";
                this.nameOfMainClass = "Rechner";
                this.executionTime = 1;
            }

            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("[...] = [...]");


                assertThatFile("Rechner")
                        .hasMethod("main");

                // Requires at least two occurrences of the line in main; the test expects the
                // "Snippet wurde nicht mindestens" issue.
                assertThatMethod("main").inFile(nameOfMainClass)
                        .hasMinimumOccurrencesOfCodeSnippet("ergebnis = x + y;", 2);
            }

        };
        setExercise(submission, rechner);

        Exercise_Schaltjahr schaltjahr = new Exercise_Schaltjahr() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "schaltjahr";
                this.nameOfMainClass = "Schaltjahr";
                this.executionTime = 1;
            }

            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("Das Jahr [...] ist [...] Schaltjahr.");

                assertThatFile("Schaltjahr")
                        .hasMethod("main");

                // Allows at most one occurrence; the test expects the "Snippet darf nur" issue.
                assertThatMethod("main").inFile(nameOfMainClass)
                        .hasMaximumOccurrencesOfCodeSnippet("ausgabe = \"Das Jahr \" + jahr +", 1);
            }

        };
        setExercise(submission, schaltjahr);

        Exercise_Zufallszahlen zufallszahlen = new Exercise_Zufallszahlen() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "zufallszahlen";
                this.nameOfMainClass = "Zufallszahlen";
                // Integer.MAX_VALUE here, where the other overrides use 1.
                this.executionTime = Integer.MAX_VALUE;
            }

            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("""
					1: [...]
					2: [...]
					3: [...]
					4: [...]
					100: [...]""");

                assertThatFile("Zufallszahlen")
                        .hasMethod("main");

                // Reports when the given loop header appears in main; the test expects the
                // "Snippet darf nicht im Code vorkommen" issue.
                assertThatMethod("main").inFile(nameOfMainClass).notContainsSnippetInCode("while (random != 10_000) {");
            }

        };
        setExercise(submission, zufallszahlen);

        //ACT
        wichtel.checkSubmission(controller);

        //ASSERT
        checkExerciseReports(submission, "Jahreszeiten", "Code-Snippet nicht gefunden!", true);
        // Minimum is matched by the custom text its override passes to containsSnippetInCode; the
        // remaining three are matched by the checker's own wording.
        checkExerciseReports(submission, "Minimum", "Code-Snippet mit Comments nicht gefunden!",  true);
        checkExerciseReports(submission, "Rechner", "Snippet wurde nicht mindestens", true);
        checkExerciseReports(submission, "Schaltjahr", "Snippet darf nur", true);
        checkExerciseReports(submission, "Zufallszahlen", "Snippet darf nicht im Code vorkommen", true);

    }

    /**
     * Replaces five exercises of the first submission with versions whose file checks look for a
     * class, methods, a constructor and an attribute that the test expects to be reported as
     * missing. It then runs the check and asserts the matching "nicht gefunden" messages.
     */
    private void setUpProjectAndJavaFileAsserter(Submission submission) throws IOException, InterruptedException {
        //ARRANGE
        Exercise_BenzinRechner benzinRechner = new Exercise_BenzinRechner() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "benzinrechner";
                this.nameOfMainClass = "BenzinRechner";
                this.executionTime = 1;
            }
            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("Ihr Auto hat auf [...] Kilometer [...] Liter Benzin verbraucht.");

                // Looks for a file BenzinRechner2 with a method yy; the test expects "Klasse wurde
                // nicht gefunden".
                assertThatFile("BenzinRechner2").hasMethod("yy");
            }

        };
        setExercise(submission, benzinRechner);

        Exercise_Berechnungen berechnungen = new Exercise_Berechnungen() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "berechnungen";
                this.nameOfMainClass = "Berechnungen";
                this.executionTime = 1;
            }
            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("""
					Berechnungen:
					3 - 1 = 2
					5 * 2 = 10
					5 + 2 = 7
					5 / 2 = 2.5""");

                // The test expects main2 to be reported as missing in the Berechnungen file.
                assertThatFile(nameOfMainClass).hasMethod("main2");
            }

        };
        setExercise(submission, berechnungen);

        Exercise_HalloWelt halloWelt = new Exercise_HalloWelt() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "hallowelt";
                this.nameOfMainClass = "HalloWelt";
                this.executionTime = 1;
            }
            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("Hallo[...]Welt");
                // Requires main with a single int[] parameter; the test expects the method to be
                // reported as missing.
                assertThatFile(nameOfMainClass).hasMethodWithParameters("main", "int[]");
            }
        };
        setExercise(submission, halloWelt);


        Exercise_Maximum maximum = new Exercise_Maximum() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "maximum";
                this.nameOfMainClass = "Maximum";
                this.executionTime = 1;
            }
            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("""
					x ist [...]
					y ist [...]
					z ist [...]
					(1) Das Maximum ist [...]
					(2) Die Anzahl der negativen Zahlen ist [...]""");
                
                // Requires a constructor that takes int[]; the expected issue is "Konstruktor
                // wurde nicht gefunden".
                assertThatFile(nameOfMainClass).hasConstructorWithParameters("int[]");
            }

        };
        setExercise(submission, maximum);

        Exercise_Name nameEx = new Exercise_Name() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "name";
                this.nameOfMainClass = "Name";
                this.executionTime = 1;
            }
            @Override
            public void assertions() throws StrictAssertionFailedException {
                assertThatOutputContainsSnippet("""
					[...] - [...] - [...]
					[...] - [...] - [...]
					[...] - [...] - [...]""");
                //Hier wird einfach mal nur nach "volume" gecheckt, ist nicht 100% das richtige Attribut.
                assertThatFile(nameOfMainClass).hasAttributeWithSignatureSnippet("volume");
            }
        };
        setExercise(submission, nameEx);

        //ACT
        wichtel.checkSubmission(controller);

        //ASSERT
        checkExerciseReports(submission, "BenzinRechner", "Klasse wurde nicht gefunden", true);
        // The same "Methode wurde nicht gefunden" fragment serves both the main2 check and the
        // main(int[]) check.
        checkExerciseReports(submission, "Berechnungen", "Methode wurde nicht gefunden",  true);
        checkExerciseReports(submission, "HalloWelt", "Methode wurde nicht gefunden",  true);
        checkExerciseReports(submission, "Maximum", "Konstruktor wurde nicht gefunden", true);
        checkExerciseReports(submission, "Name", "Variable wurde nicht gefunden", true);
    }

    /**
     * Replaces the first exercise that has the same main class name with newExercise, keeping its
     * position in the list. If none matches, the list is left unchanged and the new exercise is
     * not added, so the run uses the default exercise. Matching reads newExercise.nameOfMainClass,
     * which must already hold the name when this method is called.
     */
    private void setExercise(Submission submission, Exercise newExercise){
        for (int i = 0; i < submission.exercises.size(); i++) {
            if(submission.exercises.get(i).nameOfMainClass.equals(newExercise.nameOfMainClass)){
                // set keeps the index, so positional lookups such as exercises.get(3) still
                // address the same slot.
                submission.exercises.set(i, newExercise);
                return;
            }
        }
    }

    /**
     * Checks the test-case runner on Abgabe 1 by replacing Maximum with a version that fixes the
     * input variables and expects a specific output.
     */
    @Test
    @Order(6)
    void checkSimpleTestRunner() throws IOException, InterruptedException {

        currentTestPath =  testPath.resolve("SimpleTestRunnerTest");
        newProgressDialog("Teste SimpleTestRunner");

        wichtel.selectSubmissionIndex(0);
        wichtel.selectSrcDirectory(currentTestPath.resolve("Programmierung 1").resolve("Abgabe 1").resolve("src"));

        Submission submission = wichtel.getSelectedSubmission();
        setUpSimpleTestrunner(submission);
    }

    //Test Methode, um SimpleTestRunner zu prüfen.
    private void setUpSimpleTestrunner(Submission submission) throws IOException, InterruptedException {
        //ARRANGE

        Exercise_Maximum maximum = new Exercise_Maximum() {
            @Override
            protected void generatedInformationFromSampleSolution() {
                this.packageOfMainClass = "maximum";
                this.nameOfMainClass = "Maximum";
                this.executionTime = 1;
            }
            // Overrides testCaseAssertions instead of assertions, so only the test-case path gets
            // a check here.
            @Override
            public void testCaseAssertions() throws StrictAssertionFailedException {
                // x, y and z are set to 10, 10 and 5 before the output is compared.
                setVariables("x", "y", "z").to("10", "10", "5");
                // Both expected lines begin with "(2)", while the other Maximum override in this
                // file expects "(1)" before the maximum line; the test expects the output-mismatch
                // issue.
                assertThatOutputContainsSnippet("""
                        (2) Das Maximum ist 10
                        (2) Die Anzahl der negativen Zahlen ist 0""");

            }

        };
        // Without this swap, the submission's own Maximum exercise would run and the expected
        // issue would not come from this test case.
        setExercise(submission, maximum);

        //ACT
        wichtel.checkSubmission(controller);

        //ASSERT
        checkExerciseReports(submission, "Maximum", "Die Ausgabe weicht von der erwarteten Ausgabe ab", true);

    }

    /**
     * Runs Abgabe 5 to 8 of the automatic-assertions scenario. Each submission must fail overall,
     * and named exercises must carry particular automatic issues or none at all.
     */
    @Test
    @Order(10)
    void checkAutomaticAssertions() throws IOException, InterruptedException {

        String currentTest = "AutomaticAssertionsTest";
        currentTestPath =  testPath.resolve(currentTest);

        //ARRANGE
        Submission submission = runWichtel(4 , currentTest, false);
        //ASSERT
        checkExerciseReports(submission, "Methods", "Diese Methode sieht aus wie eine Getter/Setter-Methode, aber", true); //Getter/Setter-Benennung
        // With false, the "None" text is not read; only an empty report for WeatherStation is
        // required.
        checkExerciseReports(submission, "WeatherStation", "None", false); //"Alles bestanden"

        //ARRANGE
        submission = runWichtel(5, currentTest, false);
        //ASSERT
        checkExerciseReports(submission, "CoffeeShop", "Dieser Klassenname wird bereits von Java genutzt ", true); //Klassenname bereits von Java genutzt
        checkExerciseReports(submission, "DicePlayer", "Der Packagename passt nicht zum Pfad:", true); //Packagename falsch.
        checkExerciseReports(submission, "Fibonacci", "None", false); //"Alles bestanden"
        checkExerciseReports(submission, "MeanValues", "Die Signatur von \"mean\" passt nicht", true); //Signatur (Parameter Methode)

        //ARRANGE
        submission = runWichtel(6, currentTest, false);
        //ASSERT
        checkExerciseReports(submission, "PuppetPlayer", "Hier wird ein Attribut einer Superklasse verdeckt!", true); //Hidden Field
        // Each check on the same exercise searches its whole report, so one exercise can be
        // required to hold several different issues.
        checkExerciseReports(submission, "PuppetPlayer", "@Override", true); //Override Annotation
        checkExerciseReports(submission, "PuppetPlayer", "Statische Elemente sind unerwünscht, nur Konstanten sind erlaubt.", true); //Keine statischen Elemente
        checkExerciseReports(submission, "GameOfLife", "Methode wurde nicht gefunden: \"setCells\"", true); //Fehlende Methode

        //ARRANGE
        submission = runWichtel(7, currentTest, false);
        //ASSERT
        checkExerciseReports(submission, "Captain", "Die Klasse hat nicht die passende Sichtbarkeit.", true); //Sichtbarkeit der Klasse
        checkExerciseReports(submission, "Captain", "Die Methode hat nicht die passende Sichtbarkeit.", true); //Sichtbarkeit der Methode
        checkExerciseReports(submission, "Captain", "Das Attribut hat nicht die passende Sichtbarkeit.", true); //Sichtbarkeit des Attributs
    }


    /**
     * Abgabe 8 of the JUnit scenario must fail with an issue stating that an element has to be
     * public for tests to run.
     */
    @Test
    @Order(10)
    void checkJunitAssertion() throws IOException, InterruptedException {

        String currentTest = "JunitAssertionsTest";
        currentTestPath =  testPath.resolve(currentTest);

        //ARRANGE
        Submission submission = runWichtel(7 , currentTest, false);
        //ASSERT
        checkExerciseReports(submission, "IndianaJones", "Dieses Element muss öffentlich sichtbar sein, damit Tests durchgeführt werden können", true); //Element muss für Tests öffentlich sein.

    }


    /**
     * The sample solutions of Abgabe 1 to 4 must all pass; the full range is split over three
     * tests.
     */
    @Test
    @Order(20)
    void checkSampleSolutions1to4() throws IOException, InterruptedException {
        //Start bis Ende
        checkSampleSolutions(1, 4);
    }

    @Test
    @Order(21)
    void checkSampleSolutions5to8() throws IOException, InterruptedException {
        //Start bis Ende
        checkSampleSolutions(5, 8);
    }

    /**
     * Checks Abgabe 9 to 12.
     */
    @Test
    @Order(22)
    void checkSampleSolutions9toX() throws IOException, InterruptedException {
        //Start bis Ende
        checkSampleSolutions(9, 12);
    }

    /**
     * Runs every Abgabe number from fromAbgabeNo to toAbgabeNo inclusive with shouldSucceed true,
     * converting each to a zero-based index; for example, (5, 8) checks indices 4 to 7, which are
     * the folders "Abgabe 5" to "Abgabe 8".
     */
    private void checkSampleSolutions(int fromAbgabeNo, int toAbgabeNo) throws IOException, InterruptedException {
        String currentTest = "Teste Musterlösung";
        // Points currentTestPath at a different root than testPath, so runWichtel resolves
        // "Programmierung 1/Abgabe N/src" directly below it.
        currentTestPath =  Paths.get("C:\\NextCloud\\Hochschule\\Alle IDEs");
        for (int i = fromAbgabeNo; i <= toAbgabeNo; i++) {
            // A failing submission fails the whole test at that point, and the remaining numbers
            // are not checked.
            runWichtel(i-1, currentTest, true);
        }
    }

}

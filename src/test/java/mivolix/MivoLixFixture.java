/*
 * Builds a fresh MivoLix setup in a JUnit temporary folder before each test: a home folder with
 * .privaren, a sample solution with Abgabe 1 (hello.Hello) and Abgabe 2 (calc.Calc), and an iLearn
 * zip in which Anna hands in both and Ben only Abgabe 1, with other output and an extra loop. Each
 * submission is saved as a .jxwf by a Wichtel for that student, then copied into the zip under the
 * student's folder name. The window, controller and MivoLix are wired together and shown, then
 * given the sample folder and the zip. Subclasses add zip entries through customizeZip and drive
 * the GUI with action, evaluate, click and waitUntil.
 */
package mivolix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import common.TestSupport;
import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathTools;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import privaren.main.StudentInfo;
import privaren.main.Wichtel;

import mivolix.gui.TeacherWindow;
import mivolix.gui.TeacherWindowController;
import mivolix.main.MivoLix;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * An iLearn zip of .jxwf files saved by PrivaRen, the sample solution, and MivoLix joined as
 * JExerciseMivoLix joins it.
 */
public abstract class MivoLixFixture {

    protected static final String ANNA = "anna.schmidt@stud.hochschule.example";
    protected static final String BEN = "ben.weber@stud.hochschule.example";

    @TempDir
    protected Path tmp;
    protected Path zip;
    protected Configuration config;
    protected MivoLix mivoLix;
    protected TeacherWindowController controller;
    protected TeacherWindow view;
    /**
     * Set and used only inside the setup's try block; once that block ends the stream is closed,
     * so addToZip only works from customizeZip or the setup itself.
     */
    private ZipOutputStream zipOut;

    @BeforeEach
    void createSubmissionsAndStartMivoLix() throws Exception {
        // Sets user.home to tmp/home/user before any Configuration, Wichtel or MivoLix below is
        // created.
        TestSupport.newHome(tmp);
        Files.createDirectories(tmp.resolve("home/user/.privaren"));
        Path sample = tmp.resolve("Programmierung 1");
        TestSupport.write(sample.resolve("Abgabe 1/src/hello/Hello.java"), code("Hello", "Hallo Welt"));
        TestSupport.write(sample.resolve("Abgabe 2/src/calc/Calc.java"), code("Calc", "1 + 1 = 2"));

        zip = tmp.resolve("ilearn").resolve("Abgaben.zip");
        Files.createDirectories(zip.getParent());
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            zipOut = out;
            addSubmission(ANNA, 1, "Hello", code("Hello", "Hallo Welt"));
            addSubmission(ANNA, 2, "Calc", code("Calc", "1 + 1 = 2"));
            // Ben's Hello prints "Hi Welt!" and gains a loop that strips each argument, inserted
            // by replacing the indented start of the println line.
            addSubmission(BEN, 1, "Hello", code("Hello", "Hi Welt!").replace("        System.out",
                    "        for (int i = 0; i < args.length; i++) {\n            args[i] = args[i].strip();\n        }\n        System.out"));
            // Called inside the try, so subclasses still write to the open zipOut before it is
            // closed.
            customizeZip();
        }

        // The window needs the controller and the controller the window, so setView links them
        // after both exist.
        config = new Configuration();
        mivoLix = new MivoLix(config);
        controller = new TeacherWindowController(mivoLix, config);
        view = new TeacherWindow(controller);
        controller.setView(view);
        view.setVisible(true);
        mivoLix.selectSampleSolutionDirectory(sample);
        mivoLix.selectZipFile(zip);
    }

    /**
     * Hook for tests that add entries of their own to the zip.
     */
    protected void customizeZip() throws Exception {
    }

    protected static String code(String name, String text) {
        // Example: code("Hello", "Hallo Welt") gives package hello with a class Hello whose main
        // prints Hallo Welt; text goes into the string literal as is, so it must not hold quotes
        // or backslashes.
        String pkg = name.toLowerCase();
        return "package " + pkg + ";\n\npublic class " + name + " {\n    public static void main(String[] args) {\n"
                + "        System.out.println(\"" + text + "\");\n    }\n}\n";
    }

    /**
     * Saves a .jxwf file with PrivaRen for the student and puts it in the student's iLearn folder.
     */
    protected Path saveJxwf(String mail, int submissionNumber, String className, String content) throws Exception {
        // Every call writes into the same student/Abgabe n/src folder, which is deleted after
        // saving, so the next call starts without the previous student's files.
        Path src = tmp.resolve("student").resolve("Abgabe " + submissionNumber).resolve("src");
        TestSupport.write(src.resolve(className.toLowerCase()).resolve(className + ".java"), content);
        Configuration studentConfig = new Configuration();
        Wichtel wichtel = new Wichtel(studentConfig);
        wichtel.registerStudent(student(mail));
        // Submission numbers start at 1, the Wichtel's index at 0.
        wichtel.selectSubmissionIndex(submissionNumber - 1);
        wichtel.selectSrcDirectory(src);
        Files.createDirectories(tmp.resolve("student/jxwf"));
        // Only the file name of the Wichtel's .jxwf path is kept; the file itself is written to
        // student/jxwf.
        Path jxwf = wichtel.getSubmissionJxwfFile().getFileName();
        wichtel.writeSubmissionJxwfFileToDisc(tmp.resolve("student/jxwf").resolve(jxwf));
        // Only the .jxwf goes to iLearn.
        PathTools.deleteDirectoryIfExists(src);
        return tmp.resolve("student/jxwf").resolve(jxwf);
    }

    /**
     * Searches all student tables read from disk for the first entry with that mail; if none
     * matches, orElseThrow fails the setup with NoSuchElementException.
     */
    private static StudentInfo student(String mail) throws Exception {
        return Arrays.stream(FileManager.readStudentTablesFromDisk()).flatMap(table -> table.studentInfos.stream())
                .filter(student -> student.mail.equals(mail)).findFirst().orElseThrow();
    }

    protected void addSubmission(String mail, int submissionNumber, String className, String content) throws Exception {
        addToZip(mail, saveJxwf(mail, submissionNumber, className, content));
    }

    /**
     * Adds the file to the zip in the student's iLearn folder, listed without its folder.
     */
    protected void addToZip(String mail, Path file) throws Exception {
        String fullName = student(mail).retrieveFullName();
        // The entry name is the student's full name, the absolute value of the mail's hash code
        // and the fixed assignsubmission_file_ suffix, joined by underscores, then a slash and the
        // .jxwf name.
        zipOut.putNextEntry(new ZipEntry(fullName + "_" + Math.abs(mail.hashCode()) + "_assignsubmission_file_/"
                + file.getFileName()));
        Files.copy(file, zipOut);
        zipOut.closeEntry();
    }

    protected void action(String command) throws Exception {
        // invokeAndWait makes this wait for the command; a command that opens a modal dialog keeps
        // it waiting until the dialog is closed.
        SwingUtilities.invokeAndWait(() -> controller.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command)));
    }

    protected void evaluate() throws Exception {
        action("checkAllSubmissions");
        // Evaluation finishes later than the action returns, so this waits until both the
        // statistics exist and the report shows its error section.
        waitUntil(() -> mivoLix.evaluationStatistics != null && view.jTextArea.getText().contains("Fehler in Abgaben"));
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1200 tries 50 ms apart, about 60 seconds; the condition is checked once more, so
        // the assertion reports its final value.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean(), "Zeitüberschreitung");
    }

    /**
     * Clicks on the first character of the word clickedWord in the first report line that contains
     * lineContains.
     */
    protected void click(String lineContains, String clickedWord) throws Exception {
        String text = view.jTextArea.getText();
        // The word is searched from the start of lineContains, so the first clickedWord at or
        // after it is clicked, which could lie on a later line.
        int line = text.indexOf(lineContains);
        assertTrue(line >= 0, text);
        int offset = text.indexOf(clickedWord, line);
        SwingUtilities.invokeAndWait(() -> {
            try {
                Rectangle2D box = view.jTextArea.modelToView2D(offset);
                // The click goes to the center of the character box at that offset, as a single
                // click with button 1, dispatched straight to the text area.
                MouseEvent click = new MouseEvent(view.jTextArea, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        (int) box.getCenterX(), (int) box.getCenterY(), 1, false, MouseEvent.BUTTON1);
                view.jTextArea.dispatchEvent(click);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}

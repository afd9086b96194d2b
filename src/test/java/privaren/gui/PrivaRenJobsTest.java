/*
 * Drives the jobs of the PrivaRen student window through controller commands and dialogs:
 * registration at start-up, choosing a src folder, switching submissions, checking and saving a
 * jxwf, writing a bug report, closing, and starting a second time. Commands run on the event
 * thread through invokeAndWait, and those that open dialogs are started with
 * TestSupport.startAsync so the test thread can choose files and answer messages. Closing and a
 * refused start-up end the program, and exitStatusOf returns the exit status.
 */
package privaren.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.TestSupport;
import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathManager;
import common.fileaccess.PathTools;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import privaren.PrivaRenFixture;
import privaren.bin.PrivaRen;
import privaren.filemanager.SubmissionInfoFile;
import privaren.main.Wichtel;

import org.junit.jupiter.api.Test;

class PrivaRenJobsTest extends PrivaRenFixture {

    private static final String ANNA = "anna.schmidt@stud.hochschule.example";

    /**
     * invokeAndWait runs the command on the Swing event thread and blocks until actionPerformed
     * returns.
     */
    private void action(String command) throws Exception {
        SwingUtilities.invokeAndWait(() -> controller.actionPerformed(new ActionEvent(this, 0, command)));
    }

    @Test
    void registrationAcceptsAKnownAddressAfterRetrying() throws Exception {
        var startUp = TestSupport.startAsync(controller::startUp);
        TestSupport.answer("Mail-Adresse eingeben", "unbekannt@stud.hochschule.example");
        // An unknown address leads to a question, and YES asks for the address again.
        TestSupport.answer("Mail-Adresse auswählen", JOptionPane.YES_OPTION);
        // Surrounding spaces and capitals are accepted, and the stored mail is the trimmed
        // lower-case ANNA.
        TestSupport.answer("Mail-Adresse eingeben", "  Anna.Schmidt@stud.hochschule.example ");
        TestSupport.answer("Registrierung der Anwendung", JOptionPane.OK_OPTION);
        startUp.get();
        assertEquals(ANNA, config.studentInfo.mail);
        assertEquals(" Registriert für Anna Schmidt", view.statusLabelLinks.getText());
    }

    @Test
    void registrationWithoutAddressEndsTheProgramWhenNotRetried() throws Exception {
        // A one-element array lets the lambda on the other thread hand back the exit status.
        int[] status = new int[1];
        var startUp = TestSupport.startAsync(() -> status[0] = TestSupport.exitStatusOf(controller::startUp));
        TestSupport.answer("Mail-Adresse eingeben", " ");
        // A blank address followed by NO ends the program with status 0 and leaves studentInfo
        // null.
        TestSupport.answer("Mail-Adresse auswählen", JOptionPane.NO_OPTION);
        startUp.get();
        assertEquals(0, status[0]);
        assertNull(config.studentInfo);
    }

    @Test
    void srcFolderOfAbgabeNSelectsSubmissionNAndTheComboBoxMovesToItsSibling() throws Exception {
        register(ANNA);
        Path empty = Files.createDirectories(tmp.resolve("leer/src"));
        // write returns the Java file, so two getParent calls give the src folder of Abgabe 3.
        Path abgabe3 = TestSupport.write(tmp.resolve("Programmierung 1/Abgabe 3/src/a/A.java"), "package a;").getParent().getParent();
        Path abgabe4 = TestSupport.write(tmp.resolve("Programmierung 1/Abgabe 4/src/b/B.java"), "package b;").getParent().getParent();

        // An empty folder is refused and the chooser opens again.
        var choosing = TestSupport.startAsync(() -> action("findSrcDirectory"));
        TestSupport.choose(empty.toFile());
        TestSupport.answer("Verzeichnis wählen", JOptionPane.OK_OPTION);
        TestSupport.choose(abgabe3.toFile());
        choosing.get();
        assertEquals(abgabe3.toString(), config.srcDirectory);
        // The folder Abgabe 3 selects index 2.
        assertEquals(2, config.selectedSubmissionIndex);
        assertTrue(view.checkSubmissionButton.isEnabled());

        // Selecting index 3, which is Abgabe 4, moves srcDirectory to the src folder of the
        // sibling Abgabe 4.
        SwingUtilities.invokeAndWait(() -> view.submissionList.setSelectedIndex(3));
        assertEquals(3, config.selectedSubmissionIndex);
        assertEquals(abgabe4.toString(), config.srcDirectory);
        assertTrue(view.jTextArea.getText().contains("In Bearbeitung: Abgabe  4"), view.jTextArea.getText());

        // A folder directly below the root, such as the first start's home "/root", has no sibling to move to.
        config.srcDirectory = tmp.getRoot().resolve(tmp.getName(0)).toString();
        SwingUtilities.invokeAndWait(() -> view.submissionList.setSelectedIndex(4));
        // The index still changes when there is no sibling to move to.
        assertEquals(4, config.selectedSubmissionIndex);
    }

    @Test
    void checkAndSaveWritesAJxwfWithItsHash() throws Exception {
        register(ANNA);
        Path src = project("abgabe5", 5);
        wichtel.selectSubmissionIndex(4);
        wichtel.selectSrcDirectory(src);
        config.jxwfDirectory = tmp.toString();
        // The file name is built from the submission number, the student's name and the date.
        Path jxwf = wichtel.getSubmissionJxwfFile();
        assertTrue(jxwf.getFileName().toString().matches("Abgabe 5 - Anna Schmidt - \\d{4}-\\d\\d-\\d\\d\\.jxwf"), jxwf.toString());

        // The command is called directly, and its file chooser and confirmation are handled after
        // the call returns.
        action("checkAndSaveSubmission");
        TestSupport.choose(jxwf.toFile());
        TestSupport.answer("jxwf-Datei gespeichert.", JOptionPane.OK_OPTION);
        assertTrue(view.jTextArea.getText().contains("#Aufgabe: WeatherStation \n  ok"), view.jTextArea.getText());

        Path unzipped = tmp.resolve("unzipped");
        // The jxwf is a zip that holds the sources under src together with version.info.
        PathTools.unzipFile(jxwf, unzipped);
        Path savedSrc = unzipped.resolve("src");
        assertTrue(Files.exists(savedSrc.resolve("methods/Methods.java")));
        assertTrue(Files.exists(savedSrc.resolve("version.info")));
        SubmissionInfoFile info = FileManager.readSubmissionInfoFromDisc(savedSrc);
        // The info stores the index 4, not the number 5 of Abgabe 5.
        assertEquals(4, info.submissionNumber);
        assertEquals(ANNA, info.studentInfo.mail);
        // The stored hash must match the unzipped sources.
        assertTrue(FileManager.verifyHash(info, savedSrc));
    }

    @Test
    void bugReportLandsOnTheDesktop() throws Exception {
        register(ANNA);
        Path src = project("abgabe5", 5);
        wichtel.selectSrcDirectory(src);
        Files.writeString(PathManager.getLogFile(), "Fehlerprotokoll");
        // The report is written to Desktop under the test home, and that folder must exist.
        Files.createDirectories(home.resolve("Desktop"));
        var reporting = TestSupport.startAsync(() -> action("bugreport"));
        TestSupport.answer("Bugreport erstellen", JOptionPane.OK_OPTION);
        Path zip = home.resolve("Desktop/Bugreport.zip");
        // Polls up to 100 times at 50 ms, about five seconds, so that the second dialog is
        // answered only once the zip has been written.
        for (int i = 0; i < 100 && !Files.exists(zip); i++) {
            Thread.sleep(50);
        }
        TestSupport.answer("Bugreport erstellen", JOptionPane.OK_OPTION);
        reporting.get();
        Path unzipped = tmp.resolve("bugreport");
        PathTools.unzipFile(zip, unzipped);
        assertEquals("Fehlerprotokoll", Files.readString(unzipped.resolve("bugreport/ErrorLog.txt")));
        // No submission was selected in this test, and Version.txt ends with Abgabe 1.
        assertTrue(Files.readString(unzipped.resolve("bugreport/Version.txt")).endsWith("Abgabe 1"));
        assertTrue(Files.exists(unzipped.resolve("bugreport/src/methods/Methods.java")));
    }

    @Test
    void infoAndClosingSaveTheConfigurationAndRemoveTheLockFile() throws Exception {
        register(ANNA);
        // A lock file like the one a running program leaves behind; closing must remove it.
        Files.writeString(PathManager.getLockFile(), "Der Wichtel ist geöffnet!");
        wichtel.selectSubmissionIndex(6);
        var info = TestSupport.startAsync(() -> action("info"));
        TestSupport.answer("Info", JOptionPane.OK_OPTION);
        info.get();
        // Closing the window ends the program like "Schließen".
        assertEquals(0, TestSupport.exitStatusOf(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING))));
        assertFalse(Files.exists(PathManager.getLockFile()));

        // A new Configuration and Wichtel read back the saved mail and submission index.
        Configuration next = new Configuration();
        new Wichtel(next);
        assertEquals(ANNA, next.studentInfo.mail);
        assertEquals(6, next.selectedSubmissionIndex);
    }

    @Test
    void secondStartAsksWhileTheLockFileExists() throws Exception {
        Files.writeString(PathManager.getLockFile(), "Der Wichtel ist geöffnet!");
        // System.err is kept and restored in finally, so a change made by main does not reach
        // later tests.
        PrintStream err = System.err;
        int[] status = new int[1];
        try {
            var starting = TestSupport.startAsync(() -> status[0] = TestSupport.exitStatusOf(() -> PrivaRen.main(new String[0])));
            // Answering NO while the lock file exists ends the second start with status 0.
            TestSupport.answer("Der PrivaRen ist schon geöffnet!", JOptionPane.NO_OPTION);
            starting.get();
        } finally {
            System.setErr(err);
        }
        assertEquals(0, status[0]);
    }
}

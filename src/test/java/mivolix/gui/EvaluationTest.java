/*
 * Drives the MivoLix teacher window the way a teacher would: choosing the sample-solution folder
 * and the submission zip, evaluating, showing statistics, cycling discussion tags, exporting CSV
 * and saving student reports on close. Actions that open dialogs are started with
 * TestSupport.startAsync so the test thread can pick files and answer messages while the action
 * waits; get() then waits for the action to finish. The view, config, zip and helpers come from
 * MivoLixFixture, and the last test rebuilds them to read back what closing saved.
 */
package mivolix.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.TestSupport;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;


import mivolix.MivoLixFixture;

import org.junit.jupiter.api.Test;

class EvaluationTest extends MivoLixFixture {

    /**
     * Returns the first text-area line that starts with the name and a colon; orElseThrow fails
     * the test when the student has no row.
     */
    private String row(String name) {
        return view.jTextArea.getText().lines().filter(line -> line.startsWith(name + ":")).findFirst().orElseThrow();
    }

    @Test
    void sampleSolutionFolderAndZipAreChosen() throws Exception {
        // Keeps the configured sample folder, which is chosen last, before the setting is pointed
        // at tmp.
        Path sample = Path.of(config.sampleSolutionDirectory);
        Path empty = Files.createDirectories(tmp.resolve("leer/Programmierung 1"));
        Path file = TestSupport.write(tmp.resolve("datei/Programmierung 1"), "keine Lösung");
        config.sampleSolutionDirectory = tmp.toString();
        // A folder rather than a zip, so the evaluate button is expected to stay off until a zip
        // is chosen below.
        config.selectedZipFile = tmp.toString();
        var choosing = TestSupport.startAsync(() -> action("findSampleSolutionDirectory"));
        // A chosen path that lists nothing, here a file with the folder's name, is refused like an
        // empty folder.
        TestSupport.choose(file.toFile());
        TestSupport.answer("Verzeichnis wählen", JOptionPane.OK_OPTION);
        TestSupport.choose(empty.toFile());
        TestSupport.answer("Verzeichnis wählen", JOptionPane.OK_OPTION);
        // The chooser opens again in the parent of the empty folder.
        assertEquals(empty.getParent().toFile(), TestSupport.choose(sample.toFile()));
        choosing.get();
        assertEquals(sample.toString(), config.sampleSolutionDirectory);
        // Still off, because only the sample folder has been chosen so far.
        assertFalse(view.evaluateSubmissionsButton.isEnabled());

        choosing = TestSupport.startAsync(() -> action("findSubmissionZipFile"));
        TestSupport.choose(zip.toFile());
        choosing.get();
        assertEquals(zip.toString(), config.selectedZipFile);
        assertTrue(view.evaluateSubmissionsButton.isEnabled());
        assertTrue(view.jTextArea.getText().contains("Projekt-Order für Musterlösung: " + sample), view.jTextArea.getText());
    }

    @Test
    void evaluationShowsTableStatisticsAndSwitchesSubmission() throws Exception {
        evaluate();
        assertTrue(row("Anna Schmidt").contains("Zulassung  Ja  [OK] Fehlend 0"), row("Anna Schmidt"));
        assertTrue(view.jTextArea.getText().contains("Korrekt:    2"), view.jTextArea.getText());

        action("statistics");
        String statistics = view.jTextArea.getText();
        // The statistics replace the evaluation text instead of being appended to it.
        assertTrue(statistics.contains("--- Statistiken ---") && !statistics.contains("Auswertung der Abgaben"), statistics);

        // Choosing "Abgabe 2" evaluates again for both submissions.
        view.submissionList.setSelectedIndex(1);
        // Changing the selection evaluates again, so the test waits until the heading of
        // submission 2 appears.
        waitUntil(() -> view.jTextArea.getText().contains("Nr 2"));
        assertTrue(row("Anna Schmidt").contains("[OK] [OK] Fehlend 0"), row("Anna Schmidt"));
        // Ben has no result for submission 2, which shows as [NA] and counts as one missing.
        assertTrue(row("Ben Weber").contains("[OK] [NA] Fehlend 1"), row("Ben Weber"));
    }

    @Test
    void zipWithoutSubmissionsShowsStatisticsOfNoActiveStudents() throws Exception {
        // Closing a ZipOutputStream with no entries leaves a valid but empty archive in place of
        // the fixture's zip.
        new java.util.zip.ZipOutputStream(Files.newOutputStream(zip)).close();
        evaluate();
        assertTrue(view.jTextArea.getText().contains("Aktive Studierende:      0"), view.jTextArea.getText());
        // With no active students the quota is still printed, as 0 %.
        assertTrue(view.jTextArea.getText().contains("Zulassungsquote:         0 %"), view.jTextArea.getText());
    }

    @Test
    void clickingTheDiscussionTagCyclesThroughAllStates() throws Exception {
        evaluate();
        // Each click on the tag that shows the current state moves it to the next state, and the
        // last entry returns to NotYet, so four clicks cover the full cycle.
        String[] states = {"NotYet", "Passed", "Failed", "Repeat", "NotYet"};
        for (int i = 1; i < states.length; i++) {
            click("Ben Weber:", states[i - 1]);
            assertTrue(row("Ben Weber").contains("Gespräch [" + states[i] + "]"), row("Ben Weber"));
        }
    }

    @Test
    void csvListsActiveAndInactiveStudents() throws Exception {
        evaluate();
        Path csv = tmp.resolve("Abgaben.csv");
        var saving = TestSupport.startAsync(() -> action("excel"));
        TestSupport.choose(csv.toFile());
        saving.get();
        // The export is read as ISO-8859-1, the charset that the umlaut in the header is expected
        // in.
        String table = Files.readString(csv, java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(table.contains("Nr.;Nachname;Vorname;Mail;Kurs;Aktivität;Besprechung;A1;Fehlend;Zulassung"), table);
        assertTrue(table.contains(";Schmidt;Anna;" + ANNA + ";KI_B;JA;FEHLT;JA;0; Ja"), table);
        // An inactive student keeps the name, mail and course columns but leaves Besprechung, A1
        // and Fehlend empty.
        assertTrue(table.contains(";Becker;David;david.becker@stud.hochschule.example;WIDAS_B;NEIN;;;;Nein"), table);
        assertFalse(table.contains("Mustermann"), table);
    }

    @Test
    void closingSavesStudentReportsThatTheNextEvaluationReads() throws Exception {
        evaluate();
        // NotYet becomes Passed, the state that the reopened window must show.
        click("Anna Schmidt:", "NotYet");
        // The close command ends the program, and exitStatusOf returns the status it ends with.
        assertEquals(0, TestSupport.exitStatusOf(() -> controller.actionPerformed(
                new java.awt.event.ActionEvent(this, 0, "close"))));
        assertTrue(Files.exists(zip.resolveSibling("StudentReports.jxwf")));

        // The old window is disposed before a second set of objects is built on the same home and
        // zip.
        view.dispose();
        createSubmissionsAndStartMivoLixAgain();
        evaluate();
        assertTrue(row("Anna Schmidt").contains("Gespräch [Passed]"), row("Anna Schmidt"));

        // A state changed after that is kept when the submission index changes.
        click("Anna Schmidt:", "Passed");
        view.submissionList.setSelectedIndex(1);
        waitUntil(() -> view.jTextArea.getText().contains("Nr 2"));
        assertTrue(row("Anna Schmidt").contains("Gespräch [Failed]"), row("Anna Schmidt"));
    }

    private void createSubmissionsAndStartMivoLixAgain() throws Exception {
        // A new Configuration reads the saved settings, which the check at the end confirms
        // through the remembered zip path.
        config = new common.configuration.Configuration();
        mivoLix = new mivolix.main.MivoLix(config);
        controller = new TeacherWindowController(mivoLix, config);
        view = new TeacherWindow(controller);
        controller.setView(view);
        view.setVisible(true);
        assertEquals(zip.toString(), config.selectedZipFile);
    }

}

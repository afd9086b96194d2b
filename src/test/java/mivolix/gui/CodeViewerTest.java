/*
 * Drives the code viewer through its buttons after a fixture evaluation. press clicks, on the
 * event thread, the first button in the window with that action command, and where names the
 * current file as student, submission number and file name. One test moves between files and marks
 * a problem with a mail text; the other opens the viewer from a similarity report line.
 */
package mivolix.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.TestSupport;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import mivolix.MivoLixFixture;
import mivolix.evaluation.CodeFile;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.Test;

class CodeViewerTest extends MivoLixFixture {

    private CodeFile current() {
        return mivoLix.getCodeFiles().getCurrentCodeFile();
    }

    private void press(String command) throws Exception {
        // If no button has that command, find returns null and the test fails with
        // NullPointerException.
        SwingUtilities.invokeAndWait(() -> TestSupport.find(view.getContentPane(), AbstractButton.class,
                button -> command.equals(button.getActionCommand())).doClick());
    }

    private String where() {
        // submissionIndex counts from 0, so Anna's first Hello gives "Anna Schmidt 1 Hello.java".
        return current().studentName + " " + (current().submissionIndex + 1) + " " + current().fileName;
    }

    @Test
    void clickingOkOpensTheCodeViewerThatNavigatesAndMarksProblems() throws Exception {
        view.submissionList.setSelectedIndex(1);
        evaluate();
        click("Anna Schmidt:", "OK");
        assertTrue(controller.showCodePanel);
        assertEquals("Anna Schmidt 1 Hello.java", where());

        press("right1");
        assertEquals("Anna Schmidt 2 Calc.java", where());
        press("right3");
        assertEquals("Ben Weber 1 Hello.java", where());

        // A problem with a mail text, then back to Anna and on to the next unsolved problem.
        press("problem");
        // The mail text field is the first JTextArea in the code panel that is not the
        // syntax-highlighting code view.
        JTextArea mail = TestSupport.find(view.codePanel, JTextArea.class, area -> !(area instanceof RSyntaxTextArea));
        SwingUtilities.invokeAndWait(() -> mail.setText("Bitte die Ausgabe anpassen."));
        press("left3");
        assertEquals("Anna Schmidt 1 Hello.java", where());
        // left2 stays on Anna 1 and right2 goes on to Anna 2; problem_right then lands on Ben's
        // file, the one marked as a problem.
        press("left2");
        assertEquals("Anna Schmidt 1 Hello.java", where());
        press("right2");
        assertEquals("Anna Schmidt 2 Calc.java", where());
        press("problem_right");
        assertEquals("Ben Weber 1 Hello.java", where());
        assertTrue(current().problem && "Bitte die Ausgabe anpassen.".equals(current().mailContent));

        action("closeCodeViewer");
        // Closing shows the report text area again.
        assertTrue(!controller.showCodePanel && view.jTextArea.isShowing());
    }

    @Test
    void similaritiesToTheSampleSolutionOpenTheViewerInSimilarityMode() throws Exception {
        evaluate();
        // The search result appears later, so the test waits until a [Lösung] link is in the
        // report.
        action("findSuspicious");
        waitUntil(() -> view.jTextArea.getText().contains("[Lösung]"));
        String report = view.jTextArea.getText();
        // Anna's Hello equals the sample, so it scores 100 % and is listed before Ben's.
        assertTrue(report.contains("Anna Schmidt: Hello.java  Ähnlichkeit  (100 %)  [Lösung]"), report);
        assertTrue(report.indexOf("Anna Schmidt: Hello") < report.indexOf("Ben Weber:    Hello"), report);

        click("Ben Weber:", "Lösung");
        assertTrue(controller.showCodePanel);
        assertEquals("Ben Weber 1 Hello.java", where());
        // Ben's changed Hello scores below 1.
        assertTrue(current().similarity < 1, String.valueOf(current().similarity));
        press("left1");
        assertEquals("Anna Schmidt 1 Hello.java", where());
        // right2 stays on Anna 1 in this mode.
        press("right2");
        assertEquals("Anna Schmidt 1 Hello.java", where());
    }
}

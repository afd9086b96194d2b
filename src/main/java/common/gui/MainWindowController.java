/*
 * Implements the base controller that ties a MainWindow to a CommonWichtel model and its
 * Configuration. The required order is to construct it, call setView, and then call startUp. Every
 * method reads the view, so the view must be set before startUp or any event. actionPerformed
 * handles the shared commands "close", "info" and "selectSubmissionIndex". Changing the submission
 * stores the index through the model and may switch the source directory to the matching
 * submission folder. updateView re-renders through the abstract text and enabling hooks while
 * keeping the caret where it can.
 */
package common.gui;

import common.configuration.Configuration;
import common.main.CommonWichtel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;

public abstract class MainWindowController implements ActionListener {

    // Views
    public ProgressDialog progressDialog;
    // Models (Domain classes)
    private final CommonWichtel commonWichtel;

    /**
     * Stays null until setView is called.
     */
    protected MainWindow view;
    private final Configuration config;

    public MainWindowController(CommonWichtel commonWichtel, Configuration config) {
        this.config = config;
        this.commonWichtel = commonWichtel;
    }

    public void setView(MainWindow view) {
        this.view = view;
    }

    /**
     * A template method: the subclass tasks run first, then the stored submission index is
     * restored and the view is refreshed. JComboBox.setSelectedIndex throws
     * IllegalArgumentException for an index below −1 or at least the item count, so the stored
     * index must fit the visible submissions.
     */
    public final void startUp() {
        performStartupTasks();
        view.submissionList.setSelectedIndex(config.selectedSubmissionIndex);
        view.revalidate();
        updateView();
    }
    protected abstract void performStartupTasks();

    /**
     * progressDialog is never assigned in this class, so whoever calls this must have set it
     * beforehand.
     */
    public void setProgress(int percent, String note) throws InterruptedException {
        progressDialog.setProgress(percent, note);
    }

    public void showErrorDialog(String title, String message) {
        JOptionPane.showMessageDialog(view, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public abstract MouseListener textAreaMouseAdapter();

    /**
     * Only the top-level menus are switched, so all items of a menu become reachable or
     * unreachable together.
     */
    protected void enableMenuBar(boolean enable) {
        for (int i = 0; i < view.jMenuBar.getMenuCount(); i++) {
            view.jMenuBar.getMenu(i).setEnabled(enable);
        }
    }

    /**
     * Returns the text from the start of the caret's row to the end of the word under the caret.
     * For the row "int count = 3;" with the caret inside "count", it returns "int count". A
     * BadLocationException gives an empty string instead.
     */
    protected String getLineUpToClickedWordAtCaret(JTextArea jTextArea) {
        try {
            final int caretPosition = jTextArea.getCaretPosition();
            final int start = Utilities.getRowStart(jTextArea, caretPosition);
            final int end = Utilities.getWordEnd(jTextArea, caretPosition);
            return jTextArea.getText(start, end - start);
        } catch (BadLocationException e) {
            return "";
        }
    }

    /**
     * The MainWindow constructor registers this adapter.
     */
    WindowAdapter windowAdapter() {
        return new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeAndSaveConfFile();
            }
        };
    }

    private void closeAndSaveConfFile() {
        commonWichtel.terminateWichtel(view);
    }

    @Override // interface ActionListener
    public void actionPerformed(ActionEvent e) {
        // Commands not listed here are ignored.
        switch (e.getActionCommand()) {
            case "close" -> closeAndSaveConfFile();
            case "info" -> showInfoMessage();
            case "selectSubmissionIndex" -> selectSubmissionIndex();
        }
    }

    /**
     * Example: with srcDirectory "/x/Abgabe 1/src" and new index 2, the path resolves "../.." and
     * normalizes to "/x", then becomes "/x/Abgabe 3/src". When that folder exists, the view is
     * refreshed a second time so it reflects the new directory.
     */
    protected void selectSubmissionIndex() {
        final int newIndex = view.submissionList.getSelectedIndex();
        commonWichtel.selectSubmissionIndex(newIndex);
        updateView();
        // set src-directory of the newly selected submission, if it exists
        Path newSrcPath = Paths.get(config.srcDirectory).
                resolve("../..").normalize().
                resolve("Abgabe " + (newIndex + 1)).
                resolve("src");
        if (Files.exists(newSrcPath)) {
            commonWichtel.selectSrcDirectory(newSrcPath);
            updateView();
        }
    }


    private void showInfoMessage() {
        String message = """
            Der PrivaRen ist ein Programm das die Abgabe von Java-Programmen unterstützt.
            Der Quellcode wird geprüft und als personalisierte Abgabe-Datei gespeichert.

            PrivaRen_2022.01.13
            """;
        JOptionPane.showMessageDialog(view, message, "Info", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Updates model attributes and specific gui objects.
     */
    protected void updateView() {
        // The caret is read before the subclass replaces the text, so it can be put back
        // afterwards.
        int caretPosition = view.jTextArea.getCaretPosition();
        updateTextInTextArea();
        // Keeps the caret unless the new text is too short for it. For example, a caret at 120
        // with 80 characters of new text moves to 0, while a caret at 80 stays at the end.
        if (caretPosition > view.jTextArea.getText().length())
            caretPosition = 0;
        view.jTextArea.setCaretPosition(caretPosition);
        // The enabling hook runs last, so it sees the text and caret already updated.
        enableElements();
    }
    protected abstract void updateTextInTextArea();
    protected abstract void enableElements();

}

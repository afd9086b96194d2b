/*
 * Drives the privaRen window. At startup it registers the student by looking up an entered mail
 * address in wichtel.studentInfos. After that it reacts to action commands by choosing the src
 * directory, checking the submission, saving a jxwf file or starting a bug report. The check
 * commands depend on config.srcDirectory, which the directory chooser starts from and which
 * enableElements tests to decide whether the check controls are usable. The check runs on a new
 * thread, and the save variant leads into a save dialog only after a successful result.
 */
package privaren.gui;

import common.configuration.Configuration;
import common.fileaccess.PathTools;
import common.gui.ImageResolver;
import common.gui.MainWindowController;
import common.gui.ProgressDialog;
import common.main.ExitAndFailureManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import privaren.main.StudentInfo;
import privaren.main.Wichtel;

public class WichtelWindowController extends MainWindowController {


    private final Wichtel wichtel;
    private final Configuration config;

    /**
     * The main Object controlling the application.
     */
    public WichtelWindowController(Wichtel wichtel, Configuration config) {
        super(wichtel, config);
        this.wichtel = wichtel;
        this.config = config;
    }


    @Override
    public void performStartupTasks() {
        // Registration is offered only when no student is stored yet; the status line below then
        // reads the name from config.studentInfo, so the dialog must have ended in a registration
        // or an exit first.
        if (config.studentInfo == null) {
            showNameChooserDialog();
        }
        view.statusLabelLinks.setText(" Registriert für " + config.studentInfo.firstName + " " + config.studentInfo.lastName);
    }


    /**
     * Any IOException from nameChooser, such as empty input or an unknown address, leads to a
     * Yes/No prompt. Yes restarts the whole dialog by calling this method again; anything else
     * prints a message and exits via ExitAndFailureManager.exitNormally. Each retry nests one more
     * call.
     */
    public void showNameChooserDialog() {
        try {
            nameChooser();
        } catch (IOException e) {
            int result = JOptionPane.showOptionDialog(
                    view,
                    "Ein Problem ist bei der Auswahl der Mail-Adresse aufgetreten.\nDie Adresse ist leider nicht bekannt.\nWollen Sie es noch einmal probieren?\n",
                    "Mail-Adresse auswählen",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    new ImageIcon(ImageResolver.getImageFromString("keylock.png")),
                    null,
                    0);
            if (result == JOptionPane.YES_OPTION) {
                showNameChooserDialog();
            } else {
                System.err.println("Es wurde kein Studenten-Name ausgewählt");
                ExitAndFailureManager.exitNormally(view, null, null);
            }
        }
    }

    private void nameChooser() throws IOException {
        ArrayList<StudentInfo> studentInfos = wichtel.studentInfos;

        String input = (String) JOptionPane.showInputDialog(
                view,
                "Die Anwendung wird jetzt für Sie registriert. \nBitte geben Sie Ihre Mail-Adresse ein.",
                "Mail-Adresse eingeben",
                JOptionPane.QUESTION_MESSAGE,
                new ImageIcon(ImageResolver.getImageFromString("keylock.png")),
                null,
                "");

        // The input dialog returns null when it is cancelled or closed, which is handled the same
        // way as blank input.
        if (input == null || input.strip().equals("")) {
            throw new IOException("Name not found!");
        }
        input = input.strip().toLowerCase();
        StudentInfo studentInfo = null;
        for (StudentInfo s : studentInfos) {
            if (s.mail.equals(input)) {
                studentInfo = s;
            }
        }
        if (studentInfo == null) {
            throw new IOException("Name not found!");
        }

        int result = JOptionPane.showConfirmDialog(view,
                "Diese Anwendung wird registriert für: \n" + studentInfo.firstName + " " + studentInfo.lastName + "\n" + studentInfo.mail + "\nStudiengang: " + studentInfo.studyProgram + "\n",
                "Registrierung der Anwendung",
                JOptionPane.OK_CANCEL_OPTION);

        // OK registers the shown student. Cancel starts the whole name dialog over, and updateView
        // still runs after that nested call returns.
        if (result == JOptionPane.OK_OPTION) {
            wichtel.registerStudent(studentInfo);
        } else {
            showNameChooserDialog();
        }
        updateView();
    }

    /**
     * Opens the src chooser at the stored src directory. A cancelled dialog returns null and a
     * missing path fails Files.exists; in both cases nothing changes.
     */
    private void selectSrcDirectory() {
        SrcDirectoryFileChooser srcDirectoryFileChooser = new SrcDirectoryFileChooser(view, Paths.get(config.srcDirectory), "src");
        Path srcDirectory = srcDirectoryFileChooser.getFileOrDirectory();
        if (srcDirectory != null && Files.exists(srcDirectory)) {
            // An empty directory, a file or an unreadable folder is rejected, its parent is passed
            // on and the chooser is opened again.
            if (Objects.requireNonNullElse(srcDirectory.toFile().list(), new String[0]).length == 0) {
                showErrorDialog("Verzeichnis wählen", "Das gewählte Verzeichnis ist leer!");
                // The parent is passed to wichtel and the method calls itself, so the chooser
                // reopens until a non-empty folder is picked or the dialog is cancelled.
                wichtel.selectSrcDirectory(srcDirectory.getParent());
                selectSrcDirectory();
            } else {
                wichtel.selectSrcDirectory(srcDirectory);
                try {
                    // the parent folder is expected to be named like "<name> <number>"
                    String submissionPathName = srcDirectory.getParent().getFileName().toString();
                    // Example: a parent folder named "Abgabe 3" splits into ["Abgabe", "3"], which
                    // gives index 2 in the submission list. A name without a space throws
                    // ArrayIndexOutOfBoundsException and "Abgabe 3a" throws NumberFormatException;
                    // both leave the list selection unchanged.
                    int newIndex = Integer.parseInt(submissionPathName.split(" ", 2)[1]) - 1;
                    view.submissionList.setSelectedIndex(newIndex);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignore) {
                    //ignore
                }
            }
            updateView();
        }
    }

    @Override
    public MouseListener textAreaMouseAdapter() {
        return new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
            }
        };
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The base class handles its own commands first; the switch below adds the four commands
        // wired up in WichtelWindow and ignores all others.
        super.actionPerformed(e);
        switch (e.getActionCommand()) {
            case "checkSubmission":
                checkSubmission(false);
                break;
            case "checkAndSaveSubmission":
                checkSubmission(true);
                break;
            case "findSrcDirectory":
                selectSrcDirectory();
                break;
            case "bugreport":
                createBugreport();
                break;
            default:
        }
    }


    public void checkSubmission(boolean saveJxwf) {
        boolean srcDirectorySelected = PathTools.isValidDirectory(Paths.get(config.srcDirectory), "src");
        if (!srcDirectorySelected) {
            showErrorDialog("Abgabe prüfen", "Der angegebene src-Ordner existiert nicht!");
        } else {
            progressDialog = new ProgressDialog(view, "Prüfung der Abgabe", "Der Code wird analysiert:", "............................................................");
            // The check runs on a new thread, with this controller passed to
            // wichtel.checkSubmission; the progress dialog is stored in the inherited field before
            // the thread starts.
            new Thread(() -> {
                try {
                    boolean success = wichtel.checkSubmission(this);
                    updateView();
                    if (saveJxwf) {
                        // Saving happens only when the check reported success; a failed check
                        // under the save command shows an error and writes nothing.
                        if (!success) {
                            showErrorDialog("Abgabe erzeugen", "Ihr Code enthält noch Probleme!\nAbgabe nicht möglich.\nBitte beseitigen Sie alle Probleme im Code.");
                        } else {
                            saveJxwf();
                        }
                    }

                } catch (InterruptedException ignore) {
                    // ignore
                } catch (Exception e) {
                    // Any other failure prints the stack trace and ends through
                    // exitWithCriticalFailure with the exception message.
                    e.printStackTrace();
                    ExitAndFailureManager.exitWithCriticalFailure(view, config, null, "Fehler bei Code-Prüfung:\n" + e.getMessage(), true);
                }
            }).start();
        }
    }

    private void saveJxwf() {
        // A null path means the save dialog was cancelled or gave an unusable selection, and then
        // nothing is written.
        Path jxwf = selectJxwfDirectory();
        if (jxwf != null) {
            try {
                wichtel.writeSubmissionJxwfFileToDisc(jxwf);
                JOptionPane.showMessageDialog(view, "Ordner: " + config.jxwfDirectory + "\n\n" +
                        "Die Abgabe ist registriert für: \n" + config.studentInfo.firstName + " " + config.studentInfo.lastName + "\n" + config.studentInfo.mail + "\n\n Bitte in iLearn einreichen.", "jxwf-Datei gespeichert.", JOptionPane.INFORMATION_MESSAGE);
            } catch (IOException e) {
                // A write failure is only reported; the user has to start the save again.
                showErrorDialog("Erzeugen der jxwf-Datei", "Ein Problem ist beim Erzeugen der jxwf-Datei aufgetreten.\n" + e);
            }
        }
    }

    private void createBugreport() {
        String message = "Bitte senden Sie nur dann einen Bugreport, wenn es sich tatsächlich um einen Bug handelt.\n"
                + "Falls Sie einzelne Meldungen des Wichtel nicht verstehen, besprechen Sie die Meldungen\n"
                + "zuerst in Ihrem Team.\n"
                + "\n"
                + "Hinweise:\n"
                + " 1. Ihr Programm sollte kompilieren und ohne Absturz ausführbar sein.\n"
                + " 2. Führen Sie mit dem Wichtel eine Prüfung der Abgabe durch, so dass die Wichtel-\n"
                + "    Meldungen im Fenster angezeigt werden, bevor Sie den Bugreport senden.\n"
                + "\n"
                + "             Sind Sie sicher, dass Sie jetzt einen Bugreport erstellen möchten? \n"
                + "              ";
        // Shows usage hints and asks for confirmation before handing off to
        // ExitAndFailureManager.createBugReport.
        int result = JOptionPane.showConfirmDialog(
                view,
                message,
                "Bugreport erstellen",
                JOptionPane.OK_CANCEL_OPTION);
        // Cancel or closing the dialog creates no report.
        if (result == JOptionPane.OK_OPTION) {
            ExitAndFailureManager.createBugReport(view, config);
        }
    }

    /**
     * Returns the chosen save target, preselected as wichtel.getSubmissionJxwfFile(), or null when
     * the dialog is cancelled.
     */
    private Path selectJxwfDirectory() {
        Path submissionJxwfFile = wichtel.getSubmissionJxwfFile();

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Abgabe speichern");
        fileChooser.setSelectedFile(submissionJxwfFile.toFile());
        int userSelection = fileChooser.showSaveDialog(view);

        if (userSelection == JFileChooser.APPROVE_OPTION) {
            try {
                // File.toPath throws InvalidPathException when the chosen entry has no valid
                // file-system path; this case is reported as a library selection and null is
                // returned.
                submissionJxwfFile = fileChooser.getSelectedFile().toPath();
            } catch (InvalidPathException e) {
                showErrorDialog("Erzeugen der jxwf-Datei", "Abstrakte Bibliotheken können nicht gewählt werden.");
                return null;
            }
        } else {
            return null;
        }

        updateView();
        return submissionJxwfFile;
    }

    @Override
    protected void updateTextInTextArea() {
        // The report text from wichtel replaces the whole text area content.
        view.jTextArea.setText(wichtel.plotReportForStudent());
    }

    @Override
    protected void enableElements() {
        // All four check controls share one flag: they are enabled only when config.srcDirectory
        // passes PathTools.isValidDirectory with "src", the same test checkSubmission makes.
        boolean srcDirectorySelected = PathTools.isValidDirectory(Paths.get(config.srcDirectory), "src");

        // The cast requires the view to be a WichtelWindow; any other MainWindow fails with
        // ClassCastException.
        WichtelWindow view = (WichtelWindow) this.view;

        view.checkSubmissionButton.setEnabled(srcDirectorySelected);
        view.checkSubmissionItem.setEnabled(srcDirectorySelected);
        view.checkSubmissionAndSaveButton.setEnabled(srcDirectorySelected);
        view.checkSubmissionAndSaveItem.setEnabled(srcDirectorySelected);
    }
}

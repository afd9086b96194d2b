/*
 * Swing controller for the teacher-mode main window: it dispatches menu and toolbar commands to
 * handlers that pick the submission zip and the sample-solution folder, run evaluation, the
 * similarity search and mail sending, and export a CSV. Long tasks run on background threads
 * behind a ProgressDialog and report progress through this controller. The flags plotStatistics
 * and showSimilarities choose which report updateTextInTextArea writes, so they must be set before
 * updateView runs. Clicks on report lines either open a code viewer, which replaces the text panel
 * until it is closed, or cycle a student's discussion state.
 */
package mivolix.gui;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathManager;
import common.fileaccess.PathTools;
import common.gui.MainWindowController;
import common.gui.ProgressDialog;
import common.main.ExitAndFailureManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import privaren.gui.SrcDirectoryFileChooser;
import privaren.main.StudentInfo;

import mivolix.evaluation.CodeFile;
import mivolix.evaluation.Discussion;
import mivolix.evaluation.StudentReport;
import mivolix.evaluation.Submissions;
import mivolix.mailer.Mail;
import mivolix.mailer.ProblemInSubmissionMail;
import mivolix.main.MivoLix;

/**
 * Controller class of {@link TeacherWindow}.
 * 
 */
@SuppressWarnings("serial")
public class TeacherWindowController extends MainWindowController {

    /**
     * Model object; every handler delegates its real work to it.
     */
    private final MivoLix  wichtel;
    private final Configuration   config;
    /**
     * True while the similarity search thread runs, and reset in its finally block; while set, and
     * unless plotStatistics is set, the text area shows the similarity report.
     */
    public boolean             showSimilarities;
    /**
     * Only true for the single updateView call made in showStatistics, so later refreshes show the
     * evaluation report again.
     */
    public boolean             plotStatistics;
    /**
     * Records which panel is shown; showCodeViewer sets it and showTextPanel clears it.
     */
    public boolean             showCodePanel;

    /**
     * Keeps its own typed references to the same model and configuration that the superclass
     * receives.
     */
    public TeacherWindowController(MivoLix wichtel, Configuration config) {
        
        super(wichtel, config);
        this.wichtel = wichtel;
        this.config = config;
    }

    
    /**
     * The only startup task here is marking the status bar with the teacher mode.
     */
    public void performStartupTasks() {
        
        view.statusLabelLinks.setText("  Teacher Mode");
        
    }

    
    /**
     * The click point becomes the caret position, and the text of that line up to the clicked word
     * is matched against the report's line endings to choose an action.
     */
    public MouseListener textAreaMouseAdapter() {
        return new MouseAdapter() {
             @Override
             public void mouseClicked(MouseEvent e) {
                 int position = view.jTextArea.viewToModel2D(e.getPoint());
                 view.jTextArea.setCaretPosition(position);
                 String line = getLineUpToClickedWordAtCaret(view.jTextArea);
                 // The split limit of 2 keeps any further colons inside the result part, so the
                 // name is everything before the first colon.
                 String[] nameAndResults = line.split(Pattern.quote(":"), 2);
                 // To do: If these patterns change, some reorganisation is necessary
                 if (line.endsWith("OK") && nameAndResults.length > 1) {
                     String studentName = nameAndResults[0];
                     // Submission index is the number of "[" pieces minus 3; for example "[a] [b]
                     // OK" splits on "[" into "", "a] ", "b] OK", so the length is 3 and the index
                     // is 0.
                     int index = nameAndResults[1].strip().split(Pattern.quote("[")).length - 3;
                     // Index -1 means only one "[" came before the clicked OK, and nothing is
                     // opened.
                     if (index != -1) {
                         Submissions codeFiles = wichtel.getCodeFiles();
                         // No file name is given here, unlike the solution branch, which names the
                         // file explicitly.
                         codeFiles.setCurrentCodeFile(studentName, index, null);
                         try {
                             showCodeViewer(codeFiles, false);
                         } catch (IOException ex) {
                             // The checked IOException is rethrown unchecked because mouseClicked
                             // cannot declare it.
                             throw new UncheckedIOException("Code panel crashed. ", ex);       // should not happen
                         }
                     }
                 } else if (line.endsWith("Lösung") && nameAndResults.length > 1) {
                     // The first word after the colon is taken as the solution file name, which is
                     // opened for the submission currently selected, with similarities shown.
                     String studentName = nameAndResults[0];
                     String solutionFileName = nameAndResults[1].strip().split(" ")[0];
                     Submissions codeFiles = wichtel.getCodeFiles();
                     codeFiles.setCurrentCodeFile(studentName, config.selectedSubmissionIndex, solutionFileName);
                     try {
                         showCodeViewer(codeFiles, true);
                     } catch (IOException ex) {
                         throw new UncheckedIOException("Code panel crashed. ", ex);       // should not happen
                     }
                 } else if (line.endsWith("Passed")  || line.endsWith("Failed") ||
                            line.endsWith("Repeat")  || line.endsWith("NotYet")) {
                     // Without a colon the whole line is used as the student name.
                     String studentName = nameAndResults[0];
                     StudentReport studentReport = wichtel.getStudentReportByName(studentName);
                     // to do: better than repeated toggling
                     int index = studentReport.discussion.ordinal();
                     // Advances to the next Discussion constant, wrapping from the last constant
                     // back to the first, so repeated clicks cycle through all states.
                     index++;
                     if (index > Discussion.values().length - 1) {
                         index = 0;
                     }
                     studentReport.discussion = Discussion.values()[index];
                     updateView();
                 }
             }
        };
    }


    /**
     * Swaps the code panel and its toolbar for the text panel and its toolbar. The revalidate and
     * repaint calls are needed so the changed children are laid out and drawn, and the menu bar
     * becomes usable again.
     */
    public void showTextPanel() {

        TeacherWindow view = (TeacherWindow) this.view;
        view.remove(view.codePanel);
        view.add(view.textPanel);
        view.remove(view.jToolBarForCodeViewer);
        view.add(view.jToolBarForTextPanel, BorderLayout.PAGE_START);
        showCodePanel = false;
        view.revalidate();
        view.repaint();
        enableMenuBar(true);
    }


    /**
     * Builds a new CodePanel from the current code file selection on every call. The menu bar
     * stays disabled until showTextPanel runs, either from closeCodeViewer or after mails are sent
     * from the viewer.
     */
    public void showCodeViewer(Submissions codeFiles, boolean showWithSimilarities) throws IOException {

        TeacherWindow view = (TeacherWindow) this.view;
        view.codePanel = new CodePanel(codeFiles, showWithSimilarities);
        view.remove(view.textPanel);
        view.add(view.codePanel);
        view.remove(view.jToolBarForTextPanel);
        view.add(view.jToolBarForCodeViewer, BorderLayout.PAGE_START);
        showCodePanel = true;
        view.revalidate();
        view.repaint();
        enableMenuBar(false);
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        
        // The superclass handles its shared commands first; commands not listed in the switch have
        // no further effect here.
        super.actionPerformed(e);
        switch (e.getActionCommand()) {
        case "findSubmissionZipFile":
            selectSubmissionZip();
            break;
        case "findSampleSolutionDirectory":
            selectSampleSolutionDirectory();
            break;
        case "checkAllSubmissions":
            evaluateSubmissions();
            break;    
        case "sendMails":           
            sendMails(wichtel.getMailsToSend());
            break;    
        case "findSuspicious":           
            findSuspicious();
            break;          
        case "statistics":           
            showStatistics();
            break;             
        case "sendAllMailsFromCodeViewer":           
            sendAllMailsFromCodeViewer();
            break;  
        case "closeCodeViewer":           
            showTextPanel();
            break;            
        case "excel":           
            createExcel();
            break;            
        }
    }


    /**
     * Proposes a CSV file on the desktop. Cancelling does nothing, and path or IO failures end in
     * an error dialog rather than an exception.
     */
    private void createExcel() {

        Path currentFile = PathManager.getDesktopDirectory().resolve("PrivaRen.csv");
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("CSV-Datei speichern");
        fileChooser.setSelectedFile(currentFile.toFile());
        int userSelection = fileChooser.showSaveDialog(view);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            try {
                wichtel.createExcelFile(fileChooser.getSelectedFile().toPath());
            } catch (InvalidPathException | IOException e) {
                showErrorDialog("Erzeugen der CSV-Datei", "Abstrakte Bibliotheken können nicht gewählt werden.");
            }
        }
        
    }
    

    /**
     * Once an evaluation exists, the new index is passed to the model, the reports are written to
     * the folder holding the zip, and the zip is evaluated again synchronously on this thread
     * before the superclass handles the selection.
     */
    @Override
    protected void selectSubmissionIndex() {

        // we need this to save changes before switching the submission index
        if (wichtel.evaluationStatistics != null) {
            int newIndex = view.submissionList.getSelectedIndex();
            wichtel.selectSubmissionIndex(newIndex);
            try {
                FileManager.writeStudentReportsToDisk(wichtel.studentReports, Paths.get(config.selectedZipFile).getParent());
                wichtel.evaluateSubmissionZipFile(this);
            } catch (IOException | ClassNotFoundException e) {
                // Both failures are wrapped unchecked because the overridden method declares no
                // checked exceptions.
                throw new RuntimeException("StudentReports konnten nicht gespeichert werden", e);
            }
        }
        super.selectSubmissionIndex();
    }


    /**
     * A null or non-existent selection changes nothing. An empty folder sets the model to its
     * parent and reopens the chooser recursively, until a non-empty folder is chosen or the dialog
     * returns null.
     */
    private void selectSampleSolutionDirectory() {
        
        SrcDirectoryFileChooser srcDirectoryFileChooser =
                new SrcDirectoryFileChooser(view, Paths.get(config.sampleSolutionDirectory), "Programmierung 1");
        Path selectedFileOrDirectory = srcDirectoryFileChooser.getFileOrDirectory();

        if (selectedFileOrDirectory != null && Files.exists(selectedFileOrDirectory)) {
            // A file or an unreadable folder lists nothing and is refused like an empty folder.
            if (Objects.requireNonNullElse(selectedFileOrDirectory.toFile().list(), new String[0]).length == 0) {
                showErrorDialog("Verzeichnis wählen", "Das gewählte Verzeichnis ist leer!");
                // fall back to the parent directory and ask again
                wichtel.selectSampleSolutionDirectory(selectedFileOrDirectory.getParent());
                selectSampleSolutionDirectory();
            } else {
                wichtel.selectSampleSolutionDirectory(selectedFileOrDirectory);
            }
            updateView();
        }
    }


    /**
     * Builds one ProblemInSubmissionMail for each code file flagged with sendMail, using that
     * student's report info and the file's own mail text, submission index and name.
     */
    private void sendAllMailsFromCodeViewer() {
        
        Submissions codeFiles = wichtel.getCodeFiles();
        ArrayList<Mail> mailsToSend = new ArrayList<>();
        for (CodeFile codeFile : codeFiles.getCodeFiles()) {
            if (codeFile.sendMail) {
                StudentInfo studentInfo = wichtel.getStudentReportByName(codeFile.studentName).studentInfo;
                mailsToSend.add(new ProblemInSubmissionMail(studentInfo, codeFile.mailContent, codeFile.submissionIndex, codeFile.fileName));
            }
        }       
        if (mailsToSend.size() > 0) {
            // sendMails returns true as soon as the user confirms, so the flags are cleared and
            // the viewer closes before the background sending has finished.
            boolean sent = sendMails(mailsToSend);
            if (sent) {
                for (CodeFile codeFile : codeFiles.getCodeFiles()) {
                    codeFile.sendMail = false;
                }
                showTextPanel();
            }
        } else {
            showErrorDialog("Mails senden", "Keine Mails ausgewählt!");
        }
    }


    /**
     * The flag is raised just for one refresh, so the statistics text appears once and the next
     * refresh shows the normal report.
     */
    private void showStatistics() {
        
        plotStatistics = true;
        updateView();   
        plotStatistics = false;
    }


    private void findSuspicious() {

        showSimilarities = true;
        // The dialog is created on the calling thread before the worker starts, so the model can
        // update it through this controller.
        progressDialog = new ProgressDialog(view, "Vergleiche Abgaben mit der Musterlösung", "Vergleiche: ", "100 von 100");
        
        new Thread(() -> {
            try {
                wichtel.findSuspiciousSubmissions(this);
                updateView();
            } catch (InterruptedException e) {
                // progressDialog canceled
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure leads to exitWithCriticalFailure, and the current student
                // reports are passed along with the message.
                ExitAndFailureManager.exitWithCriticalFailure(view, config, wichtel.studentReports, 
                        "Similarities konnten nicht berechnet werden:\n" + e.getMessage(), false);
            } finally {
                // Reset after updateView has already drawn the similarity report, so that text
                // stays visible until the next refresh.
                showSimilarities = false;
            }
        }).start();
    }


    /**
     * Returns true only when the user confirms, meaning the sending thread was started, not that
     * the mails were delivered.
     */
    private boolean sendMails(ArrayList<Mail> mailsToSend) {
        
        String message = "\n   Aktuell ausgewählt:  >>Abgabe $a<<\n\nAchtung! Es werden $m Mails verschickt!\n\n";
        // Fills the placeholders: with selectedSubmissionIndex 0 and 3 mails the text reads
        // "Abgabe 1" and "3 Mails", since the index shown is one-based.
        message = message.replaceAll(Pattern.quote("$a"), String.valueOf(config.selectedSubmissionIndex + 1));
        message = message.replaceAll(Pattern.quote("$m"), String.valueOf(mailsToSend.size()));
        int option = JOptionPane.showConfirmDialog(view, message, "Mails verschicken", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        // Cancel or closing the dialog sends nothing.
        if (option == JOptionPane.OK_OPTION) {
            
            progressDialog = new ProgressDialog(view, "Versenden von Mails", "Mail wird gesendet: ", "99 von 100");
            new Thread(() -> {
                try {
                    // Progress starts at 1 and jumps to 100 only after the model returns; the
                    // model may report intermediate steps through this controller.
                    setProgress(1, "0 von " + mailsToSend.size());
                    wichtel.sendMails(mailsToSend, this);
                    setProgress(100, mailsToSend.size() + " von " + mailsToSend.size());
                } catch (InterruptedException e) {
                    // progressDialog canceled, so we just return
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog("Fehler beim Mailversand", "Beim Mailversand ist ein Fehler aufgetreten\n" + e.getMessage());
                    // The dialog is cancelled after the error dialog, so it does not stay open
                    // after a failure.
                    progressDialog.cancel();
                }
            }).start();
            return true;
        }
        return false;
    }


    private void selectSubmissionZip() {
        
        JFileChooser fileChooser = new JFileChooser() {
            public void approveSelection() {
                // The dialog stays open until the chosen name ends with ".zip"; other files are
                // simply not accepted.
                if (getSelectedFile().getName().endsWith(".zip")) {
                    super.approveSelection();
                }
            }
        };
        // This filter lists every file and only supplies the ".zip-File" label.
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File f) {
                return true;
            }
            @Override
            public String getDescription() {
                return ".zip-File";
            }
        };
        fileChooser.addChoosableFileFilter(filter);
        // Removes the first filter in the list, the default accept-all filter, so only the
        // labelled filter is offered.
        fileChooser.removeChoosableFileFilter(fileChooser.getChoosableFileFilters()[0]);
        fileChooser.setDialogTitle("Bitte .zip-File wählen.");
        // Starts the dialog at the previously selected zip file.
        fileChooser.setSelectedFile(Paths.get(config.selectedZipFile).toFile());
        int userSelection = fileChooser.showOpenDialog(view);
        if (userSelection == JFileChooser.APPROVE_OPTION) {
            Path selectedFile = fileChooser.getSelectedFile().toPath();
            // A typed name that does not exist is ignored, and the model is not changed.
            if (Files.exists(selectedFile)) {
                wichtel.selectZipFile(selectedFile);
                updateView();
            }
        }
    }


    /**
     * Runs the unzip and evaluation off the event thread. Any exception cancels the dialog and
     * then calls exitWithCriticalFailure without student reports, unlike findSuspicious.
     */
    private void evaluateSubmissions() {
        
        progressDialog = new ProgressDialog(view, "Evaluieren der Abgaben", "Aktueller Vorgang:", "Evaluieren");
        new Thread(() -> {
            try {
                wichtel.evaluateSubmissionZipFile(this);
                updateView();
            } catch (Exception e) {
                progressDialog.cancel();
                e.printStackTrace();
                ExitAndFailureManager.exitWithCriticalFailure(view, config, null,
                        "Unzip oder Evaluation fehlgeschlagen:\n" + e.getMessage(), false);
            }
        }).start();
    }


    /**
     * Statistics take precedence over similarities, which take precedence over the default
     * evaluation report.
     */
    protected void updateTextInTextArea() {
        
        if (plotStatistics) {
            view.jTextArea.setText(wichtel.plotStatistics());
        } else if (showSimilarities) {
            view.jTextArea.setText(wichtel.plotSimilaritiesReportForTeacher());
        } else {        
            view.jTextArea.setText(wichtel.plotEvaluationReportForTeacher());
        }
    }

    
    /**
     * Evaluation is enabled only for a valid zip path. Mails, suspicious submissions, statistics
     * and CSV export also need evaluationStatistics, and each action's button and menu item are
     * kept in the same state.
     */
    protected void enableElements() {

        boolean enableEvaluateSubmissionsItems = (PathTools.isValidFile(Paths.get(config.selectedZipFile), "zip"));
        boolean reportExists = wichtel.evaluationStatistics != null;
        TeacherWindow view = (TeacherWindow)this.view;
        view.evaluateSubmissionsButton.setEnabled(enableEvaluateSubmissionsItems);
        view.evaluateSubmissionsItem.setEnabled(enableEvaluateSubmissionsItems);

        view.mailButton.setEnabled(enableEvaluateSubmissionsItems && reportExists);
        view.mailItem.setEnabled(enableEvaluateSubmissionsItems && reportExists);
        view.suspiciousSubmissionsButton.setEnabled(enableEvaluateSubmissionsItems && reportExists);
        view.suspiciousSubmissionsItem.setEnabled(enableEvaluateSubmissionsItems && reportExists);
        view.showStatisticsButton.setEnabled(enableEvaluateSubmissionsItems && reportExists);
        view.showStatisticsItem.setEnabled(enableEvaluateSubmissionsItems && reportExists);
        view.createExcelButton.setEnabled(enableEvaluateSubmissionsItems && reportExists);
        view.createExcelItem.setEnabled(enableEvaluateSubmissionsItems && reportExists);
    }

}

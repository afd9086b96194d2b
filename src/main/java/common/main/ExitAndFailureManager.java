/*
 * Provides static helpers that end the program. Both the normal and the failure path go through
 * terminateWichtel. It writes the configuration and any reports, hides the window, deletes the
 * temporary directories and the lock file, and calls System.exit with 0 or 1. The failure path can
 * first show a message and create a bug report. An exception in any shutdown step skips the
 * remaining steps and exits with status 1.
 */
package common.main;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathManager;
import common.fileaccess.PathTools;
import common.gui.MainWindow;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import mivolix.evaluation.StudentReport;

public class ExitAndFailureManager {

    /**
     * Ends with status 0 unless a shutdown step throws.
     */
    public static void exitNormally(MainWindow view, Configuration config, ArrayList<StudentReport> studentReports) {
        terminateWichtel(view, config, studentReports, false);
    }

    /**
     * A null message skips the dialog. The bug report is created before terminateWichtel deletes
     * the temporary directories.
     */
    public static void exitWithCriticalFailure(MainWindow view, Configuration config,
                                               ArrayList<StudentReport> studentReports,
                                               String message, boolean bugreport) {
        if (message != null) {
            criticalFailureMessage(view, message);
        }
        if (bugreport) {
            createBugReport(view, config);
        }

        terminateWichtel(view, config, studentReports, true);
    }

    /**
     * A null config skips writing and a null view skips hiding. If writing fails, the window is
     * not hidden, the cleanup is skipped and the status is 1.
     */
    public static void terminateWichtel(MainWindow view, Configuration config,
                                        ArrayList<StudentReport> studentReports, boolean failure) {
        try {
            if (config != null) {
                writeConfigurationToDisk(view, config, studentReports);
            }
            if (view != null) {
                view.setVisible(false);
            }
            cleanUpDisk();

            exit(failure);

        } catch (Exception e) {
            exit(true); // TODO WICHTEL always true?
        }
    }

    /**
     * Reports go to the folder of the selected zip file, so "/d/abgabe.zip" puts them in "/d".
     * After the dialog and the log output, the exception is rethrown so that terminateWichtel ends
     * with status 1.
     */
    private static void writeConfigurationToDisk(MainWindow view,
                                                 Configuration config,
                                                 ArrayList<StudentReport> studentReports) throws IOException {
        try {
            // write configuration file
            FileManager.writeConfigurationToDisk(config);
            // write student reports, if available
            if (studentReports != null) {
                FileManager.writeStudentReportsToDisk(studentReports, Paths.get(config.selectedZipFile).getParent());
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(view, "Beim Beenden des Wichtels ist ein Fehler aufgetreten:\nDie Konfiguration konnte nicht geschrieben werden.", "Fehlerbericht", JOptionPane.ERROR_MESSAGE);
            System.err.println("Die Konfiguration konnte nicht geschrieben werden.");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Deletes the compiler temporary directory first, then the submissions temporary directory,
     * then the lock file. Parts that no longer exist are skipped, and any error is logged and
     * rethrown.
     */
    private static void cleanUpDisk() throws IOException {
        try {
            PathTools.deleteDirectoryIfExists(PathManager.getCompilerTmpDirectory());
            PathTools.deleteDirectoryIfExists(PathManager.getSubmissionsTmpDirectory());
            Files.deleteIfExists(PathManager.getLockFile());
        } catch (Exception e){
            System.err.println("Temporäre Dateien konnten nicht gelöscht werden.");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Both cases print to standard error before exiting.
     */
    private static void exit(boolean failure) {
        if (failure) {
            System.err.println("Der Wichtel wurde mit einem Fehler beendet.");
            System.exit(1);
        } else {
            System.err.println("Der Wichtel wurde ordnungsgemäß beendet.");
            System.exit(0);
        }
    }

    private static void criticalFailureMessage(MainWindow view, String message) {
        JOptionPane.showMessageDialog(view, "Ein kritischer Fehler ist aufgetreten. Das Programm wird beendet.\n" + message,
                "Kritischer Fehler", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * A failure is only logged and shown in a dialog, not rethrown, so exitWithCriticalFailure
     * still goes on to terminate.
     */
    public static void createBugReport(MainWindow view, Configuration config) {
        try {
            FileManager.createBugReport(view, config);
            JOptionPane.showMessageDialog(view,
                    """
                            Die Datei "Bugreport.zip" wurde auf Ihrem Desktop abgelegt.
                            
                            Bitte senden Sie ein Mail an "bugreport@wichtel.example".
                            Betreff: "Fehlerbericht Wichtel"
                            Inhalt: "Kurze Beschreibung des Fehlers"
                            Anhang: "Bugreport.zip"
                            
                            Vielen Dank für Ihre Hilfe.""",
                    "Bugreport erstellen", JOptionPane.INFORMATION_MESSAGE); // TODO WICHTEL include complete config file?
        } catch (IOException e) {
            System.err.println("Beim Erstellen von \"Bugreport.zip\" ist ein Fehler aufgetreten!");
            e.printStackTrace();
            JOptionPane.showMessageDialog(view, "Beim Erstellen von \"Bugreport.zip\" ist ein Fehler aufgetreten:\n"
                    + e.getMessage(), "Fehlerbericht", JOptionPane.ERROR_MESSAGE);
        }
    }
}

package common.bin;

import common.configuration.Configuration;
import common.fileaccess.PathManager;
import common.gui.MainWindow;
import common.gui.MainWindowController;
import common.main.ExitAndFailureManager;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

public abstract class JCommonWichtel {

    /**
     * Configuration that stores internal info about submissions
     */
    protected Configuration config;

    /**
     * Redirects the error stream, manages the lock file and creates a new {@link Configuration}
     *
     * @throws IOException If the log file could not be opened
     */
    protected void initializeWichtel() throws IOException {
        Files.createDirectories(PathManager.getWorkingDirectory());
        this.redirectStandardErrorOutput();
        this.manageLockFile();
        this.config = new Configuration();
    }

    /**
     * If a lock file already exists, the user is asked whether the wichtel should be opened anyway.
     * The application exits unless the user confirms. Afterwards, the lock file is written.
     */
    private void manageLockFile() {
        if (PathManager.getLockFile().toFile().exists()) {
            String message = "Der PrivaRen scheint bereits geöffnet zu sein\n"
                    + "Wollen Sie den Wichtel trotzdem öffnen?";
            String wichtelOffen = "Der PrivaRen ist schon geöffnet!";
            int result = JOptionPane.showConfirmDialog(null, message, wichtelOffen,
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            if (result != JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }

        try (RandomAccessFile lock = new RandomAccessFile(PathManager.getLockFile().toFile(), "rw")) {
            lock.writeBytes("Der Wichtel ist geöffnet!");
        } catch (IOException e) {
            System.err.println("Das Lockfile konnte nicht erstellt werden!");
            e.printStackTrace();
            ExitAndFailureManager.exitWithCriticalFailure(null, null, null,
                    "Das Lockfile konnte nicht erstellt werden!", false);
        }
    }

    /**
     * Redirects the standard error stream of this application. After initialization of this application, every call to System.err will
     * be redirected to the log file.
     *
     * @throws FileNotFoundException if the log file that can be obtained via {@link PathManager#getLogFile()} could not be opened
     */
    protected void redirectStandardErrorOutput() throws FileNotFoundException {
        // Map stderr to this file:
        Path logfile = PathManager.getLogFile();
        PrintStream logStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(logfile.toString())), true, StandardCharsets.UTF_8);
        System.setErr(logStream);
    }

    /**
     * Sets the view and the starting controller for this application
     *
     * @param controller the initial controller
     * @param view       the initial view
     */
    protected void startUp(MainWindowController controller, MainWindow view) {
        // Install initial controller
        controller.setView(view);
        // Make view visible
        view.setVisible(true);
        // Application is up and running
        controller.startUp();
    }

}

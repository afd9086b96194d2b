package common.fileaccess;

import common.main.CommonWichtel;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * Provides static methods that allow obtaining paths to files that are used during the runtime of this program
 */
public class PathManager {

    /**
     * Obtains the home directory of the OS user (e.g. C:/Users/UserName)
     *
     * @return the path to the home directory
     */
    public static Path getHomeDirectory() {
        return Paths.get(System.getProperty("user.home"));
    }

    /**
     * Obtains the desktop directory of the OS user (e.g. C:/Users/UserName/Desktop)
     *
     * @return the path to the desktop
     */
    public static Path getDesktopDirectory() {
        return Paths.get(System.getProperty("user.home")).resolve("Desktop");
    }

    /**
     * The directory of the wichtel where logs and information are stored
     *
     * @return C:/Users/<user-name>/.privaren
     */
    public static Path getWorkingDirectory() {
        return PathManager.getHomeDirectory().resolve(".privaren");
    }

    /**
     * Returns the location of the file the standard error stream of this application is redirected to
     *
     * @return The location for the log file (e.g. C:/Users/<user-name>/.privaren/ErrorOutput.log)
     */
    public static Path getLogFile() {
        return PathManager.getWorkingDirectory().resolve("ErrorOutput.log");
    }

    public static Path getLockFile() {
        return PathManager.getWorkingDirectory().resolve("Wichtel.lock");
    }

    /**
     * Obtains the temporary compiler tmp directory in the working directory.
     *
     * @return the output path that is used for the java files that are compiled later
     */
    public static Path getCompilerTmpDirectory() {
        return PathManager.getWorkingDirectory().resolve("CompilerOutput");
    }

    /**
     * Obtains the temporary directory where all submissions that are currently being evaluated are stored
     *
     * @return the directory where all student submissions are stored while evaluating them
     */
    public static Path getSubmissionsTmpDirectory() {
        return PathManager.getWorkingDirectory().resolve("Submissions");
    }

    /**
     * Obtains the path to the file that stores the information that is retrieved during the evaluation.
     *
     * @param pathToZipFileDirectory The path to the directory where the zip file is located.
     *                               The same directory is used to store information about student reports
     * @return the path to the file containing information about the evaluation for each student
     */
    public static Path getPathToStudentReportsFile(Path pathToZipFileDirectory) {
        return pathToZipFileDirectory.resolve("StudentReports.jxwf");
    }

    /**
     * Obtains the path to the configuration file
     *
     * @return the path object for the file having information about the current configuration
     */
    public static Path getPathToConfigurationFile() {
        return PathManager.getWorkingDirectory().resolve("privaren_v2.conf");
    }

    /**
     * Obtains the root directory of the compiled classes
     *
     * @return the directory three levels above the CommonWichtel class file
     */
    public static Path getPathToWichtelProjectDirectory() {
        Path wichtelPath = null;
        try {
            // Obtain the resource of a file in the project directory
            wichtelPath = Paths.get(Objects.requireNonNull(CommonWichtel.class.getResource("CommonWichtel.class")).toURI());
            // Go up from the class file (<classes>/common/main/CommonWichtel.class) to the classes directory
            wichtelPath = Objects.requireNonNull(wichtelPath).getParent().getParent().getParent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Check if the path is correct and exists in the file system. If the program has been launched
        // from a .jar-file, getResource(...) will return a string starting with "jar:..."
        if (wichtelPath == null || !Files.exists(wichtelPath))
            throw new NullPointerException("Resource not found: " + wichtelPath);
        return wichtelPath;
    }

    /**
     * The path to a junit-jar-file in the lib directory
     *
     * @return the path to a junit-platform-console-standalone jar file
     */
    public static Path getPathToJunitJarFile() {
        String junitJar = "junit-platform-console-standalone";
        Path pathToLibraries = PathManager.getPathToWichtelProjectDirectory().getParent().getParent().getParent().resolve("lib");
        try {
            File[] libs = pathToLibraries.toFile().listFiles();
            for (File lib : Objects.requireNonNull(libs)) {
                if (lib.getName().startsWith(junitJar)) {
                    return lib.toPath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new NullPointerException("Resource not found: " + junitJar);
    }

    /**
     * Obtains the location the application has been started from
     *
     * @return the path to the .jar file that has been used to start the application
     */
    public static Path getPathToRunningJarFile() {
        try {
            Path path = Paths.get(CommonWichtel.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Objects.requireNonNull(path);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("Resource not found: Path to running jar-File");
        }
    }

    /**
     * Creates and deletes a test file to make sure that we have write access to the working directory
     *
     * @throws IOException If write access is denied
     */
    public static void testDiscWriteAccess() throws IOException {
        Path path = getWorkingDirectory().resolve("WriteFile.test");
        Files.writeString(path, "Writing files succeeded!");
        Files.delete(path);
    }

    public static boolean wichtelCurrentlyRunsAsJar() {
        URL url = CommonWichtel.class.getResource("CommonWichtel.class");
        if (url == null) {
            throw new NullPointerException("Resource not found: CommonWichtel.class");
        }
        return url.getProtocol().equals("jar");
    }
}

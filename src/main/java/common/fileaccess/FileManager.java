package common.fileaccess;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import common.configuration.Configuration;
import common.configuration.Settings;
import common.gui.MainWindow;
import common.main.CommonWichtel;
import common.students.StudentTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.filemanager.SubmissionInfoFile;
import privaren.submissions.exercises.Exercise;

import mivolix.evaluation.CodeFile;
import mivolix.evaluation.StudentReport;
import mivolix.gui.TeacherWindowController;

/**
 * Responsible for reading and writing the student tables, the configuration and the student reports,
 * unzipping the received zip file, unpacking the jxwf files, copying the provided JUnit test files
 * to the compiler tmp directory, creating jxwf files along with their hash and version information
 * and exporting bug-report files
 */
public class FileManager {

    /**
     * Writes the array of student tables to disk
     *
     * @param studentTables The student tables to write
     * @throws IOException If the table could not be written to the specified path
     */
    public static void writeStudentTablesToDisk(StudentTable[] studentTables) throws IOException {
        Path pathToFile = Paths.get("C:\\NextCloud\\TH-Deg\\Alle IDEs\\JExerciseWichtel\\src\\common\\students\\Tables" + ".jxwt");
        PathTools.writeObjectToDisc(studentTables, pathToFile);
    }

    /**
     * Reads the student tables from the resource file
     *
     * @return The student tables
     * @throws IOException            If the tables from the jxwt file could not be read properly
     * @throws ClassNotFoundException If the class of the table object could not be found
     */
    public static StudentTable[] readStudentTablesFromDisk() throws IOException, ClassNotFoundException {
        try (InputStream in = Objects.requireNonNull(CommonWichtel.class.getResourceAsStream("/common/students/Tables.jxwt"))) {
            return (StudentTable[]) PathTools.readObjectFromDisc(in);
        }
    }

    /**
     * Reads the configuration for this submission from disk and writes this configuration on the given reference
     * If the configuration file could not be read, the given configuration is written to disk
     *
     * @param config the {@link Configuration} object which to store the information read from disk
     * @throws IOException If the configuration file could not be written
     */
    public static void readConfigurationFromDisk(Configuration config) throws IOException {
        try {
            Object obj = PathTools.readObjectFromDisc(PathManager.getPathToConfigurationFile());
            Configuration readConfig = (Configuration) obj;
            config.sampleSolutionDirectory = readConfig.sampleSolutionDirectory;
            config.selectedZipFile = readConfig.selectedZipFile;
            config.jxwfDirectory = readConfig.jxwfDirectory;
            config.srcDirectory = readConfig.srcDirectory;
            config.studentInfo = readConfig.studentInfo;
            config.selectedSubmissionIndex = Math.min(readConfig.selectedSubmissionIndex, Settings.NUMBER_OF_VISIBLE_SUBMISSIONS - 1);
        } catch (Exception e) {
            // Could not read the file from disc. This may be the first start of the wichtel.
            System.err.println("Configuration could not be read from disk. Probably first start of wichtel?");
            e.printStackTrace();
            // Write a first configuration to disc
            try {
                FileManager.writeConfigurationToDisk(config);
            } catch (IOException ioe) {
                throw new IOException("Configuration File konnte nicht geschrieben werden.", ioe);
            }
        }
    }

    /**
     * Writes the configuration to disk
     *
     * @param config the {@link Configuration} which to write to disk
     * @throws IOException If the access to the configuration file could not be acquired to write it to disk
     */
    public static void writeConfigurationToDisk(Configuration config) throws IOException {
        PathTools.writeObjectToDisc(config, PathManager.getPathToConfigurationFile());
    }

    /**
     * @param version   The version string of this wichtel
     * @param mail      the student's mail
     * @param javaFiles The names of all java files available in the source folder
     * @return a hash calculated from this information
     */
    public static long calculateHash(String version, String mail, String[] javaFiles) {
        return Objects.hash(version, mail, Arrays.hashCode(javaFiles));
    }

    /**
     * Checks whether the stored hash of a submission matches the hash calculated from its version info,
     * the student's mail and the names of its Java files.
     *
     * @param submissionInfoFile     The submission info that has been read from disk
     * @param submissionSrcDirectory The directory of the Java source files
     * @return true, if the stored hash matches the calculated one, false otherwise
     * @throws IOException If the hash file or the version.info file could not be accessed
     */
    public static boolean verifyHash(SubmissionInfoFile submissionInfoFile, Path submissionSrcDirectory) throws IOException {
        // Read the stored hash and the information needed to recalculate it
        long hashFromHashFile = Long.parseLong(Files.readString(submissionSrcDirectory.resolve("privaren.hash")));
        String version = Files.readString(submissionSrcDirectory.resolve("version.info"));
        String mail = submissionInfoFile.studentInfo.mail;
        String[] javaFiles = PathTools.getAllJavaFileNamesInPath(submissionSrcDirectory);
        return FileManager.calculateHash(version, mail, javaFiles) == hashFromHashFile;
    }


    /**
     * Reads the submission info from a given source directory.
     *
     * @param submissionSrcDirectory the source directory containing the submission info file for this submission
     * @return the submission info as {@link SubmissionInfoFile} object
     * @throws IOException if the submission info file could not be read from disk or if the object could not be casted
     */
    public static SubmissionInfoFile readSubmissionInfoFromDisc(Path submissionSrcDirectory) throws IOException {
        try {
            return (SubmissionInfoFile) PathTools.readObjectFromDisc(submissionSrcDirectory.resolve("privaren.jwxi"));
        } catch (IOException | ClassNotFoundException e) {
            throw new IOException("Die .jxwf-Datei ist ungültig.\n --> " + submissionSrcDirectory.getFileName(), e);
        }
    }

    /**
     * Reads the file for the student reports from the directory containing the zip file and copies the information
     * of every report from disc to the student report with the matching name
     *
     * @param studentReports         the reference to the studentReports which to add information to
     * @param pathToZipFileDirectory The path to the directory where the zip file is located.
     *                               The same directory is used to store information about student reports
     */
    public static void addInfoFromDiskToStudentReports(ArrayList<StudentReport> studentReports, Path pathToZipFileDirectory) {
        ObjectMapper objectMapper = new ObjectMapper();
        ArrayList<StudentReport> studentReportsFromDisk;
        try {
            studentReportsFromDisk = objectMapper.readValue(PathManager.getPathToStudentReportsFile(pathToZipFileDirectory).toFile(), new TypeReference<ArrayList<StudentReport>>() {
            });
        } catch (Exception e) {
            // Could not read the file from disc. This may be the first start of the evaluation.
            System.err.println("StudentReports could not be read. Probably first start of wichtel?");
            e.printStackTrace();
            return;
        }

        // Assign every report from disc to the matching student report in memory
        for (StudentReport readFrom : studentReportsFromDisk) {
            StudentReport writeTo = findStudentReportForName(readFrom.studentInfo.retrieveFullName(), studentReports);
            if (writeTo == null) continue;

            // Copy new attributes
            writeTo.discussion = readFrom.discussion;

            // Copy the attributes from every code file
            for (CodeFile readFromCodeFile : readFrom.codeFiles) {
                for (CodeFile found : writeTo.codeFiles) {
                    if (readFromCodeFile.fileName.equals(found.fileName) && readFromCodeFile.submissionIndex == found.submissionIndex) {
                        found.problem = readFromCodeFile.problem;
                        found.solved = readFromCodeFile.solved;
                        found.sendMail = readFromCodeFile.sendMail;
                        found.mailContent = readFromCodeFile.mailContent;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes the list of {@link StudentReport} objects to disk.
     *
     * @param studentReports         the list of reports to write
     * @param pathToZipFileDirectory the path to the directory where the zip file is located
     * @throws IOException if the file could not be written to disk
     */
    public static void writeStudentReportsToDisk(ArrayList<StudentReport> studentReports, Path pathToZipFileDirectory) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.writeValue(PathManager.getPathToStudentReportsFile(pathToZipFileDirectory).toFile(), studentReports);
    }

    /**
     * Looks for a student report with a matching full name
     *
     * @param name           the name to find a student report for
     * @param studentReports the list of reports where to search for a matching student
     * @return the student report for this name. null if none could be found
     */
    private static StudentReport findStudentReportForName(String name, ArrayList<StudentReport> studentReports) {
        for (StudentReport studentReport : studentReports) {
            if (studentReport.studentInfo.retrieveFullName().equals(name))
                return studentReport;
        }
        return null;
    }

    /**
     * Unzips a zip-file to the submissions tmp directory and then unzips all jxwf files found there
     *
     * @param zipFile    the .zip file to unzip first
     * @param controller used for setting the progress
     * @throws IOException if the files could not be accessed or something went wrong when unzipping the files
     */
    public static void unzipZipFileAndIncludedJxwfFilesToTmpDirectory(Path zipFile, TeacherWindowController controller) throws IOException, InterruptedException {
        // Prepare a target path and empty it by deleting its content
        Path submissionsTmpDirectory = PathManager.getSubmissionsTmpDirectory();
        PathTools.deleteDirectoryIfExists(submissionsTmpDirectory);
        Files.createDirectory(submissionsTmpDirectory);

        // Unzip the .zip to the working directory
        PathTools.unzipFile(zipFile, submissionsTmpDirectory);

        // List the directories of students
        File[] nameDirectories = Objects.requireNonNull(submissionsTmpDirectory.toFile().listFiles());
        for (int i = 0; i < nameDirectories.length; i++) {
            File nameDirectory = nameDirectories[i];
            // Then unzip the jxwf files that might be located in this folder
            File[] jxwfFiles = Objects.requireNonNull(nameDirectory.listFiles());
            for (File jxwfFile : jxwfFiles) {
                // Unzip the jxwf-file into the name directory
                if (jxwfFile.getName().endsWith(".jxwf")) {
                    // jxwf-file is a .zip-file. Unzip the .jxwf in the currently looked at directory.
                    PathTools.unzipFile(jxwfFile.toPath(), jxwfFile.toPath().getParent());

                    // Create the directory of the jxwf-file (file name without ".jxwf")
                    String name = jxwfFile.getName();
                    Path jxwfDirectory = jxwfFile.toPath().getParent().resolve(name.substring(0, name.length() - 5));
                    Files.createDirectory(jxwfDirectory); // Create this directory which will contain a "src" directory

                    // Move the unzipped "src" directory into the jxwf directory
                    Files.move(jxwfFile.toPath().getParent().resolve("src"), jxwfDirectory.resolve("src"));

                    // Delete the jxwf-file that is still there
                    Files.delete(jxwfFile.toPath());
                }
            }
            controller.setProgress(i * 80 / nameDirectories.length, "Entpacken");
        }
    }

    /**
     * Copies the sample solution JUnit test files into the compiler tmp directory.
     *
     * @param exercise                the exercise for which to find the sample solution JUnit test files
     * @param selectedSubmissionIndex the index of the selected submission
     * @throws IOException if something went wrong when reading or saving to disk
     */
    public static void copyJunitTestFilesOfExerciseToTmpDirectory(Exercise exercise, int selectedSubmissionIndex) throws IOException {
        for (String junitTest : exercise.junitTests) {
            String fileName = junitTest + ".jxwj";
            String sourcePath = "privaren.submissions.exercises.submission" + (selectedSubmissionIndex + 1);

            // Read the JUnit sample solution test class, find its package and write it into the tmp package destination
            String content = PathTools.readTextFileFromPackage(sourcePath, fileName);
            String destinationPackage = content.split("package ", 2)[1].split(";", 2)[0];
            Path destinationPath = PathManager.getCompilerTmpDirectory().resolve(destinationPackage.replaceAll(Pattern.quote("."), Matcher.quoteReplacement(File.separator)));
            Path destinationFilePath = destinationPath.resolve(junitTest + ".java");
            Files.writeString(destinationFilePath, content);
        }
    }

    /**
     * Copies the source directory into a temporary directory, adds the submission info, the version info
     * and the hash file and zips the temporary directory into the jxwf file. Afterwards, the
     * temporary directory is deleted.
     *
     * @param srcDirectory The directory where the source files are located
     * @param jxwf         The .jxwf-file that is written to disk. This .jxwf is a .zip-file with the extra file extension .jxwf
     * @param config       The current configuration
     * @throws IOException if anything went wrong when writing or zipping the files
     */
    public static void createAndSaveJxwfFile(Path srcDirectory, Path jxwf, Configuration config) throws IOException {
        Path temporarySrcDirectory = PathManager.getWorkingDirectory().resolve("src");
        PathTools.deleteDirectoryIfExists(temporarySrcDirectory);
        PathTools.copyDirectory(srcDirectory, temporarySrcDirectory, true);

        FileManager.writeSubmissionInfoToDisc(temporarySrcDirectory, config);
        FileManager.writeVersionInfoToDisc(temporarySrcDirectory);
        FileManager.writeHashToDisc(temporarySrcDirectory, config);
        PathTools.zipDirectory(temporarySrcDirectory, jxwf);

        // Delete directory and its content
        PathTools.deleteDirectoryIfExists(temporarySrcDirectory);
    }

    /**
     * Returns a set of all java files in the compiler tmp directory that belong to the top-level package
     * of the exercise's main class
     *
     * @param exercise the exercise for which to search all java files
     * @return the set of java files associated with the exercise
     * @throws IOException if something went wrong when reading the files
     */
    public static Set<Path> getAllJavaFilesForExerciseFromCompilerTmp(Exercise exercise) throws IOException {
        File[] allPackagePaths = PathManager.getCompilerTmpDirectory().toFile().listFiles();
        String startPackage = exercise.packageOfMainClass.split(Pattern.quote("."))[0];
        for (File packagePath : Objects.requireNonNull(allPackagePaths)) {
            if (packagePath.getName().equals(startPackage)) {
                return PathTools.getAllJavaFilesRecursivelyFromPath(packagePath.toPath());
            }
        }
        return new HashSet<>();
    }

    /**
     * Writes a hash file to disc. The hash is calculated from the version, the student's mail
     * and the names of the Java files in the source directory of the configuration
     *
     * @param temporarySrcDirectory The directory to write the hash file to
     * @param config                The current configuration containing all necessary hash information
     * @throws IOException if the hash file could not be written
     */
    private static void writeHashToDisc(Path temporarySrcDirectory, Configuration config) throws IOException {
        Path hashFile = temporarySrcDirectory.resolve("privaren.hash");
        long hash = FileManager.calculateHash(
                Settings.VERSION,
                config.studentInfo.mail,
                PathTools.getAllJavaFileNamesInPath(Paths.get(config.srcDirectory)));
        Files.writeString(hashFile, String.valueOf(hash));
    }

    /**
     * Writes the version information to disk
     *
     * @param temporarySrcDirectory the directory to write the version file to
     * @throws IOException if the file could not be written properly
     */
    private static void writeVersionInfoToDisc(Path temporarySrcDirectory) throws IOException {
        Path versionInfo = temporarySrcDirectory.resolve("version.info");
        Files.writeString(versionInfo, Settings.VERSION);
    }

    /**
     * Writes the submission info to disk
     *
     * @param temporarySrcDirectory the directory to write the submission info file to
     * @param config                the current configuration that has been used during work on this submission
     * @throws IOException if the file could not be written properly
     */
    private static void writeSubmissionInfoToDisc(Path temporarySrcDirectory, Configuration config) throws IOException {
        SubmissionInfoFile submissionInfoFile = new SubmissionInfoFile();
        submissionInfoFile.submissionNumber = config.selectedSubmissionIndex;
        submissionInfoFile.timestamp = System.currentTimeMillis();
        submissionInfoFile.studentInfo = config.studentInfo;
        PathTools.writeObjectToDisc(submissionInfoFile, temporarySrcDirectory.resolve("privaren.jwxi"));
    }

    /**
     * Creates a bug report on the desktop.
     * The bug report is a zip file containing a version info file, the wichtel report from the view,
     * the error log and the complete directory of java source files
     *
     * @param view   for retrieving the wichtel report
     * @param config the current configuration
     * @throws IOException if something went wrong while creating the bug report
     */
    public static void createBugReport(MainWindow view, Configuration config) throws IOException {
        Path temporaryBugReportDirectory = PathManager.getWorkingDirectory().resolve("bugreport");
        PathTools.deleteDirectoryIfExists(temporaryBugReportDirectory);
        Files.createDirectories(temporaryBugReportDirectory);

        try {
            Files.writeString(temporaryBugReportDirectory.resolve("Version.txt"), Settings.VERSION + "\n" + "Abgabe " + (config.selectedSubmissionIndex + 1), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Files.writeString(temporaryBugReportDirectory.resolve("WichtelReport.txt"), view.jTextArea.getText(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Files.copy(PathManager.getLogFile(), temporaryBugReportDirectory.resolve("ErrorLog.txt"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            PathTools.copyDirectory(Paths.get(config.srcDirectory), temporaryBugReportDirectory.resolve("src"), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            PathTools.zipDirectory(temporaryBugReportDirectory, PathManager.getDesktopDirectory().resolve("Bugreport.zip"));
        } finally {
            // Without the zip there is no bug report, so its failure reaches the caller.
            PathTools.deleteDirectoryIfExists(temporaryBugReportDirectory);
        }
    }
}

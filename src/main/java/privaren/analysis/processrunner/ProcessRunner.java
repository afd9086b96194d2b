package privaren.analysis.processrunner;

import common.configuration.Settings;
import common.fileaccess.PathManager;
import common.fileaccess.PathTools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import privaren.submissions.Submission;
import privaren.submissions.exercises.Exercise;

/**
 * Beschreibt alles, was das Kompilieren und Ausführen von Programmen anbelangt.
 * Standard- und Error-Output der gestarteten Prozesse werden in Dateien im Arbeitsverzeichnis des Compilers
 * umgeleitet und von dort gelesen.
 */
public class ProcessRunner {
    /**
     * Gibt alle Dateien an, die für das Kompilieren notwendig sind.
     */
    private final Path compilerWorkingDirectory = PathManager.getCompilerTmpDirectory();

    /**
     * Gibt die Standard Ausführzeit in Sekunden an.
     */
    private static final int STANDARD_EXECUTION_TIME = 1;

    /**
     * Unlike compileExercise, this passes neither -source 13 nor -nowarn, and it only prints the
     * output instead of storing it.
     */
    public void compileExerciseForCrawler(String pckge, String nameOfMainFile) throws IOException {
        // maindir raussuchen (nameOfMainFile)
        Path mainJavaFile = compilerWorkingDirectory.resolve(pckge.replaceAll(Pattern.quote("."), "/"))
            .resolve(nameOfMainFile + ".java");
        // compile-Befehl erzeugen
        ArrayList<String> command = new ArrayList<>();
        command.add("javac");
        command.add("-encoding");
        command.add("UTF-8");
        command.add("-cp");
        command.add(compilerWorkingDirectory.toString());
        command.add(mainJavaFile.toString());
        Process process = runProcess(command.toArray(String[]::new));
        try { // kompilieren
            process.waitFor();
            String out = readProcessStandardOutput();
            String error = readProcessErrorOutput();
            if (!out.isBlank() || !error.isBlank()) {
                System.out.println("Beim Kompilieren ist ein Fehler aufgetreten:");
                System.out.println(out);
                System.out.println(error);
            }
        } catch (InterruptedException ignored) {
        }
    }

    public String executeExerciseForCrawler(String pckge, String nameOfMainFile) throws IOException {
        // main klasse raussuchen (package und name)
        String mainClass = pckge + "." + nameOfMainFile;
        // Ausführ-Befehl erzeugen
        ArrayList<String> command = new ArrayList<>();
        command.add("java");
        command.add("-Dfile.encoding=UTF-8");
        command.add("-cp");
        command.add(compilerWorkingDirectory.toString());
        command.add(mainClass);
        Process process = runProcess(command.toArray(String[]::new));
        try { // ausführen
            // The process is stopped after at most five seconds of waiting, and both output files
            // are read only after it has exited.
            process.waitFor(5, TimeUnit.SECONDS);
            process.destroy();
            process.waitFor();
            process.destroyForcibly();
            process.waitFor();
            String error = readProcessErrorOutput();
            if (!error.isBlank()) {
                System.err.println("Fehler beim Ausführen: " + error);
                // Any error output ends the whole JVM with status 1.
                System.exit(1);
            }
            return readProcessStandardOutput();
        } catch (InterruptedException ignored) {
            // This returns null if the waiting thread is interrupted.
            return null;
        }
    }

    /**
     * Kompiliert eine {@link Submission}e.
     *
     * @param submission das {@link Submission Übungsblatt}, welches kompiliert werden soll
     */
    public void compileSubmission(Submission submission) throws IOException {
        // This collects every .java file below the working directory, so the whole submission is
        // compiled in a single javac call.
        Set<Path> pathsOfJavaFiles = PathTools.getAllJavaFilesRecursivelyFromPath(compilerWorkingDirectory);
        String classPath = getClassPathWithCompilerTmpAndJunit();
        ArrayList<String> command = new ArrayList<>();
        command.add("javac");
        command.add("-encoding");
        command.add("UTF-8");
        command.add("-nowarn");
        command.add("-source");
        // CompilationAsserter looks for the javac message "not supported in -source 13", which
        // depends on this option.
        command.add(String.valueOf(Settings.JAVA_COMPATIBILITY_VERSION));
        command.add("-cp");
        command.add(classPath);
        for (Path path : pathsOfJavaFiles) {
            if (!path.getFileName().toString().startsWith("WichtelTest_")) { // JUnit tests sollen nicht mit kompiliert werden
                command.add(path.toString());
            }
        }
        Process process = runProcess(command.toArray(String[]::new));
        try {
            // If the thread is interrupted, the result fields keep their previous values.
            process.waitFor();
            submission.result.compilerStandardOutput = readProcessStandardOutput();
            submission.result.compilerErrorOutput = readProcessErrorOutput();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Kompiliert eine {@link Exercise Aufgabe}.
     *
     * @param exercise die {@link Exercise Aufgabe}, die kompiliert werden soll
     */
    public void compileExercise(Exercise exercise) throws IOException {
        // main klasse raussuchen (package und name + check)
        String pathFromPackage = exercise.packageOfMainClass.replaceAll(Pattern.quote("."), "/");
        // Pattern.quote is needed because replaceAll takes a regex. Example: package "blatt1.a2"
        // and class "Main" resolve to <working dir>/blatt1/a2/Main.java.
        Path javaFileWithMainMethod = compilerWorkingDirectory.resolve(pathFromPackage)
            .resolve(exercise.nameOfMainClass + ".java");
        if (!Files.exists(javaFileWithMainMethod)) {
            // CompilationAsserter.mainFileExists matches this exact text. javac is skipped, so
            // compilerStandardOutput keeps its previous value.
            exercise.result.compilerErrorOutput = "File with main-Method not found.";
            return;
        }

        // compile-Befehl erzeugen
        ArrayList<String> command = new ArrayList<>();
        command.add("javac");
        command.add("-encoding");
        command.add("UTF-8");
        command.add("-nowarn");
        command.add("-source");
        command.add(String.valueOf(Settings.JAVA_COMPATIBILITY_VERSION));
        command.add("-cp");
        // Only the main file is passed. Without -sourcepath, javac searches this class path for
        // the sources of other referenced classes and compiles them too.
        command.add(compilerWorkingDirectory.toString());
        command.add(javaFileWithMainMethod.toString());
        Process process = runProcess(command.toArray(String[]::new));
        try { // kompilieren
            process.waitFor();
            exercise.result.compilerStandardOutput = readProcessStandardOutput();
            exercise.result.compilerErrorOutput = readProcessErrorOutput();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Gibt den ClassPath mit compilerTmpDirectory und JUnit zurück.
     *
     * @return den ClassPath mit compilerTmpDirectory und JUnit
     */
    private String getClassPathWithCompilerTmpAndJunit() {
        String classPath = compilerWorkingDirectory.toString();
        // When running from a jar, the running jar supplies JUnit. Otherwise the JUnit jar and the
        // project directory are added. Example on Unix: "tmp:junit.jar:project".
        if (PathManager.wichtelCurrentlyRunsAsJar()) {
            classPath += File.pathSeparator + PathManager.getPathToRunningJarFile();
        } else {
            Path junitPath = PathManager.getPathToJunitJarFile();
            Path wichtelPath = PathManager.getPathToWichtelProjectDirectory();
            classPath += File.pathSeparator + junitPath + File.pathSeparator + wichtelPath;
        }
        return classPath;
    }


    /**
     * Kompiliert die JUnit-Tests gegen die kompilierten Klassen der {@link Exercise Aufgabe}.
     *
     * @param exercise  die Aufgabe
     * @param junitTests Die JUnit-Dateien
     * @throws IOException  wenn ein E/A-Fehler beim Starten der Kompilierung auftritt
     */
    public void compileJunitTests(Exercise exercise, ArrayList<Path> junitTests) throws IOException {
        // The tests are compiled against the classes already in the working directory, so
        // compileExercise must have run first. Only the error output is kept.
        String classPath = getClassPathWithCompilerTmpAndJunit();
        ArrayList<String> command = new ArrayList<>();
        command.add("javac");
        command.add("-encoding");
        command.add("UTF-8");
        command.add("-nowarn");
        command.add("-source");
        command.add(String.valueOf(Settings.JAVA_COMPATIBILITY_VERSION));
        command.add("-cp");
        command.add(classPath);
        for (Path path : junitTests) {
            command.add(path.toString());
        }
        Process process = runProcess(command.toArray(String[]::new));
        try {
            process.waitFor();
            exercise.result.junitTestCompilerErrorOutput = readProcessErrorOutput();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Führt einen JUnit-Test aus.
     *
     * @param exercise       die Aufgabe
     * @param junitTest  JUnit-Test-Klasse
     *
     * @throws IOException wenn ein E/A-Fehler beim Starten der Ausführung auftritt
     */
    public void executeJunitTest(Exercise exercise, String junitTest) throws IOException {
        // JUnit in einem extra Prozess ausführen; den Classpath für den ConsoleLauncher bilden

        String classPathForConsoleLauncher = compilerWorkingDirectory.toString();

        // When running from a jar, the ConsoleLauncher is started as a main class from the running
        // jar. Otherwise the JUnit jar is started with -jar. In both cases the test classes are
        // passed through the launcher's own -cp.
        ArrayList<String> command = new ArrayList<>();
        if (PathManager.wichtelCurrentlyRunsAsJar()) {
            Path pathToRunningJar = PathManager.getPathToRunningJarFile();
            classPathForConsoleLauncher += File.pathSeparator + pathToRunningJar;
            String pathToLauncher = "org.junit.platform.console.ConsoleLauncher";
            command.add("java");
            command.add("-Dfile.encoding=UTF-8");
            command.add("-cp");
            command.add(pathToRunningJar.toString() + File.pathSeparator + compilerWorkingDirectory);
            command.add(pathToLauncher);
        } else {
            Path junitPath = PathManager.getPathToJunitJarFile();
            Path wichtelPath = PathManager.getPathToWichtelProjectDirectory();
            classPathForConsoleLauncher += File.pathSeparator + junitPath + File.pathSeparator + wichtelPath;
            command.add("java");
            command.add("-Dfile.encoding=UTF-8");
            command.add("-jar");
            command.add(PathManager.getPathToJunitJarFile().toString());
        }
        // junitTest is passed to -c and must be a fully qualified class name.
        ArrayList<String> junitConsoleLauncherArguments = new ArrayList<>(List.of("-disable-banner", "-details=none",
            "-details-theme=unicode", "-cp", classPathForConsoleLauncher, "-c", junitTest));
        command.addAll(junitConsoleLauncherArguments);
        Process process = runProcess(command.toArray(new String[0]));
        try {
            // Fester Timeout, falls die JUnit-Tests hängen
            int timeout = 15;
            // The 15 seconds do not depend on executionTime. Output is read before a timed-out
            // process is stopped, so in that case it holds only what was written so far.
            exercise.result.junitTestExecutionTimedOut = !process.waitFor(timeout, TimeUnit.SECONDS);
            exercise.result.junitTestExecutionStandardOutput = readProcessStandardOutput();
            exercise.result.junitTestExecutionErrorOutput = readProcessErrorOutput();
            if (exercise.result.junitTestExecutionTimedOut) {
                process.destroy();
                process.waitFor();
                process.destroyForcibly();
                process.waitFor();
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Berechnet die Wartezeit der main-Klasse für {@link #executeExercise(Exercise)}.
     * Soll verhindern, das bei Endlosschleifen der Thread viel zu lange schläft.
     *
     * @param exercise Die Exercise, für die die Wartezeit berechnet werden soll
     * @return Die zu verwendende Wartezeit in Sekunden. 1 Sekunde, wenn
     * {@link privaren.submissions.exercises.Exercise#executionTime} höchstens 1 oder
     * {@link Integer#MAX_VALUE} ist, ansonsten das Doppelte von {@link privaren.submissions.exercises.Exercise#executionTime}.
     */
    private int calculateWaitingTime(Exercise exercise) {
        // Integer.MAX_VALUE is tested first because doubling it would overflow to -2. Examples: 3
        // gives 6 seconds, while 1, 0 or a negative value give 1.
        int seconds;
        if (exercise.executionTime == Integer.MAX_VALUE) {
            seconds = STANDARD_EXECUTION_TIME;
        } else if (exercise.executionTime > STANDARD_EXECUTION_TIME) {
            seconds = exercise.executionTime * 2;
        } else {
            seconds = STANDARD_EXECUTION_TIME;
        }
        return seconds;
    }

    /**
     * Führt eine {@link Exercise Aufgabe} aus.
     *
     * @param exercise die {@link Exercise Aufgabe}, die ausgeführt werden soll
     * @throws IOException wenn ein E/A-Fehler beim Starten der Ausführung auftritt
     */
    public void executeExercise(Exercise exercise) throws IOException {
        // main klasse raussuchen (package und name)
        String classWithMainMethod = exercise.packageOfMainClass + "." + exercise.nameOfMainClass;
        ArrayList<String> command = new ArrayList<>();
        command.add("java");
        command.add("-Dfile.encoding=UTF-8");
        command.add("-cp");
        command.add(compilerWorkingDirectory.toString());
        command.add(classWithMainMethod);
        Process process = runProcess(command.toArray(String[]::new));
        try { // ausführen
            // On a timeout the output read below is partial, because the process is only stopped
            // afterwards.
            exercise.result.executionTimedOut = !process.waitFor(calculateWaitingTime(exercise), TimeUnit.SECONDS);
            exercise.result.executionStandardOutput = readProcessStandardOutput();
            exercise.result.executionErrorOutput = readProcessErrorOutput();
            if (exercise.result.executionTimedOut) {
                // destroy may end the process normally, and destroyForcibly ends it by force.
                // Either way, the process has ended before this method returns.
                process.destroy();
                process.waitFor();
                process.destroyForcibly();
                process.waitFor();
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * startet einen Prozess mit dem übergebenen Befehl. Der Standard- bzw. Error-Output wird dabei in eine Datei
     * gespeichert.
     *
     * @param command  die Befehle, die ausgeführt werden sollen
     * @return  den gestarteten Prozess
     * @throws IOException  wenn ein E/A-Fehler beim Starten des Prozesses auftritt
     */
    public Process runProcess(String... command) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder();
        // Both files have fixed names shared by all processes and are overwritten on each start.
        // So only one process may run at a time, and its output must be read before the next one
        // starts.
        processBuilder.redirectOutput(compilerWorkingDirectory.resolve("ProcessStandardOutput.txt").toFile());
        processBuilder.redirectError(compilerWorkingDirectory.resolve("ProcessErrorOutput.txt").toFile());
        processBuilder.command(command);
        return processBuilder.start();
    }

    /**
     * Fasst den StandardOutput aus einer Datei in einem String zusammen.
     *
     * @return den Ausgabe-String
     * @throws IOException wenn ein E/A-Fehler beim Lesen der Datei auftritt
     */
    private String readProcessStandardOutput() throws IOException {
        String output;
        try {
            // Output that is not valid UTF-8 is replaced by a fixed message for the user. Other
            // read errors propagate.
            output = Files.readString(compilerWorkingDirectory.resolve("ProcessStandardOutput.txt"), StandardCharsets.UTF_8);
        } catch (MalformedInputException e) {
            output = "Zeichenkodierung nicht lesbar. Bitte entfernen Sie alle nicht UTF-8-Konformen Sonderzeichen aus dem Code.";
        }
        return output;
    }

    /**
     * Fasst den ErrorOutput aus einer Datei in einem String zusammen.
     *
     * @return den Ausgabe-String
     * @throws IOException wenn ein E/A-Fehler beim Lesen der Datei auftritt
     */
    private String readProcessErrorOutput() throws IOException {
        String error;
        try {
            error = Files.readString(compilerWorkingDirectory.resolve("ProcessErrorOutput.txt"), StandardCharsets.UTF_8);
        } catch (MalformedInputException e) {
            error = "Zeichenkodierung nicht lesbar. Bitte entfernen Sie alle nicht UTF-8-Konformen Sonderzeichen aus dem Code.";
        }
        return error;
    }
}

/*
 * Checks the folder layout of a submission: the module folder name, a non-empty src directory, no
 * Java files directly in src, and package declarations that match their directories. The checks
 * run in a fixed order and report through addIssue, which records the issue on the submission's
 * report and throws StrictAssertionFailedException. The first failing check therefore ends the
 * run, and at most one issue is recorded per call.
 */
package privaren.analysis.verifier;

import common.configuration.Configuration;
import common.fileaccess.PathTools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.analysis.AssertionReport;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.Submission;

/**
 * Korrektur der Pfadstruktur.
 */
public class StructureAsserter {

    /**
     * Taken from the submission, so issues land on that submission's report.
     */
    private final AssertionReport assertionReport;
    Configuration config;

    public StructureAsserter(Configuration config, Submission submission) {
        this.config = config;
        this.assertionReport = submission.assertionReport;
    }

    public void assertSubmission() throws StrictAssertionFailedException {
        checkProjectPath();
        // Must run before checkDefaultPackage: when listFiles returns null for a missing or
        // non-directory src, this check throws first, so requireNonNull there never sees null.
        checkEmptySrcDirectory();
        checkDefaultPackage();
        checkPackageNameConsistentWithDirectory();
    }

    private void checkProjectPath() throws StrictAssertionFailedException {
        Path src = Paths.get(config.srcDirectory);
        // The module name is 1-based, so index 0 expects "Abgabe 1" in the parent path of src.
        // A following digit is no match, so "Abgabe 10" is not "Abgabe 1".
        if (!Pattern.compile(Pattern.quote("Abgabe " + (config.selectedSubmissionIndex + 1)) + "(?!\\d)").matcher(src.getParent().toString()).find())
            addIssue("Die Pfadstruktur entspricht nicht den Vorgaben:\n" +
                    ("Erwarteter Modulname: Abgabe " + (config.selectedSubmissionIndex + 1)).indent(2) +
                    ("Tats\u00e4chlicher Modulname: " + Paths.get(config.srcDirectory).getParent().getFileName()).indent(2).stripTrailing());
    }

    private void checkEmptySrcDirectory() throws StrictAssertionFailedException {
        Path src = Paths.get(config.srcDirectory);
        File[] filesInSrc = src.toFile().listFiles();
        // A null result covers a path that is not a readable directory, and length 0 covers an
        // empty one.
        if (filesInSrc == null || filesInSrc.length == 0)
            addIssue("Das angegebene src-Verzeichnis hat keinen Inhalt.");
    }

    private void checkDefaultPackage() throws StrictAssertionFailedException {
        Path src = Paths.get(config.srcDirectory);
        File[] filesInSrc = src.toFile().listFiles();

        for (File file : Objects.requireNonNull(filesInSrc)) {
            // Only direct children of src are listed, so Java files in subdirectories are left to
            // the package check.
            if (file.toString().endsWith(".java"))
                addIssue("Es befindet sich eine .java-Datei im Default-Package:\n" + file.getName().indent(2).stripTrailing());
        }
    }

    private void checkPackageNameConsistentWithDirectory() throws StrictAssertionFailedException {
        try {
            Set<Path> javaFiles = PathTools.getAllJavaFilesRecursivelyFromPath(Paths.get(config.srcDirectory));

            for (Path javaFile : javaFiles) {
                checkPackagePath(javaFile);
            }
        } catch (IOException e) {
            // Also receives package-read failures from checkPackagePath, so a file without a
            // package declaration ends the check with this message.
            addIssue("Java-Dateien im src-Ordner konnten nicht gelesen werden:\n" + e.getMessage());
        }
    }

    private void checkPackagePath(Path javaFile) throws IOException, StrictAssertionFailedException {
        String packge = "";
        try {
            // The package is the text between the first "package " and the next semicolon; a file
            // without it throws here, and the exception is rethrown as IOException.
            packge = Files.readString(javaFile).split("package ", 2)[1].split(";", 2)[0];
        } catch (Exception e) {
            throw new IOException("Package des Java-Files konnte nicht gelesen werden: " + javaFile, e);
        }

        // With the platform separator, "a.b" becomes "a/b" or "a\b", and the parent directory must
        // end with that string as whole directory names.
        String packgeWithSeparators = packge.replaceAll(
                Pattern.quote("."), Matcher.quoteReplacement(File.separator));
        String pathWithoutFileName = javaFile.getParent().toString();

        // With / as separator, package a.b under .../src/a/b passes, while under .../src/xa/b the
        // required "/a/b" ending is missing.
        if (!pathWithoutFileName.endsWith(File.separator + packgeWithSeparators))
            addIssue("Das Package in der Java-Datei passt nicht zur Verzeichnis-Struktur.\n" +
                    ("Datei: " + javaFile.getFileName().toString()).indent(2) +
                    ("Package in Datei: \"package " + packge + ";\"").indent(2) +
                    ("Pfad des Package: " + pathWithoutFileName).indent(2).stripTrailing());
    }

    private void addIssue(String issue) throws StrictAssertionFailedException {
        assertionReport.addIssue(new Issue(issue));
        throw new StrictAssertionFailedException();
    }

}

/*
 * Adds three faulty submissions to the fixture's zip and checks how evaluation reports them.
 * Clara's folder holds a file that Ben saved, Eva's Abgabe 1 file is renamed to Abgabe 2, and
 * David's .jxwf is unpacked, given an extra Java file and zipped again under its old name. After
 * evaluate, each of the three must have its own message in the error section and [NA] on its
 * report line, and the summary must count three faulty submissions.
 */
package mivolix.evaluation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import common.fileaccess.PathTools;

import java.nio.file.Files;
import java.nio.file.Path;

import mivolix.MivoLixFixture;

import org.junit.jupiter.api.Test;

/**
 * Submissions whose info file, file name or content do not fit are listed as errors and not
 * counted.
 */
class JxwfSubmissionEvaluatorTest extends MivoLixFixture {

    private static final String CLARA = "clara.fischer@stud.hochschule.example";
    private static final String EVA = "eva.wagner@stud.hochschule.example";
    private static final String DAVID = "david.becker@stud.hochschule.example";

    @Override
    protected void customizeZip() throws Exception {
        // Ben's file in Clara's folder
        addToZip(CLARA, saveJxwf(BEN, 1, "Hello", code("Hello", "Hallo")));

        // Eva's file for Abgabe 1 renamed to Abgabe 2
        Path eva = saveJxwf(EVA, 1, "Hello", code("Hello", "Hallo"));
        // Files.move returns the new path, and that renamed file is what goes into the zip.
        addToZip(EVA, Files.move(eva, eva.resolveSibling(eva.getFileName().toString().replace("Abgabe 1", "Abgabe 2"))));

        // David's file with a Java file added afterwards
        Path david = saveJxwf(DAVID, 1, "Hello", code("Hello", "Hallo"));
        Path unpacked = tmp.resolve("unpacked");
        PathTools.unzipFile(david, unpacked);
        Files.writeString(unpacked.resolve("src/hello/Extra.java"), code("Extra", "Extra"));
        Files.delete(david);
        // The repacked file keeps its old name, so only the content check should report it.
        PathTools.zipDirectory(unpacked.resolve("src"), david);
        addToZip(DAVID, david);
    }

    private String errorsOf(String name, String report) {
        // Searches only from the error section header on; a block runs from the name's line up to
        // the next line holding a single space, or to the end of the report.
        String errors = report.substring(report.indexOf("--- Fehler in Abgaben ---"));
        int start = errors.indexOf(name + "\n");
        // A name missing from the error section fails the test, showing the section.
        assertTrue(start >= 0, errors);
        int end = errors.indexOf("\n \n", start);
        return errors.substring(start, end < 0 ? errors.length() : end);
    }

    @Test
    void wrongNameRenamedFileAndChangedContentAreErrors() throws Exception {
        evaluate();
        String report = view.jTextArea.getText();
        assertTrue(errorsOf("Clara Fischer", report).contains("Der Name in der Info-Datei passt nicht zum iLearn-Verzeichnisnamen."), report);
        assertTrue(errorsOf("Eva Wagner", report).contains("Der Name der Abgabe-Datei wurde verändert."), report);
        assertTrue(errorsOf("David Becker", report).contains("Der Inhalt der Abgabe wurde verändert."), report);
        assertTrue(!errorsOf("David Becker", report).contains("Datei wurde verändert"), report);
        for (String name : new String[] {"Clara Fischer", "Eva Wagner", "David Becker"}) {
            assertTrue(report.lines().anyMatch(line -> line.startsWith(name + ":") && line.contains("[NA]")), report);
        }
        assertTrue(report.contains("Fehlerhafte Abgaben:     3"), report);
    }
}

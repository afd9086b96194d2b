package privaren.analysis.checkstyle;

import common.configuration.Configuration;
import common.fileaccess.FileManager;
import common.fileaccess.PathManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class StyleAsserter extends Asserter {

    private ArrayList<Path> javaFiles;

    public StyleAsserter(Configuration config) {
        super(config);
    }

    @Override
    public void assertExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
        super.assertExercise(exercise);
        // Must be filled before the checks below, which all read this field.
        javaFiles = new ArrayList<>(FileManager.getAllJavaFilesForExerciseFromCompilerTmp(exercise));
        runStyleCheckerOnAllJavaFiles(exercise);
        checkForbiddenClassNames();
        checkWrongPackageNames();
        if (exercise.assertionReport.hasIssues()) throw new StrictAssertionFailedException();
    }


    private void runStyleCheckerOnAllJavaFiles(Exercise exercise) throws IOException {
        StyleFilter styleFilter = new StyleFilter(resolveIgnoredModules());
        CheckStyle checkStyle = new CheckStyle(styleFilter);
        ArrayList<Issue> issues = new ArrayList<>();
        try {
            // A failure is rethrown with a German message and the original cause; every returned
            // issue goes through addIssue.
            issues = checkStyle.runStyleChecker(javaFiles, exercise.excludedFileNames);
        } catch (IOException e) {
            throw new IOException("Der StyleChecker hat eine Ausnahme produziert!", e);
        }
        for (Issue issue : issues) {
            addIssue(issue);
        }
    }

    /**
     * Reads the inherited exercise field, not a parameter. FinalParametersCheck is ignored unless
     * finalModifierCheck is set, and Javadoc unless javadocCheck is set; StyleFilter then adds the
     * always-ignored modules to this list.
     */
    private ArrayList<Module> resolveIgnoredModules() {
        ArrayList<Module> ignoredModules = new ArrayList<>();
        if (!exercise.finalModifierCheck) {
            ignoredModules.add(Module.FinalParametersCheck);
        }
        if (!exercise.javadocCheck) {
            ignoredModules.add(Module.Javadoc);
        }
        return ignoredModules;
    }

    /**
     * Every file whose name matches one of these gets its own issue, so two such files in
     * different folders give two issues.
     */
    private void checkForbiddenClassNames() {
        LinkedList<String> forbiddenNames = new LinkedList<>(List.of("Object.java", "Cloneable.java", "Comparable.java", "Comparator.java", "List.java", "Map.java", "Collection.java"));
        for (String forbiddenName : forbiddenNames) {
            for (Path javaFile : javaFiles) {
                if (javaFile.getFileName().toString().equals(forbiddenName)) {
                    Issue issue = new Issue(javaFile.getFileName() + ": Dieser Klassenname wird bereits von Java genutzt und darf nicht als Klassenname verwendet werden.");
                    addIssue(issue);
                }
            }
        }
    }

    private void checkWrongPackageNames() throws IOException, StrictAssertionFailedException {
        String[] pckgeParts;
        String[] pathParts;
        for (Path javaFile : javaFiles) {
            // The text up to the next ";" after the first "package " is taken, even if that
            // occurrence is inside a comment. A file without it has the empty package name.
            String[] content = Files.readString(javaFile).split(Pattern.quote("package "), 2);
            String pckge = content.length == 1 ? "" : content[1].split(Pattern.quote(";"))[0];
            pckgeParts = pckge.split(Pattern.quote("."));
            pathParts = javaFile.getParent().toString().split(Pattern.quote(File.separator));
            // Package parts are compared with directory names from the end: package "a.b" in
            // ".../src/a/b" checks "b" against "b", then "a" against "a". A file without a package
            // gives the single part "", which is compared with its directory name.
            for (int i = 0; i < pckgeParts.length; i++) {
                if (!pckgeParts[pckgeParts.length - 1 - i].equals(pathParts[pathParts.length - 1 - i])) {
                    Path compilerTmpDirectory = PathManager.getCompilerTmpDirectory();
                    addStrictIssue(new Issue("Der Packagename passt nicht zum Pfad: \n" +
                            ("Packagename: " + pckge + "\n").indent(2) +
                            ("Pfadname: " + javaFile.toString().split(Pattern.quote(compilerTmpDirectory.toString() + File.separator), 2)[1]).indent(2).stripTrailing()
                    ));
                    // Only the first mismatch is reported, as a strict issue showing the path
                    // relative to the compiler temp directory; the remaining files are not
                    // checked.
                    return;
                }
            }
        }
    }

}

/*
 * Collects summary figures for a parsed project and appends them as German text entries to the
 * submission's statistics list. createStatistics reads packages, Java files, code and Javadoc line
 * counts, the longest file and method, and the inheritance tree from the JavaProject. It adds one
 * entry per figure, then one multi-line block each for packages, classes and, when present,
 * inheritance.
 */
package privaren.analysis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.analysis.parser.JavaFile;
import privaren.analysis.parser.JavaProject;
import privaren.analysis.parser.Method;
import privaren.submissions.Submission;

class CodeStatistics {

    void createStatistics(JavaProject javaProject, Submission submission) throws IOException {

        TreeSet<String> packages = javaProject.getPackages();
        ArrayList<JavaFile> javaFiles = javaProject.getJavaFiles();

        submission.statistics.add("Anzahl Packages: " + packages.size());

        submission.statistics.add("Anzahl Klassen: " + javaFiles.size());
        submission.statistics.add("Anzahl Code-Zeilen: " + javaProject.getLinesOfCode());
        submission.statistics.add("Anzahl Javadoc-Zeilen: " + javaProject.getJavaDocLines());
        submission.statistics.add("Längstes Java-File \"" + javaProject.getLongestFile().getNameWithExtension()
                + "\" hat " + javaProject.getLongestFile().countLinesOfCode() + " Code-Zeilen.");

        Method longestMethod = javaProject.getLongestMethod();
        submission.statistics.add("Längste Methode \"" + longestMethod.getName() + "\" in \""
                + longestMethod.javaFile.getNameWithExtension() + "\" hat " + longestMethod.countLinesOfCode() + " Code-Zeilen.");

        // indent(2) prefixes two spaces and ends each item with a newline, so stripTrailing
        // removes only the final newline; with packages "a" and "b" the entry is the header
        // followed by "  -a" and "  -b".
        StringBuilder packageList = new StringBuilder("\nImplementierte Packages: \n");
        for (String packge : packages) {
            packageList.append(("-" + packge).indent(2));
        }
        submission.statistics.add(packageList.toString().stripTrailing());

        StringBuilder classList = new StringBuilder("\nImplementierte Klassen: \n");
        for (JavaFile clazz : javaFiles) {
            classList.append(("-" + clazz.getNameWithExtension()).indent(2));
        }
        submission.statistics.add(classList.toString().stripTrailing());

        ArrayList<String> inheritanceTree = javaProject.getInheritanceTree();
        // The inheritance block is left out entirely when the tree is empty. Dots are replaced
        // literally through Pattern.quote and quoteReplacement, so "A.B" becomes "A <- B".
        if (!inheritanceTree.isEmpty()) {
            StringBuilder inheritance = new StringBuilder("\nVererbungsbaum: \n");
            for (String file : inheritanceTree) {
                inheritance.append(file.replaceAll(Pattern.quote("."), Matcher.quoteReplacement(" <- ")).indent(2));
            }
            submission.statistics.add(inheritance.toString().stripTrailing());
        }
    }
}

package privaren.analysis.checkstyle;

import common.fileaccess.PathManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import privaren.analysis.Issue;

public final class CheckStyle {

    private final StyleFilter styleFilter;
    private final Path styleCheckerTmpFile;

    public CheckStyle(StyleFilter styleFilter) {
        this.styleFilter = styleFilter;
        this.styleCheckerTmpFile = PathManager.getWorkingDirectory().resolve("StyleChecker.result");
    }


    public ArrayList<Issue> runStyleChecker(ArrayList<Path> javaFiles, List<String> excludedFilenames) throws IOException {
        ArrayList<Issue> issues = new ArrayList<>();
        for (Path javaFile : javaFiles) {
            String name = javaFile.getFileName().toString();
            // Drops the last five characters, assuming a ".java" suffix; files listed in
            // excludedFilenames or starting with "WichtelTest_" are not checked.
            String nameWithoutExtension = name.substring(0, name.length() - 5);
            if (excludedFilenames.contains(nameWithoutExtension) || nameWithoutExtension.startsWith("WichtelTest_")) continue;
            String[] args = {"-c", "/privaren/analysis/checkstyle/sun_checks.xml", "-f", "XML", "-o", styleCheckerTmpFile.toString(), javaFile.toString()};
            CheckStyleMain.checkStyles(args);
            issues.addAll(parseResult());
            Files.deleteIfExists(styleCheckerTmpFile);
        }
        return issues;
    }

    private ArrayList<Issue> parseResult() throws IOException {
        String result = Files.readString(styleCheckerTmpFile, StandardCharsets.UTF_8);
        ArrayList<Issue> issues = new ArrayList<>();
        String[] lines = result.split("\\R");
        // The report is parsed line by line, not as XML: the third line must carry the file
        // element's name attribute, and the last two lines are treated as closing tags. An error
        // line lacking a source, line or message attribute throws ArrayIndexOutOfBoundsException.
        String className = Paths.get(lines[2].split(Pattern.quote("name=\""), 2)[1].split(Pattern.quote("\""))[0]).getFileName().toString();
        for (int i = 3; i < lines.length - 2; i++) {
            String line = lines[i];
            String[] modulePathParts = line.split(Pattern.quote("source=\""), 2)[1].split(Pattern.quote("\""))[0].split(Pattern.quote("."));
            // The module is the last dotted segment of the source attribute, e.g.
            // "a.b.MagicNumberCheck" gives "MagicNumberCheck".
            String module = modulePathParts[modulePathParts.length - 1];
            String lineNr = line.split(Pattern.quote("line=\""), 2)[1].split(Pattern.quote("\""))[0];
            // Only &apos; is unescaped, to a double quote. Any other XML entity stays as written.
            String message = line.split(Pattern.quote("message=\""), 2)[1].split(Pattern.quote("\""))[0].replaceAll(Pattern.quote("&apos;"), "\"") + " [" + module + "]";
            if (!filter(module)) {
                // This check's line number is dropped so printIssue prints no line for it.
                if (module.equals(Module.NewlineAtEndOfFileCheck.name())) lineNr = null;
                Issue issue = new Issue(className, lineNr, message);
                issues.add(issue);
            }
        }
        return issues;
    }

    private boolean filter(String module) {
        for (Module ignoredModule : styleFilter.getIgnoredModules()) {
            if (module.contains(ignoredModule.name())) {
                return true;
            }
        }
        return false;
    }
}

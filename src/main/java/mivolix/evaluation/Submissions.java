package mivolix.evaluation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Every code file of the evaluated zip, with the file currently shown in the code viewer.
 * Student mode walks the sorted list of all files; similarity mode walks the list made by
 * {@link #resolveSimilarities(int, int)}. Where there is nothing further, the current file stays.
 */
public class Submissions {

    private final ArrayList<CodeFile> codeFiles = new ArrayList<>();
    private ArrayList<CodeFile> similarities = new ArrayList<>();
    private CodeFile currentCodeFile;

    public void add(CodeFile codeFile) {
        codeFiles.add(codeFile);
    }

    /**
     * Sorts by student name, then submission index, then file name.
     */
    public void sortCodeFiles() {
        codeFiles.sort(Comparator.comparing((CodeFile codeFile) -> codeFile.studentName)
                .thenComparingInt(codeFile -> codeFile.submissionIndex)
                .thenComparing(codeFile -> codeFile.fileName));
    }

    public ArrayList<CodeFile> getCodeFiles() {
        return codeFiles;
    }

    /**
     * Keeps the files of the submission that have a similarity, grouped by file name with the highest
     * similarity first, at most count per file name.
     */
    public ArrayList<CodeFile> resolveSimilarities(int submissionIndex, int count) {
        ArrayList<CodeFile> candidates = new ArrayList<>();
        for (CodeFile codeFile : codeFiles) {
            if (codeFile.submissionIndex == submissionIndex && codeFile.similarity != -1) {
                candidates.add(codeFile);
            }
        }
        candidates.sort(Comparator.comparing((CodeFile codeFile) -> codeFile.fileName)
                .thenComparing(Comparator.comparingDouble((CodeFile codeFile) -> codeFile.similarity).reversed()));
        similarities = new ArrayList<>();
        int inGroup = 0;
        for (int i = 0; i < candidates.size(); i++) {
            boolean sameGroup = i > 0 && candidates.get(i - 1).fileName.equals(candidates.get(i).fileName);
            inGroup = sameGroup ? inGroup + 1 : 1;
            if (inGroup <= count) {
                similarities.add(candidates.get(i));
            }
        }
        return similarities;
    }

    /**
     * @param fileName null for the first file of the student's submission, else that file of the
     *                 similarity list
     */
    public void setCurrentCodeFile(String studentName, int submissionIndex, String fileName) {
        List<CodeFile> list = fileName == null ? codeFiles : similarities;
        for (CodeFile codeFile : list) {
            if (codeFile.studentName.equals(studentName) && codeFile.submissionIndex == submissionIndex
                    && (fileName == null || codeFile.fileName.equals(fileName))) {
                currentCodeFile = codeFile;
                return;
            }
        }
    }

    public CodeFile getCurrentCodeFile() {
        return currentCodeFile;
    }

    public CodeFile nextFile() {
        return nearest(codeFiles, 1, codeFile -> true);
    }

    public CodeFile previousFile() {
        return nearest(codeFiles, -1, codeFile -> true);
    }

    public CodeFile nextSubmission() {
        return nextGroup(codeFiles, Submissions::studentAndSubmission);
    }

    public CodeFile previousSubmission() {
        return previousGroup(codeFiles, Submissions::studentAndSubmission);
    }

    public CodeFile nextPerson() {
        return nextGroup(codeFiles, codeFile -> codeFile.studentName);
    }

    public CodeFile previousPerson() {
        return previousGroup(codeFiles, codeFile -> codeFile.studentName);
    }

    public CodeFile nextUnsolvedProblem() {
        return nearest(codeFiles, 1, Submissions::isUnsolvedProblem);
    }

    public CodeFile previousUnsolvedProblem() {
        return nearest(codeFiles, -1, Submissions::isUnsolvedProblem);
    }

    public CodeFile nextSimilarity() {
        return nearest(similarities, 1, codeFile -> true);
    }

    public CodeFile previousSimilarity() {
        return nearest(similarities, -1, codeFile -> true);
    }

    public CodeFile nextSimilarityFile() {
        return nextGroup(similarities, codeFile -> codeFile.fileName);
    }

    public CodeFile previousSimilarityFile() {
        return previousGroup(similarities, codeFile -> codeFile.fileName);
    }

    public CodeFile nextUnsolvedProblemInSimilarities() {
        return nearest(similarities, 1, Submissions::isUnsolvedProblem);
    }

    public CodeFile previousUnsolvedProblemInSimilarities() {
        return nearest(similarities, -1, Submissions::isUnsolvedProblem);
    }

    private static String studentAndSubmission(CodeFile codeFile) {
        return codeFile.studentName + "\n" + codeFile.submissionIndex;
    }

    private static boolean isUnsolvedProblem(CodeFile codeFile) {
        return codeFile.problem && !codeFile.solved;
    }

    /**
     * Moves to the nearest file in the given direction that matches.
     */
    private CodeFile nearest(List<CodeFile> list, int step, Predicate<CodeFile> matches) {
        for (int i = list.indexOf(currentCodeFile) + step; i >= 0 && i < list.size(); i += step) {
            if (matches.test(list.get(i))) {
                currentCodeFile = list.get(i);
                break;
            }
        }
        return currentCodeFile;
    }

    /**
     * Moves to the first file of the following group.
     */
    private CodeFile nextGroup(List<CodeFile> list, Function<CodeFile, String> group) {
        String currentGroup = group.apply(currentCodeFile);
        return nearest(list, 1, codeFile -> !group.apply(codeFile).equals(currentGroup));
    }

    /**
     * Moves to the first file of the preceding group.
     */
    private CodeFile previousGroup(List<CodeFile> list, Function<CodeFile, String> group) {
        String currentGroup = group.apply(currentCodeFile);
        int i = list.indexOf(currentCodeFile) - 1;
        while (i >= 0 && group.apply(list.get(i)).equals(currentGroup)) {
            i--;
        }
        if (i >= 0) {
            String previous = group.apply(list.get(i));
            while (i > 0 && group.apply(list.get(i - 1)).equals(previous)) {
                i--;
            }
            currentCodeFile = list.get(i);
        }
        return currentCodeFile;
    }
}

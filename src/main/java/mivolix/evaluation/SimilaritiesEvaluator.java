package mivolix.evaluation;

import java.util.ArrayList;
import java.util.List;

import mivolix.gui.TeacherWindowController;

/**
 * Compares every file of one submission with the sample file of the same name.
 */
public class SimilaritiesEvaluator {

    private final Submissions submissions;
    private final int submissionIndex;
    private final List<String> excludedFileNames;

    public SimilaritiesEvaluator(Submissions submissions, int submissionIndex, List<String> excludedFileNames) {
        this.submissions = submissions;
        this.submissionIndex = submissionIndex;
        this.excludedFileNames = excludedFileNames;
    }

    /**
     * Sets the similarity of every file of the submission that is not excluded and has a sample file.
     *
     * @throws InterruptedException if the progress dialog has been canceled
     */
    public void addSimilaritiesToCodeFiles(TeacherWindowController controller) throws InterruptedException {
        ArrayList<CodeFile> codeFiles = new ArrayList<>();
        for (CodeFile codeFile : submissions.getCodeFiles()) {
            // Excluded names are given without ".java".
            String name = codeFile.fileName.substring(0, codeFile.fileName.length() - 5);
            if (codeFile.submissionIndex == submissionIndex && codeFile.sampleFile != null
                    && !excludedFileNames.contains(name)) {
                codeFiles.add(codeFile);
            }
        }
        JPlagRunner jPlagRunner = new JPlagRunner();
        for (int i = 0; i < codeFiles.size(); i++) {
            controller.setProgress(i * 100 / codeFiles.size(), (i + 1) + " von " + codeFiles.size());
            CodeFile codeFile = codeFiles.get(i);
            codeFile.similarity = jPlagRunner.calculateSimilarity(codeFile.studentFile.toFile(), codeFile.sampleFile.toFile());
        }
    }
}

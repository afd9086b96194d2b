package privaren.analysis;

import java.util.ArrayList;

/**
 * Collects the issues found for a submission or an exercise.
 */
public class AssertionReport {

    public final ArrayList<Issue> issues = new ArrayList<>();

    public void addIssue(Issue issue) {
        issues.add(issue);
    }

    public boolean hasIssues() {
        return !issues.isEmpty();
    }

    public void clear() {
        issues.clear();
    }
}

/*
 * Grades the exercise whose main class is name.Name. The output must be three lines of three parts
 * each, separated by " - ". main must build that text in String variables and print it through a
 * variable named ausgabe.
 */
package privaren.submissions.exercises.submission1;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Name extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "name";
        nameOfMainClass = "Name";
        executionTime = 1;
    }

    @Override
    protected void automatedAssertions() {
        finalModifierCheck = false;
        javadocCheck = false;
        visibilityModifierCheck = false;
    }

    @Override
    public void assertions() throws StrictAssertionFailedException {
        // Three lines joined by \n, each of the form part - part - part.
        assertThatOutputContainsSnippet("[...] - [...] - [...]\n[...] - [...] - [...]\n[...] - [...] - [...]");
        // The last two variables must be named zeile and ausgabe, and ausgabe must be declared
        // right before it is printed.
        String snippet = """
            String [...] = [...];
            String [...] = [...];
            String zeile = [...];
            String ausgabe = [...];
            System.out.println(ausgabe);""";
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("System.out.println(ausgabe);");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }
}

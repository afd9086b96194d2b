/*
 * Grades a program in package meanvalues that declares three ints a, b and c and prints Mean,
 * Median and Modal lines for them. The structural checks fix the declarations in main and three
 * static method signatures. testCaseAssertions() substitutes two sets of values and checks the
 * printed results.
 */
package privaren.submissions.exercises.submission6;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_MeanValues extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "meanvalues";
        nameOfMainClass = "MeanValues";
        executionTime = 1;
    }

    @Override
    protected void automatedAssertions() {
        finalModifierCheck = false;
        javadocCheck = false;
        visibilityModifierCheck = false;
        staticModifierCheck = false;
    }

    @Override
    public void assertions() throws StrictAssertionFailedException {
        assertThatOutputContainsSnippet("""
                a = [...]
                b = [...]
                c = [...]
                Mean: [...]
                Median: [...]
                Modal: [...]""");

        // The three ints must be declared in main in this order, since the test cases below set a,
        // b and c.
        String snippet = """
                int a = [...];
                int b = [...];
                int c = [...];""";
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);

        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static double mean(int", "Die Signatur von \"mean\" passt nicht");
        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static int median(int", "Die Signatur von \"median\" passt nicht");
        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static int modal(int", "Die Signatur von \"modal\" passt nicht");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
        // Mean is (20 − 23 − 23) / 3 = −8.67, shown as −8.7; sorted as −23, −23, 20, the middle
        // value is −23, which is also the value that occurs twice.
        setVariables("a", "b", "c").to("20", "-23", "-23");
        assertThatOutputContainsSnippet("""
                a = 20
                b = -23
                c = -23
                Mean: -8.7
                Median: -23
                Modal: -23""");
        // (2 + 2 + 3) / 3 = 2.33 gives 2.3; Median and Modal are both 2.
        setVariables("a", "b", "c").to("2", "2", "3");
        assertThatOutputContainsSnippet("""
                a = 2
                b = 2
                c = 3
                Mean: 2.3
                Median: 2
                Modal: 2""");
    }

}

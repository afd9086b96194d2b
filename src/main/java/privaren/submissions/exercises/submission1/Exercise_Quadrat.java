/*
 * Grades the exercise whose main class is quadrat.Quadrat. assertions checks the three labelled
 * output lines and that main works in double, not float. testCaseAssertions sets the side length
 * and checks the area and the diagonal.
 */
package privaren.submissions.exercises.submission1;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Quadrat extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "quadrat";
        nameOfMainClass = "Quadrat";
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
        assertThatOutputContainsSnippet("""
            Seitenlänge des Quadrats: [...]
            Fläche des Quadrats: [...]
            Diagonale des Quadrats: [...]""");
        // The trailing space makes the pattern hit the keyword "float " and not names that only
        // contain the letters.
        assertThatMethod("main").inFile(nameOfMainClass).notContainsSnippetInCode("float ");
        // The first declaration must be named seitenLaenge, since testCaseAssertions sets a
        // variable of that name, and two more double values must come before the output.
        String snippet = """
            double seitenLaenge = [...];
            double [...] = [...];
            double [...] = [...];
            System.out.print[...]""";
        String message = """
            Bitte deklarieren und initialisieren Sie zuerst die Variablen und machen am Ende eine Ausgabe.
            Speichern Sie auch das Ergebnis in einer Variable.""";
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet, message);
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
        // With a side of 30.0, the area is 30.0 * 30.0 = 900.0 and the diagonal is 30.0 times the
        // square root of 2, printed as 42.42640687119285.
        setVariables("seitenLaenge").to("30.0");
        assertThatOutputContainsSnippet("""
            Fläche des Quadrats: 900.0
            Diagonale des Quadrats: 42.42640687119285""");
    }
}

/*
 * Grades a student program whose main class CoffeeShop sits in package cake.
 * generatedInformationFromSampleSolution sets the sample-solution data and automatedAssertions
 * sets the on/off flags for automated checks. assertions() then compares the program output and
 * the structure of Cake and main. testCaseAssertions() replaces the two cake variables in main and
 * checks the recomputed output.
 */
package privaren.submissions.exercises.submission6;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_CoffeeShop extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "cake";
        nameOfMainClass = "CoffeeShop";
        executionTime = 1;
    }

    @Override
    protected void automatedAssertions() {
        // Of the four automated checks, only the static-modifier check stays on for this exercise.
        finalModifierCheck = false;
        javadocCheck = false;
        visibilityModifierCheck = false;
        staticModifierCheck = true;
    }

    @Override
    public void assertions() throws StrictAssertionFailedException {
        assertThatOutputContainsSnippet("""
                Apfelkuchen mit 11 Stücken. Restwert: 30.8 Euro.
                Käsekuchen mit 7 Stücken. Restwert: 22.4 Euro.""");

        // Klasse Cake
        assertThatFile("Cake").hasAttributesOfType(1, "String");
        assertThatFile("Cake").hasAttributesOfType(1, "int");
        assertThatFile("Cake").hasAttributesOfType(1, "double");
        assertThatFile("Cake").hasConstructorWithParameters("String", "int", "double");
        assertThatFile("Cake").hasMethodWithSignatureSnippet("""
                void takePiece()""", "Die Methode \"takePiece\" hat nicht die richtige Signatur");
        // takePiece must keep the piece count from running out; the [OR] markers list the accepted
        // guard forms: an if, a conditional operator or Math.max.
        assertThatMethod("takePiece").inFile("Cake").containsSnippetInCode("""
                if (
                [OR]
                ?
                [OR]
                Math.max(""", "Man kann nur solange Stücke nehmen, bis keine mehr da sind.");
        assertThatFile("Cake").hasMethodWithSignatureSnippet("""
                void print()""");
        // Klasse Main
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("""
                applePie.print();
                cheeseCake.print();""");

        // Sonstige
        assertThatFile("Cake").hasMethodsWithReturnTypeAndParameters(1, "double");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
        // Each cake is expected to lose one piece before printing, so 20 becomes 19 and 19 × 2.9 =
        // 55.1, and 10 becomes 9 with 9 × 3.3 = 29.7.
        setVariables("applePie", "cheeseCake").to("new Cake(\"Apfel-Kirsch-Kuchen\", 20, 2.9)", "new Cake(\"KäseSahne\", 10, 3.3)");
        assertThatOutputContainsSnippet("""
                Apfel-Kirsch-Kuchen mit 19 Stücken. Restwert: 55.1 Euro.
                KäseSahne mit 9 Stücken. Restwert: 29.7 Euro.""");
    }

}

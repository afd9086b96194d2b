/*
 * Grades a program in package mythicalcreatures with the classes MythicalCreature, Ghost and
 * Smurf. It checks their constructors and whatAmI methods and requires main to run through a
 * MythicalCreature array with a foreach loop that prints whatAmI. It then compares the printed
 * lines; there are no test cases.
 */
package privaren.submissions.exercises.submission7;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_PuppetPlayer extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "mythicalcreatures";
        nameOfMainClass = "PuppetPlayer";
        executionTime = 1;
    }

    @Override
    protected void automatedAssertions() {
        finalModifierCheck = false;
        javadocCheck = false;
        visibilityModifierCheck = true;
        staticModifierCheck = true;
    }

    @Override
    public void assertions() throws StrictAssertionFailedException {
        assertThatFile("MythicalCreature").hasConstructorWithParameters("String", "String");
        assertThatFile("MythicalCreature").hasMethodWithSignatureSnippet("String whatAmI()");
        assertThatFile("Ghost").hasConstructorWithParameters("String", "String");
        // Smurf takes an extra boolean and declares its own whatAmI; Ghost is not required to, and
        // the expected Caspar line below has no third sentence.
        assertThatFile("Smurf").hasConstructorWithParameters("String", "String", "boolean");
        assertThatFile("Smurf").hasMethodWithSignatureSnippet("String whatAmI()");
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("MythicalCreature[] mythicalCreatures = [...];");
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("for (MythicalCreature [...] : mythicalCreatures) {", "Bitte laufen Sie durch eine sogenannte \"foreach\"-Schleife.");
        // Stricter than the previous check: the loop body must be exactly one println of whatAmI,
        // and the second text block is the message shown otherwise.
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("""
                for (MythicalCreature [...] : mythicalCreatures) {
                    System.out.println([...].whatAmI());
                }""", """
                Bitte verwenden Sie in der "foreach"-Schleife nur eine einzige Zeile:
                System.out.println(...);""");
        // The three lines must appear together in this order.
        assertThatOutputContainsSnippet("""
                Mein Name ist Schlaubischlumpf und ich bin blau. Ich bin ein Junge.
                Mein Name ist Schlumpfine und ich bin blau. Ich bin ein Mädchen.
                Mein Name ist Caspar und ich bin weiß.""");
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
    }

}

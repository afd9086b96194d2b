/*
 * Grades a Fibonacci program in package fibonacci that computes the n-th number recursively and
 * with a loop, then prints the sequence up to limit. assertions() checks the three static
 * signatures, that the recursive method uses no loop and has a base case, the loop bounds and the
 * call order in main. testCaseAssertions() then sets n and limit twice and demands the exact
 * output each time.
 */
package privaren.submissions.exercises.submission6;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_Fibonacci extends Exercise {

    @Override
    protected void generatedInformationFromSampleSolution() {
        packageOfMainClass = "fibonacci";
        nameOfMainClass = "Fibonacci";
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
                n = [...]
                limit = [...]
                
                fibonacci(n) = [...]
                fibonacciAsLoop(n) = [...]
                
                Fibonacci-Folge von n=1 bis n=[...]
                1, [...]""");

        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static int fibonacci(int n)", "Die Signatur von \"fibonacci\" passt nicht");
        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static int fibonacciAsLoop(int n)", "Die Signatur von \"fibonacciAsLoop\" passt nicht");
        assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static void printFibonacciSequence(int limit)", "Die Signatur von \"fibonacciSequence\" passt nicht");

        // Both checks forbid a loop in the recursive method, one check per loop keyword.
        assertThatMethod("fibonacci").inFile(nameOfMainClass).notContainsSnippetInCode(" for (", "In der rekursive Methode sind keinen Schleifen notwendig");
        assertThatMethod("fibonacci").inFile(nameOfMainClass).notContainsSnippetInCode(" while (", "In der rekursive Methode sind keinen Schleifen notwendig");
        // Any of the three base cases is accepted; each returns 1 for n = 1 and n = 2, so the
        // sequence starts 1, 1.
        String containsSnippet2 = """
                if (n < 3) {
                  return 1;
                }
                [OR]
                if (n <= 2) {
                  return 1;
                }
                [OR]
                if (n == 1 || n == 2) {
                  return 1;
                }
                """;
        assertThatMethod("fibonacci").inFile(nameOfMainClass).containsSnippetInCode(containsSnippet2, "Mit der Abbruchbedingung in der rekursiven Methode stimmt etwas nicht.");

        // The loop starts at 3 because the first two values come from the base case; for n = 10 it
        // runs 8 times to reach 55.
        assertThatMethod("fibonacciAsLoop").inFile(nameOfMainClass).containsSnippetInCode("for (int [...] = 3; [...] <= n; [...]) {", "Die for-Schleife in \"fibonacciAsLoop\" sollte von 3 bis n laufen.");

        // main must declare n and limit, call both methods with n, and only then print the
        // sequence up to limit.
        String containsSnippet3 = """
                int n = [...];
                int limit = [...];
                [...]
                fibonacci(n)
                [...]
                fibonacciAsLoop(n)
                [...]
                printFibonacciSequence(limit);""";
        assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(containsSnippet3);
    }

    @Override
    public void testCaseAssertions() throws StrictAssertionFailedException {
        // assertThatOutputEquals needs the whole output to match; n = 26 gives 121393 from both
        // methods, and limit = 28 prints 28 terms ending at 317811.
        setVariables("n", "limit").to("26", "28");
        assertThatOutputEquals("""
                n = 26
                limit = 28
                
                fibonacci(n) = 121393
                fibonacciAsLoop(n) = 121393
                
                Fibonacci-Folge von n=1 bis n=28
                1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, 987, 1597, 2584, 4181, 6765, 10946, 17711, 28657, 46368, 75025, 121393, 196418, 317811""");
        // A second, smaller case: n = 10 gives 55, and limit = 15 ends the list at 610.
        setVariables("n", "limit").to("10", "15");
        assertThatOutputEquals("""
                n = 10
                limit = 15
                
                fibonacci(n) = 55
                fibonacciAsLoop(n) = 55
                
                Fibonacci-Folge von n=1 bis n=15
                1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610""");
    }

}

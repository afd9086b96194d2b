/*
 * Grades the methods exercise. The default run must print a framed block showing a, b, c and the
 * results of even, pythagoras and minimum. Main must declare the three ints and call the print
 * methods in a set order, and the file must hold methods whose signatures start as given.
 */
package privaren.submissions.exercises.submission5;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * Methoden: Eigene Methoden schreiben und in main aufrufen.
 */
public class Exercise_Methods extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "methods";

		nameOfMainClass = "Methods";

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

		assertThatOutputContainsSnippet("--- Abgabe 5 ---\n" +
				"Initialisierung: a = [...]\n" +
				"Initialisierung: b = [...]\n" +
				"Initialisierung: c = [...]\n" +
				"Die Aussage even(a) ist [...]\n" +
				"pythagoras(a, b) = [...].[...] (gerundet)\n" +
				"minimum(a, b, c) = [...]\n" +
				"--- Abgabe 5 ---");

		String snippet = "int a = [...];\n" +
				"int b = [...];\n" +
				"int c = [...];";

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);

		assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static boolean even(int", "Die Signatur von \"even\" ist nicht richtig.");
		assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static double pythagoras(int", "Die Signatur von \"pythagoras\" ist nicht richtig.");
		assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static int minimum(int", "Die Signatur von \"minimum\" ist nicht richtig.");
		assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static void printInfo()", "Die Signatur von \"printInfo\" ist nicht richtig.");
		assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("printVariable(String", "Die Signatur von \"printVariable\" ist nicht richtig.");
		assertThatFile(nameOfMainClass).hasMethodWithSignatureSnippet("static void printDouble(String", "Die Signatur von \"printDouble\" ist nicht richtig.");

		// Beyond the signature prefix, printDouble must take exactly a String and a double.
		assertThatFile(nameOfMainClass).hasMethodWithParameters("printDouble", "String", "double");

		// The call order is fixed: printInfo, three printVariable calls, printBoolean,
		// printDouble, printInt, then printInfo again. The prefix checks above cover only four of
		// these methods, and none covers printBoolean or printInt.
		snippet = "printInfo();\n" +
				"printVariable([...]);\n" +
				"printVariable([...]);\n" +
				"printVariable([...]);\n" +
				"printBoolean(\"[...]\", [...]);\n" +
				"printDouble(\"[...]\", [...]);\n" +
				"printInt(\"[...]\", [...]);\n" +
				"printInfo();";

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode(snippet);
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {
		// With a = -3, b = 7 and c = 100: even(-3) is false, pythagoras gives the square root of 9
		// + 49 = 58, about 7.6158, shown as 7.62, and the minimum is -3.
		setVariables("a", "b", "c").to("-3", "7", "100");
		assertThatOutputContainsSnippet("--- Abgabe 5 ---\n" +
				"Initialisierung: a = -3\n" +
				"Initialisierung: b = 7\n" +
				"Initialisierung: c = 100\n" +
				"Die Aussage even(a) ist false\n" +
				"pythagoras(a, b) = 7.62 (gerundet)\n" +
				"minimum(a, b, c) = -3\n" +
				"--- Abgabe 5 ---");
	}
}

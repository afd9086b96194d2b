/*
 * Grades the exponential growth exercise mainly by its output: powers of ten printed as int, long
 * and BigInteger. The int and long columns must stop at their maximum values once a power no
 * longer fits. The exercise also requires printInt, printLong and printBigInteger, and an
 * ExponentialGrowth instance created in main.
 */
package privaren.submissions.exercises.submission9;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_ExponentialGrowth extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "exponentialgrowth";
		nameOfMainClass = "ExponentialGrowth";
		executionTime = 1;
	}

	@Override
	protected void automatedAssertions() {
		staticModifierCheck = true;
		visibilityModifierCheck = true;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {
		// 10^9 = 1000000000 is still below 2147483647, so int is exact for exponents 1 to 9. long
		// stays exact through 10^18, and BigInteger is checked up to 10^25.
		assertThatOutputContainsSnippet("""
				1 (int): 10
				2 (int): 100
				3 (int): 1000
				[...]
				7 (int): 10000000
				8 (int): 100000000
				9 (int): 1000000000
				[...]
				18 (long): 1000000000000000000
				[...]
				1 (BigInteger): 10
				2 (BigInteger): 100
				3 (BigInteger): 1000
				[...]
				23 (BigInteger): 100000000000000000000000
				24 (BigInteger): 1000000000000000000000000
				25 (BigInteger): 10000000000000000000000000""");
		// 10^10 exceeds Integer.MAX_VALUE, so from exponent 10 on the expected int value stays
		// 2147483647. Likewise, 10^19 exceeds Long.MAX_VALUE (9223372036854775807), so the long
		// value stays at that maximum.
		assertThatOutputContainsSnippet("10 (int): 2147483647");
		assertThatOutputContainsSnippet("20 (int): 2147483647");
		assertThatOutputContainsSnippet("19 (long): 9223372036854775807");
		assertThatOutputContainsSnippet("25 (long): 9223372036854775807");

		assertThatFile(nameOfMainClass).hasMethod("printInt");
		assertThatFile(nameOfMainClass).hasMethod("printLong");
		assertThatFile(nameOfMainClass).hasMethod("printBigInteger");

		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("ExponentialGrowth exponentialGrowth = new ExponentialGrowth();");
		assertThatMethod("main").inFile(nameOfMainClass).containsSnippetInCode("ExponentialGrowth exponentialGrowth = new ExponentialGrowth();");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {

	}

	@Override
	public void generatedAssertionsFromJunitTests() {

	}
}

/*
 * Grades the TV exercise. zap must create an O pixel and an X pixel and contain at most one Pixel
 * array creation. printTVImage must print tvImage cell by cell. The output must show the expected
 * pair of images.
 */
package privaren.submissions.exercises.submission9;

import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class Exercise_TV extends Exercise {

	@Override
	protected void generatedInformationFromSampleSolution() {
		packageOfMainClass = "tv";
		nameOfMainClass = "TV";
		executionTime = 1;
	}

	@Override
	protected void automatedAssertions() {
		staticModifierCheck = true;
		visibilityModifierCheck = true;
		finalModifierCheck = false;
		javadocCheck = false;
	}

	@Override
	public void assertions() throws StrictAssertionFailedException {
		assertThatMethod("zap").inFile(nameOfMainClass).containsSnippetInCode("pixel1 = new Pixel(\"O\");");
		assertThatMethod("zap").inFile(nameOfMainClass).containsSnippetInCode("pixel2 = new Pixel(\"X\");");
		// Only one occurrence of new Pixel[ is allowed in zap, alongside the two single Pixel
		// objects O and X.
		assertThatMethod("zap").inFile(nameOfMainClass).hasMaximumOccurrencesOfCodeSnippet("new Pixel[", 1);
		
		assertThatMethod("printTVImage").inFile(nameOfMainClass).containsSnippetInCode("System.out.print(tvImage[line][column]);");
		
		// Two images of 5 lines by 20 characters, separated by an empty line. The first alternates
		// O and X. The second keeps each O and shows a space where each X was.
		assertThatOutputContainsSnippet("""
				OXOXOXOXOXOXOXOXOXOX
				OXOXOXOXOXOXOXOXOXOX
				OXOXOXOXOXOXOXOXOXOX
				OXOXOXOXOXOXOXOXOXOX
				OXOXOXOXOXOXOXOXOXOX

				O O O O O O O O O O
				O O O O O O O O O O
				O O O O O O O O O O
				O O O O O O O O O O
				O O O O O O O O O O""");
	}

	@Override
	public void testCaseAssertions() throws StrictAssertionFailedException {

	}

	@Override
	public void generatedAssertionsFromJunitTests() {

	}
}

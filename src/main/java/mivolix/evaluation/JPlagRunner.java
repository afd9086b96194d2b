/*
 * Wraps JPlag to score how similar one student source file is to one sample file. The constructor
 * runs JPlag's own command-line parsing on a fixed argument array to get options. It then builds
 * the error collector, the string tiling algorithm, the language and the comparison strategy in
 * that order, since each later step reads what the earlier ones set. Each calculateSimilarity call
 * compares two files and silences System.out while JPlag runs. The standard output stream is
 * process-wide shared state, swapped and restored through enableSystemOut.
 */
package mivolix.evaluation;

import de.jplag.CommandLineArgument;
import de.jplag.ErrorCollector;
import de.jplag.ErrorConsumer;
import de.jplag.GreedyStringTiling;
import de.jplag.JPlagResult;
import de.jplag.Language;
import de.jplag.Submission;
import de.jplag.SubmissionSet;
import de.jplag.TimeUtil;
import de.jplag.exceptions.ExitException;
import de.jplag.exceptions.SubmissionException;
import de.jplag.options.JPlagOptions;
import de.jplag.options.LanguageOption;
import de.jplag.options.Verbosity;
import de.jplag.strategy.ComparisonMode;
import de.jplag.strategy.ComparisonStrategy;
import de.jplag.strategy.NormalComparisonStrategy;
import de.jplag.strategy.ParallelComparisonStrategy;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Optional;

import net.sourceforge.argparse4j.ArgumentParsers;
import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.ArgumentParserException;
import net.sourceforge.argparse4j.inf.Namespace;

public class JPlagRunner {

	private final ArgumentParser parser;
	private Language language;
	private ComparisonStrategy comparisonStrategy;
	private GreedyStringTiling coreAlgorithm;
	private JPlagOptions options;
	private ErrorCollector errorCollector;
	/**
	 * The real standard output, captured at construction and put back whenever output is
	 * re-enabled.
	 */
	PrintStream original;

	public static void main(String[] args) {
		new JPlagRunner();
	}

	public JPlagRunner() {
		original = System.out;
		String[] args = {"-l", "java", "-t", "5", "Dummy"};
		parser = ArgumentParsers.newFor("jplag").build().defaultHelp(true).description("");
		// Output stays off during setup, so JPlag's messages and the language line printed by
		// initializeLanguage do not appear.
		enableSystemOut(false);
		// Every JPlag argument is registered on the parser before parsing, so options absent from
		// args take their declared defaults.
		for (CommandLineArgument argument : CommandLineArgument.values()) {
		    argument.parseWith(parser);
		}
		var arguments = parseArguments(args);
		options = buildOptionsFromArguments(arguments);
		errorCollector = new ErrorCollector(options);
		coreAlgorithm = new GreedyStringTiling(options);
		initializeLanguage();
		initializeComparisonStrategy();
		enableSystemOut(true);

	}

	public double calculateSimilarity(File studentFile, File sampleFile) {
		try {
			enableSystemOut(false);
			JPlagResult result = run(studentFile, sampleFile);
			// Two submissions give a single comparison at index 0. Its similarity is a percentage
			// and is scaled to a fraction, so 73.5 becomes 0.735.
			return result.getComparisons().get(0).minimalSimilarity() / 100d;
		} catch (ExitException e) {
			throw new RuntimeException("JPlag similarity check failed!", e);
		} finally {
			// Output is restored on every way out, also after an unchecked exception.
			enableSystemOut(true);
		}
	}

	private void enableSystemOut(boolean enable) {
		if(enable) {
		   System.setOut(original);
		} else {
		   // The anonymous stream discards every byte written to it, so anything printed while
		   // output is disabled is lost.
		   System.setOut(new PrintStream(new OutputStream() {
		          @Override
		          public void write(int b) {}
		       }));
		}
	}

	public JPlagResult run(File studentFile, File sampleFile) throws ExitException {
		// Each file becomes its own submission whose only file is itself, so the two files are
		// compared with each other directly.
		Submission submission1 = new Submission("StudentFile", studentFile, List.of(studentFile), language, errorCollector);
		Submission submission2 = new Submission("SampleFile", sampleFile, List.of(sampleFile), language, errorCollector);

		SubmissionSet submissionSet = new SubmissionSet(List.of(submission1,submission2), Optional.empty(), errorCollector, options);

		if (submissionSet.hasBaseCode()) {
		   coreAlgorithm.createHashes(submissionSet.getBaseCode().getTokenList(), options.getMinimumTokenMatch(), true);
		}
		int submissionCount = submissionSet.numberOfSubmissions();
		// If fewer than two submissions count as valid, a SubmissionException stops the run before
		// any comparison.
		if (submissionCount < 2) {
		   throw new SubmissionException("Not enough valid submissions! (found " + submissionCount + " valid submissions)");
		}
		JPlagResult result = comparisonStrategy.compareSubmissions(submissionSet);
		errorCollector.print("\nTotal time for comparing submissions: " + TimeUtil.formatDuration(result.getDuration()), (String) null);
		return result;
	}

	public Namespace parseArguments(String[] arguments) {
		try {
		   return parser.parseArgs(arguments);
		} catch (ArgumentParserException e) {
		   // handleError lets argparse4j report the parse error. The failure is then rethrown
		   // unchecked, which stops construction.
		   parser.handleError(e);
		   throw new RuntimeException("JPlag similarity check failed!", e);
		}
	}

	public JPlagOptions buildOptionsFromArguments(Namespace namespace) {
		String fileSuffixString = CommandLineArgument.SUFFIXES.getFrom(namespace);
		String[] fileSuffixes = new String[0];
		if (fileSuffixString != null) {
		   // Spaces are removed before splitting, so "java, txt" yields java and txt. A missing
		   // value leaves an empty suffix array.
		   fileSuffixes = fileSuffixString.replaceAll("\\s+", "").split(",");
		}

		LanguageOption language = LanguageOption.fromDisplayName(CommandLineArgument.LANGUAGE.getFrom(namespace));

		JPlagOptions options = new JPlagOptions(CommandLineArgument.ROOT_DIRECTORY.getFrom(namespace), language);

		options.setBaseCodeSubmissionName(CommandLineArgument.BASE_CODE.getFrom(namespace));

		options.setVerbosity(Verbosity.fromOption(CommandLineArgument.VERBOSITY.getFrom(namespace)));

		options.setDebugParser(CommandLineArgument.DEBUG.getFrom(namespace));

		options.setSubdirectoryName(CommandLineArgument.SUBDIRECTORY.getFrom(namespace));

		options.setFileSuffixes(fileSuffixes);

		options.setExclusionFileName(CommandLineArgument.EXCLUDE_FILE.getFrom(namespace));

		options.setMinimumTokenMatch(CommandLineArgument.MIN_TOKEN_MATCH.getFrom(namespace));

		options.setSimilarityThreshold(CommandLineArgument.SIMILARITY_THRESHOLD.getFrom(namespace));

		options.setMaximumNumberOfComparisons(CommandLineArgument.SHOWN_COMPARISONS.getFrom(namespace));

		// An unknown mode name only prints a notice and leaves the mode the options already had.
		ComparisonMode.fromName(CommandLineArgument.COMPARISON_MODE.getFrom(namespace))
		            .ifPresentOrElse(
		                             it -> options.setComparisonMode(it),
		                             () -> System.out.println("Unknown comparison mode, using default mode!"));

		return options;
	}

	private void initializeComparisonStrategy() {
		// Only NORMAL and PARALLEL have a strategy. Any other mode throws, which aborts the
		// constructor.
		switch (options.getComparisonMode()) {
		case NORMAL:
			comparisonStrategy = new NormalComparisonStrategy(options, coreAlgorithm);
			break;
		case PARALLEL:
			comparisonStrategy = new ParallelComparisonStrategy(options, coreAlgorithm);
			break;
		default:
			throw new UnsupportedOperationException("Comparison mode not properly supported: " + options.getComparisonMode());
		}
	}

	private void initializeLanguage() {
		LanguageOption languageOption = options.getLanguageOption();
		try {
			// The language class is loaded by the name the option gives. It must offer a public
			// constructor taking an ErrorConsumer, which receives the shared error collector.
			Constructor<?> constructor = Class.forName(languageOption.getClassPath()).getConstructor(ErrorConsumer.class);
			Object[] constructorParams = new Object[] { errorCollector };
			Language language = (Language) constructor.newInstance(constructorParams);
			this.language = language;
			options.setLanguage(language);
		} catch (SecurityException | ClassNotFoundException | InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
			e.printStackTrace();
			throw new IllegalStateException("Language instantiation failed:" + e.getMessage());
		}
		// Here language is the field assigned inside the try block, not the local variable of the
		// same name.
		options.setLanguageDefaults(language);
		System.out.println("Initialized language " + language.getName());
	}


}

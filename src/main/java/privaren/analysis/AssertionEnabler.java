package privaren.analysis;

import java.lang.reflect.MalformedParametersException;

import privaren.analysis.parser.Attribute;
import privaren.analysis.parser.AttributeAsserter;
import privaren.analysis.parser.Constructor;
import privaren.analysis.parser.ConstructorAsserter;
import privaren.analysis.parser.JavaFile;
import privaren.analysis.parser.JavaFileAsserter;
import privaren.analysis.parser.Method;
import privaren.analysis.parser.MethodAsserter;
import privaren.analysis.parser.ParserAsserter;
import privaren.analysis.simpletests.SimpleTestAsserter;

/**
 * This class enables the use of the ParserAsserter in simpletests and
 * parserassertions in a fluent way.
 *
 */
public abstract class AssertionEnabler {


    /**
     * Every assertion, enabler and output check goes through parserAsserter, so it must be set
     * first. inSimpleTests reflects whichever setter ran last.
     */
    private ParserAsserter parserAsserter;
    private SimpleTestAsserter simpleTestAsserter;
    private boolean inSimpleTests;

    public AssertionEnabler() {
    }

    /**
     * Turns on simpletest mode, so each output assertion compiles and runs the code before
     * checking.
     */
    public void setSimpleTestAsserter(SimpleTestAsserter simpleTestAsserter) {
        this.simpleTestAsserter = simpleTestAsserter;
        this.inSimpleTests = true;
    }

    /**
     * Turns off simpletest mode but keeps any simpleTestAsserter set earlier, so setVariables
     * still passes its null check.
     */
    public void setParserAsserter(ParserAsserter parserAsserter) {
        this.parserAsserter = parserAsserter;
        this.inSimpleTests = false;
    }

    /**
     * Enables the use of an AttributeAsserter.
     */
    protected AttributeEnabler assertThatAttribute(String name) {
        return new AttributeEnabler(name);
    }

    public class AttributeEnabler {
        private final String name;

        private AttributeEnabler(String name) {
            this.name = name;
        }

        /**
         * The file is fetched and the attribute's existence is asserted before the lookup, so a
         * failed check surfaces before getAttribute runs.
         */
        public AttributeAsserter inFile(String fileName) throws StrictAssertionFailedException {
            JavaFile javaFile = findAndAssertJavaFileInProject(fileName);
            assertThatFile(fileName).hasAttribute(name);
            Attribute attribute = javaFile.getAttribute(name);
            // The asserter from parserAsserter is re-pointed at this attribute through setJavaNode
            // and then returned for chaining.
            AttributeAsserter attributeAsserter = parserAsserter.getJavaAttributeAsserter();
            attributeAsserter.setJavaNode(attribute);
            return attributeAsserter;
        }
    }


    /**
     * Enables the use of a ConstructorAsserter.
     *
     * @param parameters The parameters needed to identify the constructor
     */
    protected ConstructorEnabler assertThatConstructorWithParameters(String... parameters) {
        return new ConstructorEnabler(parameters);
    }

    public class ConstructorEnabler {
        private final String[] parameters;

        private ConstructorEnabler(String[] parameters) {
            this.parameters = parameters;
        }

        public ConstructorAsserter inFile(String fileName) throws StrictAssertionFailedException {
            JavaFile javaFile = findAndAssertJavaFileInProject(fileName);
            // Existence is asserted by parameter list before fetching the constructor with the
            // same list.
            assertThatFile(fileName).hasConstructorWithParameters(parameters);
            Constructor constructor = javaFile.getConstructor(parameters);
            ConstructorAsserter constructorAsserter = parserAsserter.getJavaConstructorAsserter();
            constructorAsserter.setJavaNode(constructor);
            return constructorAsserter;
        }
    }

    /**
     * Enables the use of a MethodAsserter.
     */
    protected MethodEnabler assertThatMethod(String name) {
        // A null parameter list means the method is matched by name only. inFile branches on this.
        return new MethodEnabler(name, null);
    }

    /**
     * A call with only a name resolves to the overload above. This one gets a non-null array only
     * when parameters or an explicit empty array are passed.
     */
    protected MethodEnabler assertThatMethod(String name, String... parameters) {
        return new MethodEnabler(name, parameters);
    }

    public class MethodEnabler {
        private final String[] parameters;
        private final String name;

        private MethodEnabler(String name, String[] parameters) {
            this.name = name;
            this.parameters = parameters;
        }

        public MethodAsserter inFile(String fileName) throws StrictAssertionFailedException {
            JavaFile javaFile = findAndAssertJavaFileInProject(fileName);
            Method method;
            // A non-null array, even an empty one, selects the lookup by name and parameters.
            if (parameters != null) {
                assertThatFile(fileName).hasMethodWithParameters(name, parameters);
                method = javaFile.getMethodWithParameters(name, parameters);
            }
            else {
                assertThatFile(fileName).hasMethod(name);
                method = javaFile.getMethod(name);
            }
            MethodAsserter methodAsserter = parserAsserter.getJavaMethodAsserter();
            methodAsserter.setJavaNode(method);
            return methodAsserter;
        }
    }

    /**
     * Fetches the JavaFile with a ParserAsserter and asserts that the fetching
     * did not encounter any errors.
     */
    private JavaFile findAndAssertJavaFileInProject(String javaFileName) throws StrictAssertionFailedException {
        return parserAsserter.getJavaFile(javaFileName);
    }

    protected JavaFileAsserter assertThatFile(String javaFileName) throws StrictAssertionFailedException {
        JavaFileAsserter javaFileAsserter = parserAsserter.getJavaFileAsserter();
        // Each call fetches the file again through parserAsserter.
        javaFileAsserter.setJavaNode(findAndAssertJavaFileInProject(javaFileName));
        return javaFileAsserter;
    }

    protected void assertThatFileExists(String javaFileName) throws StrictAssertionFailedException {
        // Only fetches the file. Any failure comes from parserAsserter.getJavaFile.
        findAndAssertJavaFileInProject(javaFileName);
    }

    /**
     * Asserts that a Package exists in the project.
     */
    protected void assertThatPackageExists(String packge) throws StrictAssertionFailedException {
        parserAsserter.assertThatPackageExists(packge);
    }

    /**
     * Compiles and starts the main method if inside a simpletest. Fetches the output.
     * Asserts if the output contains a specific snippet.
     */
    public void assertThatOutputContainsSnippet(String snippet) throws StrictAssertionFailedException {
        // Stays empty outside simpletests. Otherwise it holds the result of the compile-and-run
        // step, which is passed along with the assertion.
        String changes = "";
        if (inSimpleTests) {
            changes = simpleTestAsserter.compileAndExecuteIfVariablesHaveBeenReplaced();
        }
        parserAsserter.getOutputAsserter().assertThatOutputContainsSnippet(snippet, changes);
    }

    /**
     * Compiles and starts the main method if inside a simpletest. Fetches the output.
     * Asserts if the output is equal to the expected output.
     */
    public void assertThatOutputEquals(String expectedOutput) throws StrictAssertionFailedException {
        String changes = "";
        if (inSimpleTests) {
            changes = simpleTestAsserter.compileAndExecuteIfVariablesHaveBeenReplaced();
        }
        parserAsserter.getOutputAsserter().assertThatOutputEquals(expectedOutput, changes);
    }

    /**
     * Compiles and starts the main method if inside a simpletest.
     * Asserts if the output is blank.
     */
    public void assertThatOutputIsBlank() throws StrictAssertionFailedException {
        // The result of the compile-and-run step is discarded here, unlike in the two methods
        // above.
        if (inSimpleTests) {
            simpleTestAsserter.compileAndExecuteIfVariablesHaveBeenReplaced();
        }
        parserAsserter.getOutputAsserter().assertThatOutputIsBlank();
    }

    /**
     * Compiles and starts the main method if inside a simpletest.
     * Applies the given assertion to the output.
     */
    public void assertOutput(Assertion assertion, String message) throws StrictAssertionFailedException {
        if (inSimpleTests) {
            simpleTestAsserter.compileAndExecuteIfVariablesHaveBeenReplaced();
        }
        parserAsserter.getOutputAsserter().assertOutput(assertion, message);
    }

    /**
     * Sets the values to the Variables with a SimpleTestAsserter.
     */
    public SimpleTestEnabler setVariables(String... variableNames) {
        // This checks the field, not inSimpleTests, so it also passes after a later
        // setParserAsserter.
        if (simpleTestAsserter == null) {
            throw new RuntimeException("Please call Method \"setVariables(String... variableNames)\" only in \"mainMethodAnalysis\".");
        }
        return new SimpleTestEnabler(variableNames);
    }

    public class SimpleTestEnabler {
        String[] variableNames;
        private SimpleTestEnabler(String[] variableNames) {
            this.variableNames = variableNames;
        }

        public void to(String... newValues) throws StrictAssertionFailedException {
            // Zero names with zero values passes. Any count mismatch throws an unchecked exception
            // before anything is replaced.
            if (variableNames.length != newValues.length) {
                throw new MalformedParametersException("Testproblem in main-Methode:\nAnzahl der Variablennamen passt nicht zur Anzahl der Werte.");
            }
            // Names and values are paired by index.
            simpleTestAsserter.replaceVariablesInMethod(variableNames, newValues);
        }
    }
}

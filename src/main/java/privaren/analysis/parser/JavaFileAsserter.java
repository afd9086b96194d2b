package privaren.analysis.parser;

import common.configuration.Configuration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

/**
 * An {@link JavaFileAsserter} that offers the assertion of specifics of classes and interfaces.
 */
public class JavaFileAsserter extends JavaNodeAsserter {

    /**
     * Creates a new {@link JavaFileAsserter}.
     *
     * @param config The used configuration.
     */
    protected JavaFileAsserter(Configuration config) {
        super(config);
    }

    /**
     * Sets the exercise the asserter uses.
     *
     * @param exercise The exercise the asserter uses.
     * @throws IOException               If io issues arise.
     * @throws StrictAssertionFailedException If a strict assertion fails.
     */
    protected void setExercise(Exercise exercise) throws IOException, StrictAssertionFailedException {
        // Exposes the inherited exercise assertion under a setter name; IOException and strict
        // assertion failures pass through unchanged.
        super.assertExercise(exercise);
    }

    /**
     * Checks if the java file has a constructor with the specific parameters provided.
     *
     * @param parameterTypes The types of the parameters that the constructor should have.
     */
    public void hasConstructorWithParameters(String... parameterTypes) throws StrictAssertionFailedException {
        Constructor constructor = javaNode.javaFile.getConstructor(parameterTypes);

        if (constructor == null) {
            // Unlike the method checks below, this issue carries the current node as well as its
            // file, not null.
            addStrictIssue(
                    new Issue(
                    javaNode.javaFile,
                    javaNode,
                    "Konstruktor wurde nicht gefunden: " + Arrays.deepToString(parameterTypes)));
        }
    }

    /**
     * Checks if the java file has an attribute with a specific name.
     *
     * @param name The name of the attribute.
     */
    public void hasAttribute(String name) throws StrictAssertionFailedException {
        Attribute attribute = javaNode.javaFile.getAttribute(name);

        if (attribute == null) {
            // The String overload builds the issue in createIssue, which drops the node when the
            // asserted node is the file itself.
            addStrictIssue("Variable wurde nicht gefunden: " + "\"" + name + "\"");
        }
    }

    /**
     * Checks if the java file has an attribute with a specific name signature.
     *
     * @param snippet The snippet of the attribute definition.
     */
    public void hasAttributeWithSignatureSnippet(String snippet) throws StrictAssertionFailedException {
        Attribute attribute = javaNode.javaFile.getAttributeWithSignatureSnippet(snippet);

        if (attribute == null) {
            addStrictIssue("Variable wurde nicht gefunden: " + "\"" + snippet + "\"");
        }
    }

    /**
     * Checks if the java file has an attribute of a specific type.
     *
     * @param type The type of the attribute.
     */
    public void hasAttributeOfType(String type) throws StrictAssertionFailedException {
        ArrayList<Attribute> attributes = javaNode.javaFile.getAttributesOfType(type);
        // Passes as soon as at least one attribute has the type; use hasAttributesOfType for an
        // exact count.
        if (attributes.size() == 0) {
            addStrictIssue("Es sollte ein Attribut vom Typ " + type + " geben.");
        }
    }

    /**
     * Checks if the java file has an attribute of a specific type expected number of times.
     *
     * @param expectedNumberOfAttributes The expected number of attributes.
     * @param type                       The type of the attribute.
     */
    public void hasAttributesOfType(int expectedNumberOfAttributes, String type) throws StrictAssertionFailedException {
        ArrayList<Attribute> attributes = javaNode.javaFile.getAttributesOfType(type);
        // Exact match: expecting 2 fails with 1 and with 3 matching attributes alike.
        if (attributes.size() != expectedNumberOfAttributes) {
            addStrictIssue("Es sollte " + expectedNumberOfAttributes + " Attribute vom Typ " + type + " geben.");
        }
    }

    /**
     * Checks if a java file has a method with a specific name.
     *
     * @param name The name of the method that the java file should have.
     */
    public void hasMethod(String name) throws StrictAssertionFailedException {
        // A null message makes the two-argument overload use its default text.
        hasMethod(name, null);
    }

    /**
     * Checks if a java file has a method with a specific name.
     *
     * @param name The name of the method that the java file should have.
     */
    public void hasMethod(String name, String message) throws StrictAssertionFailedException {
        Method method = javaNode.javaFile.getMethod(name);

        if (method == null) {
            addStrictIssue(
                    new Issue(
                    javaNode.javaFile,
                    null,
                    message != null ? message : "Methode wurde nicht gefunden: " + "\"" + name + "\""));
        }
    }

    /**
     * Checks if a java file has a method with a specific name signature.
     *
     * @param snippet The method signature.
     * @return                 The name of the method as it occurs in the source code.
     */
    public String hasMethodWithSignatureSnippet(String snippet) throws StrictAssertionFailedException {
        return hasMethodWithSignatureSnippet(snippet, null);
    }

    /**
     * Checks if a java file has a method with a specific name signature.
     *
     * @param snippet The method signature.
     * @return                 The name of the method as it occurs in the source code.
     */
    public String hasMethodWithSignatureSnippet(String snippet, String message) throws StrictAssertionFailedException {
        Method method = javaNode.javaFile.getMethodWithSignatureSnippet(snippet);

        if (method == null) {
            addStrictIssue(
                    new Issue(
                    javaNode.javaFile,
                    null,
                    message != null ? message : "Methode wurde nicht gefunden: " + "\"" + snippet + "\""));
            // Reached only if addStrictIssue returns instead of throwing, so callers must accept
            // null.
            return null;
        } else {
            // Returns the name as written in the source, which can differ from the snippet that
            // found it.
            return method.getName();
        }
    }

    /**
     * Checks if a java file has a method with a specific name and given parameters.
     *
     * @param name            The name of the method.
     * @param parameterTypes The names of the parameter types.
     * @return The name of the found method.
     */
    public String hasMethodWithParameters(String name, String... parameterTypes) throws StrictAssertionFailedException {
        Method method = javaNode.javaFile.getMethodWithParameters(name, parameterTypes);

        if (method == null) {
            addStrictIssue(
                    new Issue(
                    javaNode.javaFile,
                    null,
                    "Methode wurde nicht gefunden: "
                            + "\""
                            + name
                            + "\" Parameter: "
                            + Arrays.deepToString(parameterTypes)));
            return null;
        }

        return method.getName();
    }


    /**
     * Exact count of methods matching both the return type and the parameter types. With no
     * parameter types the message shows "None" rather than "[]".
     */
    public void hasMethodsWithReturnTypeAndParameters(int expectedNumberOfMethods, String returnType,
                                                      String... parameterTypes) throws StrictAssertionFailedException {
        ArrayList<Method> methods = javaNode.javaFile.getMethodsWithReturnTypeAndParameters(returnType, parameterTypes);
        if (methods.size() != expectedNumberOfMethods) {
            addStrictIssue(
                    new Issue(
                            javaNode.javaFile,
                            null,
                            "Folgende Methode sollte es " + expectedNumberOfMethods + " mal geben."
                                    + " \nReturn-Type: \"" + returnType + "\"" + " Parameters: " + (parameterTypes.length == 0 ? "None" : Arrays.deepToString(parameterTypes))));
        }
    }


    /**
     * Checks if a java-class contains constants of a given type.
     *
     * @param type The type of the constants to check for.
     */
    public void hasConstantOfType(String type) {
        // Non-strict: a missing constant is recorded but never throws, so later checks still run.
        if (!javaNode.javaFile.hasConstantOfType(type)) {
            addIssue(
                    new Issue(
                            javaNode.javaFile,
                            null,
                            "Konstante vom Typ \"" + type + "\" wurde nicht gefunden."));
        }
    }

    /**
     * Checks if a java class extends another type.
     *
     * @param type The name of the type that the java class should extend.
     */
    public void extendsType(String type) {
        extendsType(type, null);
    }

    /**
     * Checks if a java class extends another type.
     *
     * @param type The name of the type that the java class should extend.
     */
    public void extendsType(String type, String message) {
        // Only the directly named supertype counts; a type reached through a deeper chain does not
        // satisfy this.
        if (!javaNode.javaFile.directlyExtends(type)) {
            addIssue(
                    new Issue(
                            javaNode.javaFile,
                            null,
                            message != null ? message : "Diese Klasse muss von \"" + type + "\" erben."));
        }
    }
}

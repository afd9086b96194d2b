package privaren.analysis.parser;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Storing a file and its code.
 */
public class JavaFile extends JavaNode {

    private final CompilationUnit compilationUnit;
    private final ClassOrInterfaceDeclaration classOrInterfaceDeclaration;

    private final ArrayList<Method> methods;
    private final ArrayList<Constructor> constructors;
    private final ArrayList<Attribute> attributes;

    private final HashSet<String> dataTypes;

    private final ArrayList<JavaFile> subTypes;
    private final HashSet<JavaFile> superTypes;

    protected static final String DEFAULT_PACKAGE = "default-package";

    /**
     * @param compilationUnit               The compilation unit for the code generation.
     * @param classOrInterfaceDeclaration   The parsed code.
     * @param methods                       The methods of the file.
     * @param constructors                  The constructors of the file.
     * @param attributes                    The attributes of the file.
     */
    public JavaFile(CompilationUnit compilationUnit,
                    ClassOrInterfaceDeclaration classOrInterfaceDeclaration,
                    ArrayList<Method> methods,
                    ArrayList<Constructor> constructors,
                    ArrayList<Attribute> attributes) {
        super(classOrInterfaceDeclaration);
        this.compilationUnit = compilationUnit;
        this.classOrInterfaceDeclaration = classOrInterfaceDeclaration;
        this.methods = methods;
        this.constructors = constructors;
        this.attributes = attributes;
        // JavaNode code refers to javaFile, so the file points to itself. The lookups below
        // iterate javaFile's lists for that reason.
        this.javaFile = this;

        // Each element is linked back to this file. The lists are kept as passed in, not copied.
        for (Method method : methods) {
            method.setJavaFile(this);
        }
        for (Constructor constructor : constructors) {
            constructor.setJavaFile(this);
        }
        for (Attribute attribute : attributes) {
            attribute.setJavaFile(this);
        }

        // Starts with the class's own name and the simple names of directly implemented types. The
        // superclass is not added here, but addDataType can extend the set later.
        dataTypes = new HashSet<>();
        dataTypes.add(getName());
        dataTypes.addAll(implementedDataTypesAsStrings());

        // These start empty and are filled only through addSubType and addSuperType. subTypes is a
        // list, so adding the same subtype twice lists it twice, while superTypes keeps each entry
        // once.
        subTypes = new ArrayList<>();
        superTypes = new HashSet<>();
    }

    void addSubType(JavaFile subType) {
        subTypes.add(subType);
    }

    void addSuperType(JavaFile superType) {
        superTypes.add(superType);
    }

    ArrayList<JavaFile> getSubTypes() {
        return subTypes;
    }

    HashSet<JavaFile> getSuperTypes() {
        return superTypes;
    }

    /**
     * This is a substring test on the declaration line, so "extends Base" also matches "extends
     * BaseItem".
     */
    public boolean directlyExtends(String superType) {
        return getSignature().contains("extends " + superType);
    }

    void addDataType(String dataTypeName) {
        dataTypes.add(dataTypeName);
    }

    HashSet<String> getDataTypesAsStrings() {
        return dataTypes;
    }

    boolean hasDataType(String dataType) {
        return dataTypes.contains(dataType);
    }

    /**
     * Get the path of the file.
     *
     * @return The path in the file system.
     */
    public Path getPath() {
        // The result is null when the compilation unit has no storage, e.g. when it was parsed
        // from a string.
        if (compilationUnit.getStorage().isPresent()) {
            return compilationUnit.getStorage().get().getPath();
        }
        return null;
    }

    /**
     * Get the name of the file (without file extension).
     *
     * @return The name without extension.
     */
    @Override
    public String getName() {
        // The name is taken from the compilation unit's primary type. If none exists, a
        // NullPointerException is thrown instead of returning null, and getFullyQualifiedName,
        // getRelativePath and the dataTypes setup in the constructor depend on this.
        if (compilationUnit.getPrimaryType().isPresent()) {
            return compilationUnit.getPrimaryType().get().getNameAsString();
        }
        throw new NullPointerException("Method name not found: " + compilationUnit);
    }

    /**
     * Get the signature of the class.
     *
     * @return The signature.
     */
    @Override
    public String getSignature() {
        // Uses the first printed line containing "class " or "interface " plus the name. Example:
        // "public class Foo extends Bar {" becomes "public class Foo extends Bar ".
        String classSignature = null;

        // First line is not necessarily the signature, only the line with the class name
        String[] lines = compilationUnit.toString().strip().split("\\R");

        for (String line : lines) {
            if (line.contains("class " + this.getName()) || line.contains("interface " + this.getName())) {
                classSignature = line;
                break;
            }
        }

        if (classSignature == null) {
            throw new NullPointerException("Class signature not found: " + compilationUnit);
        }
        return classSignature.replaceAll(Pattern.quote("{"), "");
    }

    /**
     * Get a simple version of the signature without modifiers and keywords.
     *
     * @return The simplified signature.
     */
    @Override
    public String getSimpleSignature() {
        return "class " + this.getName();
    }

    /**
     * Get the code of the class body with attributes, constructors, and methods.
     *
     * @return The body code.
     */
    @Override
    public String getBody() {
        // The body is rebuilt from the parsed elements, in the order attributes, constructors,
        // methods, so it does not follow the file's own layout.
        StringBuilder body = new StringBuilder();
        for (Attribute attribute : attributes) {
            body.append(attribute.getCode()).append("\n");
        }
        for (Constructor constructor : constructors) {
            body.append(constructor.getCode()).append("\n").append("\n");
        }
        for (Method method : methods) {
            body.append(method.getCode()).append("\n").append("\n");
        }
        return body.toString();
    }

    /**
     *
     * Get the code and comments of the class in the code file.
     *
     * @return The code and comments as original String from the code file.
     */
    public String getCodeWithComments() {
        return compilationUnit.toString();
    }

    ArrayList<String> implementedDataTypesAsStrings() {
        ArrayList<String> implementedTypes = new ArrayList<>();
        for (ClassOrInterfaceType classType : classOrInterfaceDeclaration.getImplementedTypes()) {
            implementedTypes.add(classType.getNameAsString());
        }
        return implementedTypes;
    }

    String getSuperClassAsString() {
        String superClass = null;
        // Only the first extended type is read. The result is null when nothing is extended.
        if (classOrInterfaceDeclaration.getExtendedTypes().size() > 0) {
            superClass = classOrInterfaceDeclaration.getExtendedTypes(0).getNameAsString();
        }
        return superClass;
    }

    /**
     * A file without a package declaration yields "default-package.Name".
     */
    String getFullyQualifiedName() {
        return getPackageName() + "." + getName();
    }

    /**
     * Get the name of the File with the extension (.java).
     *
     * @return The name with the extension.
     */
    public String getNameWithExtension() {
        return this.getName() + ".java";
    }

    boolean isInterface() {
        return classOrInterfaceDeclaration.isInterface();
    }

    boolean isEnumeration() {
        return classOrInterfaceDeclaration.isEnumDeclaration();
    }

    /**
     * Enums, interfaces, exceptions (detected by signature text), inner, abstract and static
     * classes are not standard classes. Interfaces are ruled out before the signature is read. FinalCleanCodeAssertions only lets standard classes be
     * package-private.
     */
    boolean isStandardClass() {
        return !isEnumeration() && !isInterface() && !isException() && !isInnerClass() && !isAbstract() && !isStatic();
    }

    boolean isInnerClass() {
        return classOrInterfaceDeclaration.isInnerClass();
    }

    /**
     * Check whether the class signature of the JavaFile contains "Exception".
     *
     * @return True if the file is an exception.
     */
    public boolean isException() {
        // Any occurrence in the declaration line counts, e.g. a name ending in Exception, "extends
        // RuntimeException" or an implemented type containing the word.
        return getSignature().contains("Exception");
    }

    /**
     * @return All {@link Attribute}s of the file.
     */
    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Get an {@link Attribute} that matches the given name. Precondition: An attribute must be uniquely identifiable by its name.
     *
     * @param name The name of the {@link Attribute}.
     * @return The {@link Attribute} or null if it could not be found.
     */
    public Attribute getAttribute(String name) {
        Attribute attribute = null;

        // If names repeat, the last matching attribute wins.
        for (Attribute field : javaFile.getAttributes()) {
            if (field.getName().equals(name)) {
                attribute = field;
            }
        }
        return attribute;
    }

    /**
     * Get the {@link Attribute} that matches the signature. See {@link #signatureContainsSnippet(java.lang.String, java.lang.String)} for specific behavior.
     *
     * @param snippet The signature of the {@link Attribute}.
     * @return The {@link Attribute} or null if it was not found.
     */
    public Attribute getAttributeWithSignatureSnippet(String snippet) {
        Attribute attribute = null;

        for (Attribute field : javaFile.getAttributes()) {
            if (signatureContainsSnippet(snippet, field.getSignature())) {
                attribute = field;
            }
        }
        return attribute;
    }

    /**
     * Get all attributes with the given type.
     *
     * @param type The data type.
     * @return The {@link ArrayList} with all {@link Attribute}s of the type.
     */
    public ArrayList<Attribute> getAttributesOfType(String type) {
        ArrayList<Attribute> attributes = new ArrayList<>();

        for (Attribute field : javaFile.getAttributes()) {
            if (field.getDataType().equals(type)) {
                attributes.add(field);
            }
        }
        return attributes;
    }

    /**
     * @see #getAttributes()
     * @return The {@link ArrayList} with all {@link Constructor}s of the file.
     */
    public ArrayList<Constructor> getConstructors() {
        return constructors;
    }

    /**
     * Get a {@link Constructor} with the matching parameter types.
     *
     * @param parameterTypes The data types of the parameter, e.g. <code>["String[]", "int"]</code>
     * @return The {@link Constructor} with that {@link Constructor#getParameterTypesAsStrings() parameter} or null if it does not exist.
     */
    public Constructor getConstructor(String... parameterTypes) {
        // get constructor matching the parameter list
        for (Constructor constructor : constructors) {
            // Both sides are compared as strings, so the type spellings must match exactly, e.g.
            // "[String[], int]". Passing no types matches the constructor without parameters.
            if (Arrays.deepToString(constructor.getParameterTypesAsStrings()).equals(Arrays.deepToString(parameterTypes))) {
                return constructor;
            }
        }
        return null;
    }

    /**
     * @see #getMethods()
     * @return The {@link ArrayList} with all {@link Method}s of the file.
     */
    public ArrayList<Method> getMethods() {
        return methods;
    }

    /**
     * Get the main {@link Method} of the file with the parameter <code>String[]</code>. Note that the method also could be a predefined/generated method without behavior or a test method.
     *
     * @return The main method.
     */
    public Method getMainMethod() {
        return getMethodWithParameters("main", "String[]");
    }

    /**
     * Get all methods of the file with the given name.
     *
     * @param name The name of the methods.
     * @return The {@link ArrayList} with all matching {@link Method}s.
     */

    public ArrayList<Method> getMethodsWithName(String name) {
        ArrayList<Method> methods = new ArrayList<>();
        for (Method method : this.methods) {
            if (method.getName().equals(name)) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * Get a {@link Method} with the name and the matching parameter types.
     *
     * @param name          The name of the Method.
     * @param parameterTypes The data types of the parameter, e.g. <code>["String[]", "int"]</code>
     * @return The {@link Method} with that {@link Method#getParameterTypesAsStrings() parameters} or null if it does not exist.
     */
    public Method getMethodWithParameters(String name, String... parameterTypes) {
        // get method with the name and with the matching parameter list
        for (Method method : methods) {
            if (method.getName().equals(name) && Arrays.deepToString(method.getParameterTypesAsStrings()).equals(Arrays.deepToString(parameterTypes))) {
                return method;
            }
        }
        return null;
    }

    /**
     * Get all {@link Method}s with the matching return type and parameter types.
     *
     * @param returnType  The return type.
     * @param parameterTypes The data types of the parameter, e.g. <code>["String[]", "int"]</code>
     * @return The {@link ArrayList} with all matching {@link Method}s.
     */
    public ArrayList<Method> getMethodsWithReturnTypeAndParameters(String returnType, String... parameterTypes) {
        // get all methods with the correct return type and parameter list
        ArrayList<Method> fittingMethods = new ArrayList<>();
        for (Method method : methods) {
            if (method.getReturnType().equals(returnType) && Arrays.deepToString(method.getParameterTypesAsStrings()).equals(Arrays.deepToString(parameterTypes))) {
                fittingMethods.add(method);
            }
        }
        return fittingMethods;
    }

    /**
     * Get a {@link Method} uniquely identifiable by the given name (see also {@link #getMethodsWithName(java.lang.String)}).
     *
     * @param name The method name.
     * @return The {@link Method} or null if it was not found.
     */
    public Method getMethod(String name) {
        // Among overloads, the last method with the name wins.
        Method foundMethod = null;

        for (Method method : javaFile.getMethods()) {
            if (method.getName().equals(name)) {
                foundMethod = method;
            }
        }
        return foundMethod;
    }

    /**
     * Get the {@link Method} that matches the signature. See {@link #signatureContainsSnippet(java.lang.String, java.lang.String)} for specific behavior.
     *
     * @param snippet The signature (of parts) of the {@link Method}.
     * @return The {@link Method} or null if it could not be found.
     */
    public Method getMethodWithSignatureSnippet(String snippet) {
        Method foundMethod = null;

        // If several methods match, the last one is returned.
        for (Method method : javaFile.getMethods()) {
            if (signatureContainsSnippet(snippet, method.getSignature())) {
                foundMethod = method;
            }
        }
        return foundMethod;
    }

    /**
     * Get the package name of the File.
     *
     * @return The name of the package.
     */
    public String getPackageName() {
        String packageName = DEFAULT_PACKAGE;

        if (compilationUnit.getPackageDeclaration().isPresent()) {
            packageName = compilationUnit.getPackageDeclaration().get().getName().toString();
        }
        return packageName;
    }

    /**
     * Get the relative file path, which is the package name with extension (.java) and path separators "/" instead of ".".
     *
     * @return The relative file path: package-de/package-fuh/GerichteKarte.java
     */
    public String getRelativePath() {
        // Example: package de.fuh and class Karte give de/fuh/Karte.java where the separator is
        // "/". quoteReplacement keeps a "\" separator from being read as an escape by replaceAll.
        // A file without a package gives "default-package/Karte.java".
        return getPackageName().replaceAll(Pattern.quote("."), Matcher.quoteReplacement(File.separator)) + File.separator + getNameWithExtension();
    }

    boolean isInDefaultPackage() {
        return getPackageName().equals(DEFAULT_PACKAGE);
    }

    /**
     * Get the longest method in the class. If the class has no methods it is null.
     *
     * @return The {@link Method} with the highest lines of code.
     */
    Method getLongestMethod() {
        Method longestMethod = null;
        int lengthOfLongest = 0;

        for (Method method : methods) {
            // Because the comparison is strict, a tie keeps the earliest method. Methods with zero
            // lines are never chosen, so the result can be null even when methods exist.
            if (lengthOfLongest < method.countLinesOfCode()) {
                lengthOfLongest = method.countLinesOfCode();
                longestMethod = method;
            }
        }
        return longestMethod;
    }

    /**
     * @param snippet   The signature (of parts) of the {@link Attribute} or {@link Method}.
     *                  <br>
     *                  <br> Exact matching strings have to be enclosed by [...], (case sensitive) e.g.
     *                  <br> [...]Mathe aufgabe m[...] immer if [...]
     *                  <br>
     *                  <br> Multiple options can be concatenated using [OR], e.g.
     *                  <br> Scanner in [OR] BufferedReader in
     *                  <br>
     * @param signature The signature.
     * @return True if the signature contains all snippets.
     */
    private boolean signatureContainsSnippet(String snippet, String signature) {
        // Each [OR] alternative is stripped and tested on its own, and one match is enough.
        String[] alternatives = snippet.split(Pattern.quote("[OR]"));
        for (String alternative : alternatives) {
            if (findSnippet(alternative.strip(), signature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pieces between [...] must appear in this order. Each piece consumes the text up to and
     * including its first occurrence. Example: "static[...]main" against "public static void
     * main(String[] args)" finds "static", then "main" in the rest, and returns true. Matching is
     * case-sensitive.
     */
    private boolean findSnippet(String snippet, String signature) {
        // add markers to the signature so that snippets can be matched against its start and end
        signature = "[start.of.string]\n" + signature + "[end.of.string]\n";
        String[] searchStrings = snippet.split(Pattern.quote("[...]"));

        for (String searchString : searchStrings) {
            // With limit 2, a missing piece leaves a single element. A piece found at the very end
            // still yields two elements, the second one empty.
            String[] split = signature.split(Pattern.quote(searchString), 2);
            // removes everything until and including searchString, continue with the rest
            if (split.length == 1) {
                return false;
            } else {
                signature = split[1];
            }
        }
        return true;
    }

    /**
     * Get all constants (static final attributes) of the file.
     *
     * @return The {@link ArrayList} with the constants.
     */
    public ArrayList<Attribute> getConstants() {
        ArrayList<Attribute> constants = new ArrayList<>();
        for (Attribute attribute : attributes) {
            if (attribute.isStatic() && attribute.isFinal()) {
                constants.add(attribute);
            }
        }
        return constants;
    }

    /**
     * Checks whether the class has a constant with the given type.
     *
     * @param type The type of the constant.
     * @return True if there is at least one constant with the type.
     */
    public boolean hasConstantOfType(String type) {
        for (Attribute attribute : attributes) {
            if (attribute.isStatic() && attribute.isFinal() && attribute.getDataType().equals(type)) {
                return true;
            }
        }
        return false;
    }

    boolean hasMainMethod() {
        // Only a signature containing exactly this text counts. "static public void main",
        // "String... args" and "String args[]" are not recognized.
        return getMethodWithSignatureSnippet("public static void main(String[]") != null;
    }

    /**
     * Checks whether there exist subtypes that are declared outside the package.
     *
     * @return True if all subtypes are defined in the same package.
     */
    boolean hasOnlySubTypesInSamePackage() {
        // Without subtypes this is true.
        if (getSubTypes().size() > 0) {
            for (JavaFile subType : getSubTypes()) {
                if (!subType.getPackageName().equals(getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean usesVariableNameAsLocalVariable(String variableName) {
        for (Constructor constructor : getConstructors()) {
            if (constructor.usesVariableNameAsLocalVariable(variableName)) {
                return true;
            }
        }
        for (Method method : getMethods()) {
            if (method.usesVariableNameAsLocalVariable(variableName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return compilationUnit.toString();
    }

}

/*
 * Checks an exercise's parsed classes against style rules and records each breach as an issue.
 * assertExercise stores the file list in a field the checks share, then runs the hidden-field,
 * @Override, getter/setter and direct-initialization checks. The text-based static-modifier scan
 * runs only when the exercise enables it. Hierarchy checks compare every super type of the given
 * files with its sub types, and getter/setter checks pick methods by name prefix and match them
 * against the attribute of the same name in their own file. Wrong accessor signatures become
 * strict issues; all other findings are ordinary issues.
 */
package privaren.analysis.parser;

import common.configuration.Configuration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class CleanCodeAssertions extends Asserter {

    private ArrayList<JavaFile> javaFilesOfExercise;

    protected CleanCodeAssertions(Configuration config) {
        super(config);
    }

    public void assertExercise(ArrayList<JavaFile> javaFilesOfExercise, Exercise exercise) throws IOException, StrictAssertionFailedException {
        super.assertExercise(exercise);
        // Must be set before the checks, which read this field instead of a parameter.
        this.javaFilesOfExercise = javaFilesOfExercise;
        assertHiddenFields();
        assertOverrideAnnotation();
        assertGettersAndSetters(javaFilesOfExercise);
        if (exercise.staticModifierCheck) {
            assertStaticModifiers();
        }
        assertDirectInitializationOfAttributes();
    }

    private void assertDirectInitializationOfAttributes() {
        for (JavaFile javaFile : javaFilesOfExercise) {
            for (Attribute attribute : javaFile.getAttributes()) {
                // Any non-static field whose text contains '=' is flagged, so 'private int x = 0;'
                // is reported and 'private int x;' is not.
                if (!attribute.isStatic() && attribute.toString().contains("=")) {
                    addIssue(new Issue(javaFile, attribute, "Instanzvariablen müssen im Konstruktor initialisiert werden. [CleanCodeCheck]"));
                }
            }
        }
    }

    private void assertHiddenFields() {
        // A set, so a super type shared by several files is checked only once.
        HashSet<JavaFile> superTypes = new HashSet<>();
        for (JavaFile javaFile : javaFilesOfExercise) {
            superTypes.addAll(javaFile.getSuperTypes());
        }
        for (JavaFile superType : superTypes) {
            for (JavaFile subType : superType.getSubTypes()) {
                for (Attribute attributeOfSuperType : superType.getAttributes()) {
                    for (Attribute attributeOfSubType : subType.getAttributes()) {
                        // Each sub type field named like any super type field is reported in the
                        // sub type's file.
                        if (attributeOfSubType.getName().equals(attributeOfSuperType.getName())) {
                            addIssue(new Issue(attributeOfSubType.javaFile, attributeOfSubType, "Hier wird ein Attribut einer Superklasse verdeckt!. [CleanCodeCheck]"));
                        }
                    }
                }
            }
        }
    }

    private void assertOverrideAnnotation() {
        HashSet<JavaFile> superTypes = new HashSet<>();
        for (JavaFile javaFile : javaFilesOfExercise) {
            superTypes.addAll(javaFile.getSuperTypes());
        }
        for (JavaFile superType : superTypes) {
            for (JavaFile subType : superType.getSubTypes()) {
                for (Method methodOfSuperType : superType.getMethods()) {
                    for (Method methodOfSubType : subType.getMethods()) {
                        // Equal simple signatures mark an override, so only the sub type's method
                        // needs the annotation.
                        if (methodOfSubType.getSimpleSignature().equals(methodOfSuperType.getSimpleSignature())) {
                            if (!methodOfSubType.hasOverrideAnnotation()) {
                                addIssue(new Issue(methodOfSubType.javaFile, methodOfSubType, "Die Methode muss eine @Override-Annotation haben. [CleanCodeCheck]"));
                            }
                        }
                    }
                }
            }
        }
    }

    private void assertGettersAndSetters(ArrayList<JavaFile> javaFilesOfExercise) throws StrictAssertionFailedException {
        ArrayList<Method> methods = collectAllMethodsInExercise(javaFilesOfExercise);
        for (Method method : methods) {
            String name = method.getName();
            // A method counts as an accessor when get, is or set is followed by an uppercase
            // character: getAge qualifies, while getter and get do not.
            if ((name.startsWith("get") && name.length() > 3 && isUpperCaseLetter(name.charAt(3)))
                    || (name.startsWith("is") && name.length() > 2 && isUpperCaseLetter(name.charAt(2)))
                    || (name.startsWith("set") && name.length() > 3 && isUpperCaseLetter(name.charAt(3)))) {
                // These five checks run in this order for every method with an accessor name.
                checkReturnTypesAndParameters(method);
                checkGetterStructure(method);
                checkIfAttributeHasGetterAndSetterMethodsWithoutAccessControl(method);
                checkIfPrivate(method);
                checkSetterParameterName(method);
            }
        }
    }

    private void checkReturnTypesAndParameters(Method method) throws StrictAssertionFailedException {
        String name = method.getName();
        boolean violation = false;
        // Getters must take no parameters; setters must return void and take exactly one parameter
        // typed like the attribute.
        if (name.startsWith("get") && (method.getParameterTypesAsStrings().length != 0 || returnTypeOfGetterIsNotOK(method))) {
            violation = true;
        } else if (name.startsWith("is") && (method.getParameterTypesAsStrings().length != 0 || returnTypeOfGetterIsNotOK(method))) {
            violation = true;
        } else if (name.startsWith("set") && (!method.getReturnType().equals("void") || parameterOfSetterIsNotOK(method))) {
            violation = true;
        }
        if (violation) {
            addStrictIssue(new Issue(method.javaFile, method, "Diese Methode sieht aus wie eine Getter/Setter-Methode, aber Name, Parameter oder Rückgabewert ist falsch. [CleanCodeCheck]"));
        }
    }

    private boolean returnTypeOfGetterIsNotOK(Method method) {
        String attributeName = getGetterOrSetterAttributeName(method);
        // A get prefix with a boolean return is flagged, and so is an is prefix without one. In
        // both cases the named attribute must exist in the same file with exactly the return type.
        boolean violation = (method.getName().startsWith("get") && method.getReturnType().equals("boolean"))
                || (method.getName().startsWith("is") && !method.getReturnType().equals("boolean"));
        return violation || attributeIsNotOK(method, attributeName, method.getReturnType());
    }


    private void checkGetterStructure(Method method) {
        String attributeName = getGetterOrSetterAttributeName(method);
        // Only get-prefixed methods are checked. For getAge the stripped body must be exactly
        // 'return age;' or 'return this.age;'.
        if (method.getName().startsWith("get") && !method.getBody().strip().equals("return " + attributeName + ";") && !method.getBody().strip().equals("return this." + attributeName + ";")) {
            addIssue(new Issue(method.javaFile, method, "Diese Methode sieht aus wie eine Getter/Setter-Methode, \naber im Rumpf steht kein einfacher Zugriff auf eine Attribut [CleanCodeCheck]"));
        }
    }

    private void checkSetterParameterName(Method method) {
        if (method.getName().startsWith("set")) {
            String parameterName = method.getParameterNamesAsStrings().get(0);
            // Capitalises only the first letter, so setAge passes with a parameter named age and
            // fails with one named value.
            String parameterNameWithCapital = Character.toUpperCase(parameterName.charAt(0)) + (parameterName.length() > 1 ? parameterName.substring(1) : "");
            if (!method.getName().substring(3).equals(parameterNameWithCapital)) {
                addIssue(new Issue(method.javaFile, method, "Der Parameter einer Setter-Methode muss richtig benannt sein. [CleanCodeCheck]"));
            }
        }
    }

    private void checkIfPrivate(Method method) {
        if (method.isPrivate()) {
            addIssue(new Issue(method.javaFile, method, "Getter/Setter-Methoden sollen nicht \"private\" sein. [CleanCodeCheck]"));
        }
    }

    private ArrayList<Method> collectAllMethodsInExercise(ArrayList<JavaFile> javaFilesOfExercise) {
        ArrayList<Method> methods = new ArrayList<>();
        for (JavaFile clazz : javaFilesOfExercise) {
            methods.addAll(clazz.getMethods());
        }
        return methods;
    }


    private void checkIfAttributeHasGetterAndSetterMethodsWithoutAccessControl(Method method) {
        // Flags a getter when the matching setter's body is exactly 'this.x = x;', for example
        // getAge with a setAge containing 'this.age = age;'.
        if (method.getName().startsWith("get") || method.getName().startsWith("is")) {
            String attributeName = getGetterOrSetterAttributeName(method);
            String nameWithCapital = Character.toUpperCase(attributeName.charAt(0)) + (attributeName.length() > 1 ? attributeName.substring(1) : "");
            // isDone looks up setDone in the same file; without such a setter nothing is reported.
            Method setter = method.javaFile.getMethodWithSignatureSnippet("set" + nameWithCapital);
            if (setter != null) {
                if (setter.getBody().strip().equals("this." + attributeName + " = " + attributeName + ";")) {
                    addIssue(new Issue(method.javaFile, method, "Das Attribut " + attributeName + " hat Getter- und Setter-Methoden ohne Zugriffskontrolle [CleanCodeCheck]"));
                }
            }
        }
    }

    private boolean parameterOfSetterIsNotOK(Method method) {
        String attributeName = getGetterOrSetterAttributeName(method);
        // Zero or several parameters fail before any type comparison.
        if (method.getParameterTypesAsStrings().length != 1) {
            return true;
        }
        return attributeIsNotOK(method, attributeName, method.getParameterTypesAsStrings()[0]);
    }

    /**
     * Strips three characters for get and set and two otherwise, then lowercases the next one:
     * getTotalCount gives totalCount, and isDone gives done.
     */
    private String getGetterOrSetterAttributeName(Method method) {
        int prefixLength;
        if (method.getName().startsWith("get") || method.getName().startsWith("set")) {
            prefixLength = 3;
        }
        else {
            prefixLength = 2;
        }
        String attributeNameWithCapital = method.getName().substring(prefixLength);
        return Character.toLowerCase(attributeNameWithCapital.charAt(0)) + (attributeNameWithCapital.length() > 1 ? attributeNameWithCapital.substring(1) : "");
    }

    private boolean attributeIsNotOK(Method method, String attributeName, String expectedDataType) {
        Attribute attribute = method.javaFile.getAttribute(attributeName);
        // A missing attribute is a violation, and so is any difference in the type text, such as
        // int against Integer.
        if (attribute == null) {
            return true;
        }
        return !attribute.getDataType().equals(expectedDataType);
    }

    private boolean isUpperCaseLetter(char letter) {
        // Compares the character with its upper-case form, so characters without one, such as
        // digits or an underscore, also pass.
        return String.valueOf(letter).toUpperCase(Locale.ROOT).equals(String.valueOf(letter));
    }

    private void assertStaticModifiers() {
        for (JavaFile javaFile : javaFilesOfExercise) {
            // Works on raw source lines rather than the syntax tree, so matches inside comments or
            // strings are reported too.
            String[] lines = javaFile.getCode().split("\\R");
            for (String line : lines) {
                // ' static ' needs a space on each side. main and lines with static final or final
                // static constants are exempt.
                if (line.contains(" static ")) {
                    if (!line.contains("public static void main(")
                            && !line.contains("static final")
                            && !line.contains("final static")
                    ) {
                        // The issue has no node and quotes the offending line indented by two
                        // spaces.
                        addIssue(new Issue(javaFile, null, "Statische Elemente sind unerwünscht, nur Konstanten sind erlaubt. [CleanCodeCheck]\n" + line.indent(2).stripTrailing()));
                    }
                }
            }
        }
    }
}

/*
 * Checks parsed Java files of one exercise for unused code, console output outside print methods,
 * and wrong visibility modifiers, recording every finding through the inherited addIssue.
 * assertExercise is the entry point: it hands the exercise to the superclass, stores the file list
 * in a field that every check reads, then runs the unused-code check, the visibility checks only
 * when the exercise enables them, and finally the console-output check. Generated assertions from
 * exercise.junitAssertions exempt elements from the unused check and force an element to be public
 * or package-private. Each visibility check derives the allowed level from where an element is
 * called, overriding and subtypes, then compares it with the declared modifier.
 */
package privaren.analysis.parser;

import common.configuration.Configuration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import privaren.analysis.Asserter;
import privaren.analysis.Issue;
import privaren.analysis.StrictAssertionFailedException;
import privaren.submissions.exercises.Exercise;

public class FinalCleanCodeAssertions extends Asserter {

    /**
     * Replaced on every assertExercise call; the private checks read only this field, so they give
     * meaningful results only after it has been assigned.
     */
    private ArrayList<JavaFile> javaFilesOfExercise;

    /**
     * @param config   The configuration.
     */
    protected FinalCleanCodeAssertions(Configuration config) {
        super(config);
    }

    public void assertExercise(ArrayList<JavaFile> javaFilesOfExercise, Exercise exercise) throws IOException, StrictAssertionFailedException {
        super.assertExercise(exercise);
        // Must be assigned before the checks below, which iterate this list rather than taking it
        // as a parameter.
        this.javaFilesOfExercise = javaFilesOfExercise;
        assertUnusedCode();
        if (exercise.visibilityModifierCheck) {
            assertVisibilityModifiers();
        }
        assertSystemOutPrints();
    }

    private void assertSystemOutPrints() {
        for (JavaFile javaFile : javaFilesOfExercise) {
            for (Constructor constructor : javaFile.getConstructors()) {
                // Matching is plain substring search on the body text, so "System.out." inside a
                // string literal also counts; constructors have no name exemption and are flagged
                // whenever it appears.
                if (constructor.getBody().contains("System.out.")) {
                    addIssue(new Issue(javaFile, constructor, "Ausgaben auf der Kommandozeile sind nur in der main-Methode erlaubt oder in Methoden, deren Name das Wort \"print\" enthält. [CleanCodeCheck]"));
                }
            }
            for (Method method : javaFile.getMethods()) {
                // Names such as "printTable" or "doPrint" are exempt, while "PRINT" matches
                // neither case-sensitive test and is flagged.
                if (!method.isMainMethod() && !method.getName().contains("print") && !method.getName().contains("Print") && method.getBody().contains("System.out.")) {
                    addIssue(new Issue(javaFile, method, "Ausgaben auf der Kommandozeile sind nur in der main-Methode erlaubt oder in Methoden, deren Name das Wort \"print\" enthält. [CleanCodeCheck]"));
                }
            }
        }
    }

    private void assertVisibilityModifiers() {
        assertClassVisibility(javaFilesOfExercise);
        assertMethodVisibility(javaFilesOfExercise);
        assertAttributeVisibility(javaFilesOfExercise);
    }

    private void assertUnusedCode() {
        for (JavaFile javaFile : javaFilesOfExercise) {
            for (Method method : javaFile.getMethods()) {
                // A method counts as used if anything calls it, a subtype uses it, it carries
                // @Override, it is main, or a generated assertion names it.
                if (method.callers.size() == 0 && !method.isUsedInSubType() && !method.hasOverrideAnnotation() && !method.isMainMethod() && getGeneratedAssertionIfItExists(method) == null) {
                    addIssue(new Issue(javaFile, method, "Ungenutzte Methode. [CleanCodeCheck]"));
                }
            }
            for (Attribute attribute : javaFile.getAttributes()) {
                // Prüfe auch, ob der Name des Attributs in der Datei als lokale Variable verwendet wird
                if (attribute.callers.size() == 0 && !attribute.isUsedInSubType() && !attribute.javaFile.usesVariableNameAsLocalVariable(attribute.getName()) && getGeneratedAssertionIfItExists(attribute) == null) {
                    addIssue(new Issue(javaFile, attribute, "Ungenutzte Variable. [CleanCodeCheck]"));
                }
            }
            for (Constructor constructor : javaFile.getConstructors()) {
                // Hat keine Callers (nur super(...)) -> Klasse ist generell ungenutzt
                // Default wird nie selbst erstellt -> es muss daher Unterklassen geben -> sonst generell ungenutzte Klasse
                if (constructor.callers.size() == 0 && getGeneratedAssertionIfItExists(constructor) == null && constructor.javaFile.getSubTypes().size() == 0) {
                    addIssue(new Issue(javaFile, constructor, "Ungenutzter Konstruktor " + Arrays.toString(constructor.getParameterTypesAsStrings()) + ". [CleanCodeCheck]"));
                }
            }
        }
    }

    /**
     * Matches on file name, node kind "Method" and method name only, so every overload shares the
     * first matching entry; null means no assertion exists.
     */
    private GeneratedAssertion getGeneratedAssertionIfItExists(Method method) {
        for (GeneratedAssertion generatedAssertion : exercise.junitAssertions) {
            if (generatedAssertion.fileName.equals(method.javaFile.getName()) && generatedAssertion.node.equals("Method") && generatedAssertion.elementName.equals(method.getName())) {
                return generatedAssertion;
            }
        }
        return null;
    }

    private GeneratedAssertion getGeneratedAssertionIfItExists(Attribute attribute) {
        for (GeneratedAssertion generatedAssertion : exercise.junitAssertions) {
            if (generatedAssertion.fileName.equals(attribute.javaFile.getName()) && generatedAssertion.node.equals("Attribute") && generatedAssertion.elementName.equals(attribute.getName())) {
                return generatedAssertion;
            }
        }
        return null;
    }

    /**
     * Constructors are matched by parameter types instead of name: ["String", "int"] matches only
     * that exact list in that order, compared element by element.
     */
    private GeneratedAssertion getGeneratedAssertionIfItExists(Constructor constructor) {
        for (GeneratedAssertion generatedAssertion : exercise.junitAssertions) {
            if (generatedAssertion.fileName.equals(constructor.javaFile.getName()) && generatedAssertion.node.equals("Constructor") && Arrays.equals(generatedAssertion.parameters, constructor.getParameterTypesAsStrings())) {
                return generatedAssertion;
            }
        }
        return null;
    }

    /**
     * Class-level check: true if any assertion for this file name, whatever its node kind,
     * requires public visibility.
     */
    private boolean needsToBePublicForWichtelTest(JavaFile javaFile) {
        for (GeneratedAssertion generatedAssertion : exercise.junitAssertions) {
            if (generatedAssertion.fileName.equals(javaFile.getName())) {
                if (generatedAssertion.publicVisibility) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean needsToBePublicForWichtelTest(Method method) {
        GeneratedAssertion generatedAssertion = getGeneratedAssertionIfItExists(method);
        if (generatedAssertion != null) {
            return generatedAssertion.publicVisibility;
        }
        return false;
    }

    private boolean needsToBePublicForWichtelTest(Attribute attribute) {
        GeneratedAssertion generatedAssertion = getGeneratedAssertionIfItExists(attribute);
        if (generatedAssertion != null) {
            return generatedAssertion.publicVisibility;
        }
        return false;
    }

    /**
     * True only when an assertion exists and does not demand public; with no assertion the result
     * is false.
     */
    private boolean needsToBePackagePrivateForJunitTest(Method method) {
        GeneratedAssertion generatedAssertion = getGeneratedAssertionIfItExists(method);
        if (generatedAssertion != null) {
            return !generatedAssertion.publicVisibility;
        }
        return false;
    }

    private boolean needsToBePackagePrivateForJunitTest(Attribute attribute) {
        GeneratedAssertion generatedAssertion = getGeneratedAssertionIfItExists(attribute);
        if (generatedAssertion != null) {
            return !generatedAssertion.publicVisibility;
        }
        return false;
    }

    /**
     * Flattens the methods of all files into one list in file order so visibility can be judged
     * across the whole exercise.
     */
    private ArrayList<Method> collectAllMethodsInExercise(ArrayList<JavaFile> javaFilesOfExercise) {
        ArrayList<Method> methods = new ArrayList<>();
        for (JavaFile clazz : javaFilesOfExercise) {
            methods.addAll(clazz.getMethods());
        }
        return methods;
    }

    private ArrayList<Attribute> collectAllAttributesInExercise(ArrayList<JavaFile> javaFilesOfExercise) {
        ArrayList<Attribute> attributes = new ArrayList<>();
        for (JavaFile clazz : javaFilesOfExercise) {
            attributes.addAll(clazz.getAttributes());
        }
        return attributes;
    }

    private void assertClassVisibility(ArrayList<JavaFile> javaFilesOfExercise) {
        for (JavaFile clazz : javaFilesOfExercise) {
            // A class should be package-private only if it is a standard class, is called only
            // from its own package, has subtypes only there, has no main method and no assertion
            // demands public.
            boolean packagePrivateVisibility = clazz.isStandardClass() && clazz.hasOnlyCallsFromInsidePackage() && clazz.hasOnlySubTypesInSamePackage() && !clazz.hasMainMethod() && !needsToBePublicForWichtelTest(clazz);

            // Classes with a main method are never checked; the comparison flags both directions,
            // a class that is too open as well as one that is package-private without qualifying.
            if (!clazz.hasMainMethod() && (packagePrivateVisibility != clazz.isPackagePrivate())) {
                addIssue(new Issue(clazz, null, "Die Klasse hat nicht die passende Sichtbarkeit. [VisibilityModifierCheck]"));
            }
        }
    }

    private void assertAttributeVisibility(ArrayList<JavaFile> javaFilesOfExercise) {
        ArrayList<Attribute> attributes = collectAllAttributesInExercise(javaFilesOfExercise);
        for (Attribute attribute : attributes) {
            boolean hasOnlyCallsFromInsidePackage = attribute.hasOnlyCallsFromInsidePackage();
            boolean hasOnlyCallsFromInsideClass = attribute.hasOnlyCallsFromInsideClass();

            // Static final attributes count as constants and may always be public.
            boolean isConstant = attribute.isStatic() && attribute.isFinal();
            boolean canBePublic = (!hasOnlyCallsFromInsideClass && !hasOnlyCallsFromInsidePackage) || needsToBePublicForWichtelTest(attribute) || isConstant;
            boolean canBeProtected = !canBePublic && attribute.isUsedInSubType();
            // The four flags are exclusive and chosen in order public, protected, package-private,
            // private. Example: a non-constant attribute used only inside its class with no
            // assertion ends up shouldBePrivate.
            boolean canBePackagePrivate = !canBePublic && !canBeProtected && (!hasOnlyCallsFromInsideClass || needsToBePackagePrivateForJunitTest(attribute));
            boolean shouldBePrivate = !canBePublic && !canBeProtected && !canBePackagePrivate;

            // A private declaration is never flagged, and nothing is flagged when public is
            // allowed; protected accepts protected or private, package-private accepts
            // package-private or private. In the example above a package-private declaration
            // raises an issue.
            boolean wrongVisibility = shouldBePrivate && !attribute.isPrivate() || (canBeProtected && !attribute.isProtected() && !attribute.isPrivate()) || (canBePackagePrivate && !attribute.isPackagePrivate() && !attribute.isPrivate());

            if (wrongVisibility) {
                addIssue(new Issue(attribute.javaFile, attribute, "Das Attribut hat nicht die passende Sichtbarkeit. [VisibilityModifierCheck]"));
            }
        }
    }

    private void assertMethodVisibility(ArrayList<JavaFile> javaFilesOfExercise) {
        ArrayList<Method> methods = collectAllMethodsInExercise(javaFilesOfExercise);
        for (Method method : methods) {
            // Null when no supertype method is found to be overridden; otherwise the most visible
            // one decides whether public is allowed.
            Method overriddenMethodInSuperType = method.getMostVisibleOverriddenMethodFromSuperType();
            boolean overridesMethodInSuperType = overriddenMethodInSuperType != null;
            boolean hasOnlyCallsFromInsidePackage = method.hasOnlyCallsFromInsidePackage();
            boolean hasOnlyCallsFromInsideClass = method.hasOnlyCallsFromInsideClass();

            // An @Override annotation without a found supertype method, for example one
            // implementing a library interface, is allowed to be public since the overridden
            // visibility is unknown.
            boolean canBePublic = method.isMainMethod() || (!overridesMethodInSuperType && method.hasOverrideAnnotation()) || (overridesMethodInSuperType && (overriddenMethodInSuperType.isPublic())) || (!hasOnlyCallsFromInsideClass && !hasOnlyCallsFromInsidePackage) || needsToBePublicForWichtelTest(method);
            // Overriding a non-public supertype method, being overridden in a subtype, or being
            // used by a subtype limits the method to protected.
            boolean canBeProtected = !canBePublic && (overridesMethodInSuperType || method.isOverriddenInSubtype() || method.isUsedInSubType());
            boolean canBePackagePrivate = !canBePublic && !canBeProtected && (!hasOnlyCallsFromInsideClass || needsToBePackagePrivateForJunitTest(method));
            boolean shouldBePrivate = !canBePublic && !canBeProtected && !canBePackagePrivate;

            boolean wrongVisibility = shouldBePrivate && !method.isPrivate() || (canBeProtected && !method.isProtected() && !method.isPrivate()) || (canBePackagePrivate && !method.isPackagePrivate() && !method.isPrivate());

            if (wrongVisibility) {
                // indent(2) prefixes the hint with two spaces and appends a newline, which
                // stripTrailing then removes so the message does not end in a blank line.
                addIssue(new Issue(method.javaFile, method, "Die Methode hat nicht die passende Sichtbarkeit. [VisibilityModifierCheck]\n" + "Bitte setzen Sie bei Vererbung ggf. die @Override-Annotation.".indent(2).stripTrailing()));
            }
        }
    }

}

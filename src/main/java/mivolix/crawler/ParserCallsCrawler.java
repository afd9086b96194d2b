/*
 * Builds assertion lines for one exercise by parsing the compile directory with the project's
 * Parser and keeping the files under the exercise's top-level package. For each package, and for
 * each method, constructor, attribute or exception class that a WichtelTest_ file uses, it writes
 * one line of Java source calling generatedAssertions.add with a description and the required
 * visibility. All work happens in the constructor: lines gather in a HashSet, which merges
 * duplicates, and are then sorted. getAssertionsAsString only joins that sorted list for
 * ExerciseCrawler to paste into the generated exercise.
 */
package mivolix.crawler;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import privaren.analysis.parser.Attribute;
import privaren.analysis.parser.Constructor;
import privaren.analysis.parser.JavaFile;
import privaren.analysis.parser.JavaNode;
import privaren.analysis.parser.JavaProject;
import privaren.analysis.parser.Method;
import privaren.analysis.parser.Parser;

public class ParserCallsCrawler {

    /**
     * Identical lines, e.g. one constructor called from two tests in the same package, are stored
     * once.
     */
    private final HashSet<String> assertions;
    /**
     * The lines are sorted because the HashSet's order is unspecified; sorting makes the generated
     * file the same on every run.
     */
    ArrayList<String> sortedAssertions;

    /**
     * Kreiert einen ParserCallsCrawler, bei welcher die assertions zusammengesammelt werden.
     *
     * @param packageOfExercise    Packet der Abgabe.
     * @param compilerDirectory    Pfad des Directories, von welches geparst werden soll.
     * @param excludedFileNames    Liste von Filename, welche nicht überprüft werden sollen:
     * @throws IOException Wenn die Dateien nicht richtig geparst werden können.
     */
    ParserCallsCrawler(String packageOfExercise, Path compilerDirectory, List<String> excludedFileNames)
            throws IOException {
        this.assertions = new HashSet<>();
        Parser parser = new Parser();

        JavaProject javaProject = parser.parseFiles(compilerDirectory, true, excludedFileNames);

        TreeSet<String> packages = javaProject.getPackages();
        // Only the first package segment is kept, e.g. "game.model" gives "game", so every file
        // below that package is examined.
        String basePackageOfExercise = packageOfExercise.split(Pattern.quote("."), 2)[0];

        ArrayList<JavaFile> filesOfExercise = javaProject.getJavaFilesInPackageRecursively(basePackageOfExercise);
        ArrayList<Method> methods = new ArrayList<>();
        ArrayList<Constructor> constructors = new ArrayList<>();
        ArrayList<Attribute> attributes = new ArrayList<>();
        for (JavaFile javaFile : filesOfExercise) {
            methods.addAll(javaFile.getMethods());
            constructors.addAll(javaFile.getConstructors());
            attributes.addAll(javaFile.getAttributes());
        }
        // The order of these calls does not affect the result, since everything is sorted
        // afterwards.
        createPackages(packages, basePackageOfExercise);
        createMethods(methods);
        createConstructors(constructors);
        createAttributes(attributes);
        createExceptionCalls(filesOfExercise);
        this.sortedAssertions = new ArrayList<>(assertions);
        Collections.sort(sortedAssertions);
    }

    /**
     * Erstellt die Assertions für alle Packets der Exercise.
     *
     * @param packages                Packages des zu überprüfenden Projekts.
     * @param basePackageOfExercise   Basis-Packet der Abgabe, in welchem die main-Methode liegt.
     */
    private void createPackages(TreeSet<String> packages, String basePackageOfExercise) {
        for (String pckge : packages) {
            // The base package and its subpackages match, but not a package "ab" for base "a".
            if (pckge.equals(basePackageOfExercise) || pckge.startsWith(basePackageOfExercise + ".")) {
                // The quotes are escaped so that the string becomes a valid Java statement inside
                // the generated file.
                assertions.add("generatedAssertions.add(\"Package:"
                        + pckge
                        + " File:none Node:none ElementName:none Parameters:none Visibility:none\");");
            }
        }
    }

    /**
     * Erstellt die Assertions für alle Methoden, die aus einem WichtelTest aufgerufen werden.
     *
     * @param methods               Methoden der Exercise.
     */
    private void createMethods(ArrayList<Method> methods) {
        // Members declared in test files are skipped. A member gets one line if any test calls it:
        // "public" if at least one calling test lies in another package, otherwise "notPrivate",
        // since same-package access is enough in Java.
        for (Method callee : methods) {
            boolean calleeNeedsToBePublic = false;
            boolean hasCaller = false;
            String calleeName = callee.getName();

            if (isInWichtelTest(callee)) {
                continue;
            }

            for (JavaNode caller : callee.callers) {
                System.out.println("callee: " + calleeName);
                System.out.println("caller: " + caller.javaFile.getName());

                if (isInWichtelTest(caller)) {
                    hasCaller = true;
                    if (!caller.javaFile.getPackageName().equals(callee.javaFile.getPackageName())) {
                        calleeNeedsToBePublic = true;
                    }
                }
            }

            if (hasCaller) {
                // Parameter types are listed inside brackets, e.g. (int, String) gives "[int
                // String]" and no parameters give "[]".
                String params = createParameterString(callee.getParameterTypesAsStrings());
                if (calleeNeedsToBePublic) {
                    assertions.add("generatedAssertions.add(\"Package:none File:"
                            + callee.javaFile.getName()
                            + " Node:Method ElementName:"
                            + calleeName
                            + " Parameters:"
                            + params
                            + " Visibility:public\");");
                } else {
                    assertions.add("generatedAssertions.add(\"Package:none File:"
                            + callee.javaFile.getName()
                            + " Node:Method ElementName:"
                            + calleeName
                            + " Parameters:"
                            + params
                            + " Visibility:notPrivate\");");
                }
            }
        }
    }

    /**
     * Erstellt die Assertions für alle Konstruktoren, die aus einem WichtelTest aufgerufen werden.
     *
     * @param constructors         Konstruktoren der Exercise.
     */
    private void createConstructors(ArrayList<Constructor> constructors) {
        // Uses the same caller rule as createMethods. In the public case a second line also
        // requires the class itself to be public, because Java allows no construction from another
        // package otherwise.
        for (Constructor callee : constructors) {
            boolean calleeNeedsToBePublic = false;
            boolean hasCaller = false;

            if (isInWichtelTest(callee)) {
                continue;
            }

            for (JavaNode caller : callee.callers) {
                if (isInWichtelTest(caller)) {
                    hasCaller = true;
                    if (!caller.javaFile.getPackageName().equals(callee.javaFile.getPackageName())) {
                        calleeNeedsToBePublic = true;
                    }
                }
            }

            if (hasCaller) {
                String params = createParameterString(callee.getParameterTypesAsStrings());

                if (calleeNeedsToBePublic) {
                    assertions.add("generatedAssertions.add(\"Package:none File:"
                            + callee.javaFile.getName()
                            + " Node:Constructor ElementName:none Parameters:"
                            + params + " Visibility:public\");");
                    assertions.add("generatedAssertions.add(\"Package:none File:"
                            + callee.javaFile.getName()
                            + " Node:File ElementName:none Parameters:none Visibility:public\");");
                } else {
                    assertions.add("generatedAssertions.add(\"Package:none File:"
                            + callee.javaFile.getName()
                            + " Node:Constructor ElementName:none Parameters:"
                            + params + " Visibility:notPrivate\");");
                }
            }
        }
    }

    /**
     * Joins the types with single spaces inside brackets; an empty array yields "[]".
     */
    private String createParameterString(String[] parameters) {
        StringBuilder parametersList = new StringBuilder();
        parametersList.append("[");
        for (int i = 0; i < parameters.length; i++) {
            parametersList.append(parameters[i]);
            if (i < parameters.length - 1) {
                parametersList.append(" ");
            }
        }
        parametersList.append("]");
        return parametersList.toString();
    }

    /**
     * Erstellt die Assertions für alle Attribute, auf die aus einem WichtelTest zugegriffen wird.
     *
     * @param attributes           Attribute der Exercise.
     */
    private void createAttributes(ArrayList<Attribute> attributes) {
        // Uses the same caller rule as createMethods, with "Parameters:none" because attributes
        // have no parameters.
        for (Attribute callee : attributes) {

            if (callee.getName().equals("lines")) {
                System.out.println("Callee: " + callee.getName() + " " + callee.javaFile.getName());
            }

            boolean calleeNeedsToBePublic = false;
            boolean hasCaller = false;
            String calleeName = callee.getName();

            if (isInWichtelTest(callee)) {
                continue;
            }

            for (JavaNode caller : callee.callers) {

                if (callee.getName().equals("lines")) {
                    System.out.println("Caller: " + caller.getName());
                }

                if (isInWichtelTest(caller)) {
                    hasCaller = true;
                    if (!caller.javaFile.getPackageName().equals(callee.javaFile.getPackageName())) {
                        calleeNeedsToBePublic = true;
                    }
                }
            }

            // One assertion after all callers are seen, so a caller in another package makes it
            // public.
            if (hasCaller) {
                if (calleeNeedsToBePublic) {
                    assertions.add("generatedAssertions.add(\"Package:none File:"
                            + callee.javaFile.getName()
                            + " Node:Attribute ElementName:"
                            + calleeName
                            + " Parameters:none Visibility:public\");");
                } else {
                    assertions.add("generatedAssertions.add(\"Package:none File:"
                            + callee.javaFile.getName()
                            + " Node:Attribute ElementName:"
                            + calleeName
                            + " Parameters:none Visibility:notPrivate\");");
                }
            }
        }
    }

    /**
     * Crawlt alle Exceptions-Klassen und schreibt für jedes File, von welchem man mit Junit darauf zugreifen will, dass
     * Entsprechende File sichtbar sein muss (public oder notPrivate).
     *
     * @param filesOfExercise Alle Files der Exercise.
     */
    private void createExceptionCalls(ArrayList<JavaFile> filesOfExercise) {
        // Collects the files the parser marks as exceptions, then checks each test file against
        // them. A test uses an exception when its source text contains the exception's name; the
        // parser's call links are not involved. Visibility is public only when the test and the
        // exception lie in different packages.
        ArrayList<JavaFile> exceptions = new ArrayList<>();

        for (JavaFile javaFile : filesOfExercise) {
            if (javaFile.isException()) {
                exceptions.add(javaFile);
            }
        }

        for (JavaFile javaFile : filesOfExercise) {
            if (isInWichtelTest(javaFile)) {
                for (JavaFile exception : exceptions) {
                    if (javaFile.getCode().contains(exception.getName())) {
                        boolean needToBePublic = !javaFile.getPackageName().equals(exception.getPackageName());
                        String visibility = needToBePublic ? "Visibility:public" : "Visibility:notPrivate";
                        assertions.add("generatedAssertions.add(\"Package:none File:"
                                + exception.getName()
                                + " Node:File ElementName:None Parameters:none " + visibility + "\");");
                    }
                }
            }
        }
    }

    /**
     * Decides by the file name prefix of the file that holds the node.
     */
    private boolean isInWichtelTest(JavaNode node) {
        return node.javaFile.getName().startsWith("WichtelTest_");
    }

    /**
     * Each line ends with "\n"; when no assertions were found the result is an empty string.
     */
    String getAssertionsAsString() {
        StringBuilder assertionString = new StringBuilder();
        for (String s : sortedAssertions) {
            assertionString.append(s).append("\n");
        }
        return assertionString.toString();
    }
}

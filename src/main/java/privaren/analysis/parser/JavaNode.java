package privaren.analysis.parser;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.nodeTypes.NodeWithJavadoc;
import com.github.javaparser.ast.nodeTypes.modifiers.NodeWithAbstractModifier;
import com.github.javaparser.ast.nodeTypes.modifiers.NodeWithFinalModifier;
import com.github.javaparser.ast.nodeTypes.modifiers.NodeWithPrivateModifier;
import com.github.javaparser.ast.nodeTypes.modifiers.NodeWithProtectedModifier;
import com.github.javaparser.ast.nodeTypes.modifiers.NodeWithPublicModifier;
import com.github.javaparser.ast.nodeTypes.modifiers.NodeWithStaticModifier;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Wrapper class for Javaparser types {@link com.github.javaparser.ast.Node}.
 */
public abstract class JavaNode {

    /**
     * For a class or interface declaration this is the node itself; other nodes get it through
     * setJavaFile.
     */
    public JavaFile javaFile;
    protected final Node node;
    protected NodeWithStaticModifier nodeWithStaticModifier;
    protected NodeWithPrivateModifier nodeWithPrivateModifier;
    protected NodeWithProtectedModifier nodeWithProtectedModifier;
    protected NodeWithPublicModifier nodeWithPublicModifier;
    protected NodeWithAbstractModifier nodeWithAbstractModifier;
    protected NodeWithFinalModifier nodeWithFinalModifier;
    protected NodeWithJavadoc nodeWithJavadoc;
    /**
     * Nodes calling this one; read by the hasOnlyCallsFrom checks, where an empty set counts as
     * true.
     */
    public final HashSet<JavaNode> callers;

    /**
     * Creates a new {@link JavaNode}.
     *
     * @param node The JavaParser {@link com.github.javaparser.ast.Node}.
     */
    protected JavaNode(Node node) {
        this.node = node;
        callers = new HashSet<>();
        // Exact class comparison, not instanceof: any other node type leaves every modifier view
        // null, and the modifier getters then throw NullPointerException.
        if (node.getClass() == MethodDeclaration.class) {
            MethodDeclaration methodDeclaration = (MethodDeclaration) node;
            nodeWithStaticModifier = methodDeclaration;
            nodeWithPrivateModifier = methodDeclaration;
            nodeWithProtectedModifier = methodDeclaration;
            nodeWithPublicModifier = methodDeclaration;
            nodeWithAbstractModifier = methodDeclaration;
            nodeWithFinalModifier = methodDeclaration;
            nodeWithJavadoc = methodDeclaration;

        } else if (node.getClass() == ClassOrInterfaceDeclaration.class) {
            ClassOrInterfaceDeclaration classOrInterfaceDeclaration = (ClassOrInterfaceDeclaration) node;
            nodeWithStaticModifier = classOrInterfaceDeclaration;
            nodeWithPrivateModifier = classOrInterfaceDeclaration;
            nodeWithProtectedModifier = classOrInterfaceDeclaration;
            nodeWithPublicModifier = classOrInterfaceDeclaration;
            nodeWithAbstractModifier = classOrInterfaceDeclaration;
            nodeWithFinalModifier = classOrInterfaceDeclaration;
            nodeWithJavadoc = classOrInterfaceDeclaration;

        } else if (node.getClass() == FieldDeclaration.class) {
            FieldDeclaration fieldDeclaration = (FieldDeclaration) node;
            nodeWithStaticModifier = fieldDeclaration;
            nodeWithPrivateModifier = fieldDeclaration;
            nodeWithProtectedModifier = fieldDeclaration;
            nodeWithPublicModifier = fieldDeclaration;
            nodeWithFinalModifier = fieldDeclaration;
            nodeWithJavadoc = fieldDeclaration;

        } else if (node.getClass() == ConstructorDeclaration.class) {
            ConstructorDeclaration constructorDeclaration = (ConstructorDeclaration) node;
            nodeWithStaticModifier = constructorDeclaration;
            nodeWithPrivateModifier = constructorDeclaration;
            nodeWithProtectedModifier = constructorDeclaration;
            nodeWithPublicModifier = constructorDeclaration;
            nodeWithAbstractModifier = constructorDeclaration;
            nodeWithFinalModifier = constructorDeclaration;
            nodeWithJavadoc = constructorDeclaration;
        }
    }

    /**
     * Sets the javaFile of this node.
     *
     * @param javaFile The javafile to set.
     */
    protected void setJavaFile(JavaFile javaFile) {
        // A class declaration is its own file, so the cast requires every node wrapping a
        // ClassOrInterfaceDeclaration to be a JavaFile, else ClassCastException.
        if (node.getClass() == ClassOrInterfaceDeclaration.class) {
            this.javaFile = (JavaFile) this;

        } else {
            this.javaFile = javaFile;
        }
    }

    /**
     * Returns the java file of a node.
     *
     * @return The java file of the node.
     */
    public JavaFile getJavaFile() {
        return this.javaFile;
    }

    /**
     * Checks if the node is static.
     *
     * @return True if the node is static.
     */
    protected boolean isStatic() {
        return nodeWithStaticModifier.isStatic();
    }

    /**
     * Checks if the node is private.
     *
     * @return True if the node is private.
     */
    public boolean isPrivate() {
        return nodeWithPrivateModifier.isPrivate();
    }

    /**
     * Checks if the node is package private.
     *
     * @return True if the node is package private.
     */
    protected boolean isPackagePrivate() {
        // Package-private is derived as carrying none of the three access modifiers.
        return !isPrivate() && !isPublic() && !isProtected();
    }

    /**
     * Checks if the node is public.
     *
     * @return True if the node is public.
     */
    public boolean isPublic() {
        return nodeWithPublicModifier.isPublic();
    }

    /**
     * Checks if the node is protected.
     *
     * @return True if the node is protected.
     */
    protected boolean isProtected() {
        return nodeWithProtectedModifier.isProtected();
    }

    /**
     * Checks if the node is abstract.
     *
     * @return True if the node is abstract.
     */
    protected boolean isAbstract() {
        // Must stay ahead of the delegate call, since nodeWithAbstractModifier is null for fields.
        if (node.getClass() == FieldDeclaration.class) {
            return false;
        }
        return nodeWithAbstractModifier.isAbstract();
    }

    /**
     * Checks if the node is final.
     *
     * @return True if the node is final.
     */
    protected boolean isFinal() {
        return nodeWithFinalModifier.isFinal();
    }


    /**
     * Returns the number of lines of the node that are not empty.
     *
     * @return The number of lines of the node that are not empty.
     */
    public int countLinesOfCode() {
        return countLines(getCode());
    }

    /**
     * Counts the non-blank lines of the Javadoc; 0 when the node has none.
     */
    public int countLinesOfJavadoc() {
        int lines = 0;
        if (nodeWithJavadoc.getJavadocComment().isPresent()) {
            lines += countLines(nodeWithJavadoc.getJavadocComment().toString());
        }
        return lines;
    }

    /**
     * Counts the number of lines of a string that are not empty.
     *
     * @param string The string to count the lines for.
     * @return The number of non-empty lines.
     */
    protected int countLines(String string) {
        // Splits on any line break (\R). Example: "a\n\n  b\n" gives 2; an empty or all-blank
        // string gives 0.
        String[] lines = string.strip().split("\\R");
        int linesOfCode = 0;
        for (String line : lines) {
            if (!line.isBlank()) {
                linesOfCode++;
            }
        }
        return linesOfCode;
    }

    /**
     * Returns the name of the specific java node.
     *
     * @return The name.
     */
    public abstract String getName();

    /**
     * Returns the signature of the specific java node.
     *
     * @return The signature.
     */
    public abstract String getSignature();

    /**
     * Returns the simple signature of the specific java node.
     *
     * @return The simple signature.
     */
    public abstract String getSimpleSignature();

    /**
     * Returns the body of the specific java node.
     *
     * @return The body.
     */
    public abstract String getBody();

    /**
     * Identity key for equals and hashCode: classes use their qualified name, members append "::"
     * and the simple signature.
     */
    public String getFullyQualifiedSignature() {
        if (this.node.getClass() == ClassOrInterfaceDeclaration.class) {
            return this.javaFile.getFullyQualifiedName();
        } else {
            return this.javaFile.getFullyQualifiedName() + "::" + getSimpleSignature();
        }
    }

    /**
     * Returns the code of the java node.
     *
     * @return The code.
     */
    public String getCode() {
        // Rebuilds the code from signature and body rather than reading the source text. Example:
        // signature "void f()" and body "x();\n" give "void f() {\nx();\n}". Fields get no braces
        // and class bodies are indented by 4.
        String code = getSignature();
        code += node.getClass() == FieldDeclaration.class ? "" : " {";
        String body = node.getClass() == ClassOrInterfaceDeclaration.class ? getBody().indent(4) : getBody();
        code += "\n" + body;
        code += node.getClass() == FieldDeclaration.class ? "" : "}";
        return code;
    }

    /**
     * Each kept line ends with "\n". Input with fewer than three lines yields an empty string.
     */
    protected String removeFirstAndLastLine(String text) {
        StringBuilder cut = new StringBuilder();
        String[] lines = text.split("\\R");

        for (int i = 1; i < lines.length - 1; i++) {
            cut.append(lines[i]).append("\n");
        }

        return cut.toString();
    }

    /**
     * Gets the code of this node and adds the arrow markers to a specific line that is specified with the definition.
     *
     * @param contentToMark Name of the node where the arrow should point at.
     * @return The formatted code.
     */
    protected String getCodeWithMarkers(String contentToMark) {

        StringBuilder example = new StringBuilder();

        // Every line containing the text is marked, not just the first.
        String[] lines = getCode().split("\\R");
        for (String line : lines) {

            if (line.contains(contentToMark)) {
                if (line.startsWith("    ")) {
                    // Drops three of four leading spaces before prefixing, so "    int x;" becomes
                    // "-->  int x;".
                    line = line.substring(3);
                }
                line = "--> " + line;
            }

            example.append(line).append("\n");
        }

        return example.toString();
    }

    /**
     * Checks if the java node has a javadoc comment.
     *
     * @return True if the java node has a javadoc comment.
     */
    protected boolean hasJavadoc() {
        return nodeWithJavadoc.hasJavaDocComment();
    }

    /**
     * Returns the javadoc of the java node as a string.
     *
     * @return The javadoc.
     */
    protected String getJavadoc() {
        String javadoc = "";
        if (nodeWithJavadoc.getJavadocComment().isPresent()) {
            javadoc = nodeWithJavadoc.getJavadocComment().get().toString();
        }
        return javadoc;
    }

    /**
     * Removes all the comments from the java nodes code.
     *
     * @param node The java node to remove the comments from.
     */
    protected void removeComments(Node node) {
        // Mutates the given JavaParser tree: anything read from it afterwards, Javadoc included,
        // no longer has these comments.
        List<Comment> comments = node.getAllContainedComments();
        for (Comment comment : comments) {
            comment.remove();
        }
    }

    /**
     * Checks if the java node uses a variable with a specific name as local variable.
     *
     * @param variableName The name of the variable to check for.
     * @return True if a variable with the name is used as local variable.
     */
    public boolean usesVariableNameAsLocalVariable(String variableName) {
        String body = getBody().strip();
        // A leading super(...) line is skipped so that arguments passed on to the superclass
        // constructor do not count as local use.
        if (body.startsWith("super")) {
            // Cut first line
            String[] lines = body.split("\\R", 2);
            // The body is only the super call, so nothing else can use the name.
            if (lines.length == 1) {
                return false;
            }
            body = lines[1];
        }
        // Text matching only, not declaration lookup: the patterns also hit where the name ends a
        // longer identifier, as in "maxX " for "x".
        return (
                body.contains("(" + variableName + " ")
                        || body.contains("(" + variableName + ")")
                        || body.contains("(" + variableName + ",")
                        || body.contains("(" + variableName + ".")
                        || body.contains(variableName + " ")
                        || body.contains(variableName + ".")
                        || body.contains(" " + variableName + " ")
                        || body.contains(" " + variableName + ")")
                        || body.contains(" " + variableName + ",")
                        || body.contains(" " + variableName + ".")
                        || body.contains(" " + variableName + ";")
        );
    }

    boolean hasOnlyCallsFromInsideClass() {
        for (JavaNode caller : callers) {
            // Compares qualified names rather than objects, so callers from another parse of the
            // same class still count as inside.
            if (!caller.javaFile.getFullyQualifiedName().equals(this.javaFile.getFullyQualifiedName())) {
                return false;
            }
        }
        return true;
    }

    boolean hasOnlyCallsFromInsidePackage() {
        for (JavaNode caller : callers) {
            if (!caller.javaFile.getPackageName().equals(javaFile.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return this.node.toString();
    }

    /**
     * Equal when the runtime class and fully qualified signature match, so wrappers from separate
     * parses collapse in the callers set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JavaNode javaNode = (JavaNode) o;
        return Objects.equals(this.getFullyQualifiedSignature(), javaNode.getFullyQualifiedSignature());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getFullyQualifiedSignature());
    }
}

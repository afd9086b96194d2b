/*
 * Wraps a parsed field declaration as a JavaNode and decides whether sub types use the field. Name
 * and type come from the declaration's first variable. Inheritance is judged from the sub types'
 * constructors and methods together with their local variable and parameter names.
 */
package privaren.analysis.parser;

import com.github.javaparser.ast.body.FieldDeclaration;

public class Attribute extends JavaNode {

    private final FieldDeclaration fieldDeclaration;

    public Attribute(FieldDeclaration fieldDeclaration) {
        super(fieldDeclaration);
        this.fieldDeclaration = fieldDeclaration;
    }

    /**
     * True when some sub type uses this.name. It is also true when a sub type uses the bare name
     * in a constructor or method that declares no local or parameter of that name, so that the
     * name is read as the inherited field.
     */
    boolean isUsedInSubType() {
        boolean hasSubTypes = javaFile.getSubTypes().size() > 0;
        String attributeName = getName();
        if (hasSubTypes) {
            for (JavaFile subtype : javaFile.getSubTypes()) {
                if (subtype.usesVariableNameAsLocalVariable("this." + attributeName)) {
                    return true;
                }
                if (subtype.usesVariableNameAsLocalVariable(attributeName)) {
                    if (localVariableIsInherited(attributeName, subtype)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A member that shadows the name with a local or a parameter does not count; one member that
     * uses it unshadowed is enough.
     */
    private boolean localVariableIsInherited(String localVariable, JavaFile subtype) {
        for (Constructor constructor : subtype.getConstructors()) {
            if (constructor.usesVariableNameAsLocalVariable(localVariable)
                    && !constructor.localVariables.contains(localVariable)
                    && !constructor.getParameterNamesAsStrings().contains(localVariable)) {
                return true;
            }
        }
        for (Method method : subtype.getMethods()) {
            if (method.usesVariableNameAsLocalVariable(localVariable) &&
                    !method.localVariables.contains(localVariable) &&
                    !method.getParameterNamesAsStrings().contains(localVariable)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        // Only the first declared variable is used, so for 'int a, b;' the name is a.
        return fieldDeclaration.getVariable(0).getNameAsString();
    }

    @Override
    public String getSignature() {
        // Cloning keeps comment removal off the shared syntax tree.
        return fieldDeclaration.clone().removeComment().toString();
    }

    @Override
    public String getSimpleSignature() {
        return getDataType() + " " + getName();
    }

    @Override
    public String getBody() {
        return "";
    }

    protected String getDataType() {
        // Type text of the first variable, compared as a string by the getter and setter checks.
        return fieldDeclaration.getVariable(0).getTypeAsString();
    }

}

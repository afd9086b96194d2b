/*
 * Wraps a parsed constructor declaration together with its resolved form and gives its name,
 * signatures, body and parameters as text. localVariables starts empty and is public, and
 * Attribute compares names against it.
 */
package privaren.analysis.parser;

import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.resolution.declarations.ResolvedConstructorDeclaration;

import java.util.ArrayList;
import java.util.HashSet;

public class Constructor extends JavaNode {
    private final ConstructorDeclaration constructorDeclaration;
    private final ResolvedConstructorDeclaration resolvedConstructorDeclaration;

    public final HashSet<String> localVariables;

    public Constructor(ConstructorDeclaration constructorDeclaration, ResolvedConstructorDeclaration resolvedConstructorDeclaration) {
        super(constructorDeclaration);
        this.constructorDeclaration = constructorDeclaration;
        this.resolvedConstructorDeclaration = resolvedConstructorDeclaration;
        localVariables = new HashSet<>();
    }

    public ResolvedConstructorDeclaration getResolvedConstructorDeclaration() {
        return resolvedConstructorDeclaration;
    }

    @Override
    public String getName() {
        return constructorDeclaration.getNameAsString();
    }

    @Override
    public String getSignature() {
        // Includes the modifiers, the throws clause and the parameter names.
        return constructorDeclaration.getDeclarationAsString(true, true, true);
    }

    @Override
    public String getSimpleSignature() {
        // Leaves out modifiers, throws and parameter names, so Foo(int a) and Foo(int b) give the
        // same text.
        return constructorDeclaration.getDeclarationAsString(false, false, false);
    }

    @Override
    public String getBody() {
        // Comments are removed from a clone so the shared tree stays unchanged, and the block text
        // then has its first and last lines removed.
        ConstructorDeclaration declaration = constructorDeclaration.clone();
        removeComments(declaration);
        String body = declaration.getBody().toString();
        return removeFirstAndLastLine(body);
    }

    public String[] getParameterTypesAsStrings() {
        String[] parameters = new String[constructorDeclaration.getParameters().size()];
        for (int i = 0; i < parameters.length; i++) {
            // Types are kept as written in the source, such as List<String>, rather than as
            // resolved names.
            parameters[i] = constructorDeclaration.getParameters().get(i).getType().asString();
        }
        return parameters;
    }

    public ArrayList<String> getParameterNamesAsStrings() {
        ArrayList<String> names = new ArrayList<>();
        // Names follow declaration order and match getParameterTypesAsStrings index by index.
        for (Parameter parameter : constructorDeclaration.getParameters()) {
            names.add(parameter.getNameAsString());
        }
        return names;
    }
}

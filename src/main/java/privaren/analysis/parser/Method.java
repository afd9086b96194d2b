/*
 * Wraps one parsed method declaration and its resolved counterpart, giving its name, signatures,
 * comment-free body and parameter lists. The inheritance checks rely on the owning file's super-
 * and subtype sets, which JavaProject fills in finalizeInitialization. They compare methods by
 * name and by parameter types as written in the source.
 */
package privaren.analysis.parser;

import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.resolution.declarations.ResolvedMethodDeclaration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class Method extends JavaNode {
	private final MethodDeclaration methodDeclaration;
	private final ResolvedMethodDeclaration resolvedMethodDeclaration;

	/**
	 * Starts empty; nothing in this class adds to it.
	 */
	public final HashSet<String> localVariables;

	public Method(MethodDeclaration methodDeclaration, ResolvedMethodDeclaration resolvedMethodDeclaration) {
		super(methodDeclaration);
		this.methodDeclaration = methodDeclaration;
		this.resolvedMethodDeclaration = resolvedMethodDeclaration;
		localVariables = new HashSet<>();
	}
	
	public ResolvedMethodDeclaration getResolvedMethodDeclaration() {
		return resolvedMethodDeclaration;
	}

	boolean hasOverrideAnnotation() {
		return methodDeclaration.isAnnotationPresent("Override");
	}

	private boolean isUpperCaseLetter(char letter) {
		// True whenever upper-casing leaves the character unchanged, so digits and punctuation
		// also count.
		return String.valueOf(letter).toUpperCase(Locale.ROOT).equals(String.valueOf(letter));
	}

	@Override
	public String getName() {
		return methodDeclaration.getNameAsString();
	}

	@Override
	public String getSignature() {
		return methodDeclaration.getDeclarationAsString(true, true, true);
	}
	
	@Override
	public String getSimpleSignature() {
		// Unlike getSignature, this leaves out modifiers, the throws clause and parameter names.
		// So "public void run(int n) throws IOException" becomes "void run(int)".
		return methodDeclaration.getDeclarationAsString(false, false, false);
	}

	@Override
	public String getBody() {
		String body = "";
		// Works on a clone so that removing comments leaves the shared syntax tree untouched. A
		// method without a body, such as an abstract one, yields an empty string.
		MethodDeclaration dec = methodDeclaration.clone();
		if (dec.getBody().isPresent()) {
			removeComments(dec);
			body = dec.getBody().get().toString();
		}
		return removeFirstAndLastLine(body);
	}

	public String[] getParameterTypesAsStrings() {
		String[] parameters = new String[methodDeclaration.getParameters().size()];

		for (int i = 0; i < parameters.length; i++) {
			// Types keep their source spelling, e.g. "List<String>", and are matched against other
			// methods in the same form.
			parameters[i] = methodDeclaration.getParameters().get(i).getType().asString();
		}

		return parameters;
	}

	public ArrayList<String> getParameterNamesAsStrings() {
		ArrayList<String> names = new ArrayList<>();
		
		for(Parameter parameter : methodDeclaration.getParameters()) {
			names.add(parameter.getNameAsString());
		}
		
		return names;
	}

	boolean isMainMethod() {
		// A substring test on the full signature, so modifiers and the parameter type must read
		// exactly as written here.
		return getSignature().contains("public static void main(String[]");
	}

	String getReturnType() {
		// The declared return type, e.g. "int" for "int foo(int a)" and "Map<String, Integer>" for
		// "<T> Map<String, Integer> foo()".
		return methodDeclaration.getType().asString();
	}

	boolean isUsedInSubType() {
		// True when any caller lives in the file of one of this class's subtypes.
		for (JavaNode caller : callers) {
			for (JavaNode subType : javaFile.getSubTypes()) {
				if (caller.javaFile == subType.javaFile) {
					return true; 
				}
			}
		}
		
		return false;
	}

	boolean isOverriddenInSubtype() {
		if (javaFile.getSubTypes().size() > 0) {
			for (JavaFile subType : javaFile.getSubTypes()) {
				Method overridden = subType.getMethodWithParameters(getName(), getParameterTypesAsStrings());
				if (overridden != null) {
					return true;
				}
			}
		}
		
		return false;
	}

	Method getMostVisibleOverriddenMethodFromSuperType() {
		Method mostVisibleOverridden = null;
		
		if (javaFile.getSuperTypes().size() > 0) {
			for (JavaFile superType : javaFile.getSuperTypes()) {
				Method overridden = superType.getMethodWithParameters(getName(), getParameterTypesAsStrings());
				// A found method replaces the current pick only while that pick is not public. The
				// result is the first public match, or otherwise the last match found.
				if (overridden != null && (mostVisibleOverridden == null || !mostVisibleOverridden.isPublic())) {
					mostVisibleOverridden = overridden;
				}
			}
		}
		
		return mostVisibleOverridden;
	}
}

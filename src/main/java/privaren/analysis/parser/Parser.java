/*
 * Builds a JavaProject model from the Java source roots found under a directory, using JavaParser
 * with a symbol solver so declarations and call sites can be resolved. parseFiles first parses
 * every unit and aborts on a relevant parse failure. It then runs a fixed sequence of visitors
 * over each kept unit. The visitors fill per-unit member lists that become one JavaFile, and
 * append project-wide callee/caller records. Only after all files are in the project are those
 * records resolved against it, linking callers to methods, constructors and attributes, and local
 * variable names to their enclosing members.
 */
package privaren.analysis.parser;

import com.github.javaparser.ParseResult;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.visitor.VoidVisitorAdapter;
import com.github.javaparser.resolution.UnsolvedSymbolException;
import com.github.javaparser.resolution.declarations.ResolvedConstructorDeclaration;
import com.github.javaparser.resolution.declarations.ResolvedMethodDeclaration;
import com.github.javaparser.resolution.declarations.ResolvedValueDeclaration;
import com.github.javaparser.resolution.types.ResolvedType;
import com.github.javaparser.symbolsolver.JavaSymbolSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.CombinedTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.JavaParserTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.ReflectionTypeSolver;
import com.github.javaparser.utils.ParserCollectionStrategy;
import com.github.javaparser.utils.ProjectRoot;
import com.github.javaparser.utils.SourceRoot;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class Parser {
	/**
	 * Unit currently being walked; ClassVisitor compares its primary type with each class it meets
	 * to pick the one that owns the JavaFile.
	 */
	private CompilationUnit compilationUnit;
	private JavaProject javaProject;
	/**
	 * JavaFile built for the current unit, or null until ClassVisitor reaches the primary type.
	 */
	private JavaFile javaFile;
	/**
	 * Per-unit member lists filled by the visitors and handed to the JavaFile constructor;
	 * recreated for each unit so no member carries over into the next file.
	 */
	private ArrayList<Method> methods;
	private ArrayList<Constructor> constructors;
	private ArrayList<Attribute> attributes;
	/**
	 * Set on every source root's parser configuration so resolve() works inside the visitors;
	 * created in parseFiles before any parsing.
	 */
	private JavaSymbolSolver symbolSolver;
	/**
	 * Call and use records from all units, kept until every file is in the project, since a callee
	 * may be declared in a file that is parsed later.
	 */
	private ArrayList<CalleeAndCaller> calleeAndCallers;

	/**
	 * Files named in excludedFileNames, and files whose primary type starts with WichtelTest_
	 * unless includeWichtelTests is set, are neither checked for parse errors nor modeled. Throws
	 * IOException on the first other unit that failed to parse, so no partial project is returned.
	 */
	public JavaProject parseFiles(Path root, boolean includeWichtelTests, List<String> excludedFileNames)
			throws IOException {
		javaProject = new JavaProject();

		calleeAndCallers = new ArrayList<>();

		// Reflection covers JDK types and a source solver for each source root under root covers
		// the types declared there, so calls across the submission's own files can be resolved.
		CombinedTypeSolver typeSolver = new CombinedTypeSolver(
				new ReflectionTypeSolver());

		symbolSolver = new JavaSymbolSolver(typeSolver);

		// The type solvers for all roots are added before any parsing, so resolution inside one
		// file can see types from every root.
		List<SourceRoot> sourceRoots = parsePathForSourceRoots(root);
		for (SourceRoot sourceRoot : sourceRoots) {
			typeSolver.add(new JavaParserTypeSolver(sourceRoot.getRoot()));
		}
		List<ParseResult<CompilationUnit>> parseResults = getCompilationUnits(sourceRoots);

		// Check if Parse errors other than in excluded files or wichtel files will
		// occur. If so, throw an exception!
		for (ParseResult<CompilationUnit> result : parseResults) {
			// Name of the unit's primary type, or empty when the unit or its primary type is
			// missing; only used for the exclusion test.
			String fileName = result.getResult().flatMap(CompilationUnit::getPrimaryTypeName).orElse("");
			if (!result.isSuccessful() && !excludedFileNames.contains(fileName)
					&& (includeWichtelTests || !fileName.startsWith("WichtelTest_"))) {
				// The message names the file as package.Type only when both parts are known;
				// otherwise it carries just a line break.
				String datei = "\n";
				if (result.getResult().isPresent() && result.getResult().get().getPackageDeclaration().isPresent()
						&& result.getResult().get().getPrimaryTypeName().isPresent()) {
					datei = result.getResult().get().getPackageDeclaration().get().getNameAsString() + "."
							+ result.getResult().get().getPrimaryTypeName().get() + "\n";
				}
				String info = "Eine Datei konnte nicht geparsed werden!\n";
				// Appends the whole ParseResult text, which carries the parser's own report of the
				// problems.
				String message = "\n--- Meldung des Parsers ---\n" + result;
				throw new IOException(info + datei + message);
			}
		}

		for (ParseResult<CompilationUnit> parseResult : parseResults) {
			if (parseResult.getResult().isPresent() && parseResult.isSuccessful()) {
				CompilationUnit cu = parseResult.getResult().get();
				// Same filter as the error check. A unit without a primary type name is skipped,
				// and the isPresent test before startsWith keeps a null name from reaching it.
				String fileName = cu.getPrimaryTypeName().orElse(null);
				if (cu.getPrimaryTypeName().isPresent() && !excludedFileNames.contains(fileName)
						&& (includeWichtelTests || !fileName.startsWith("WichtelTest_"))) {
					// These three calls must stay in this order: reset the per-unit state, run the
					// visitors on it, then add the JavaFile built from it.
					initializeJavaProjectVariables(cu);
					parseCompilationUnit(cu);
					finalizeJavaProjectVariables();
				}
			}
		}
		// Callers are linked only after every file's members are in the project, so lookups can
		// find callees declared in any file.
		javaProject.finalizeInitialization();
		addCallersToCallees();
		return javaProject;
	}

	/**
	 * A local-variable record adds the variable's name to its enclosing method or constructor; the
	 * other records add the caller to the callee's callers and to the callers of the callee's
	 * JavaFile. Records whose callee or caller is not modeled in the project, such as JDK methods,
	 * are dropped because the lookups return null.
	 */
	private void addCallersToCallees() {
		for (CalleeAndCaller calleeAndCaller : calleeAndCallers) {
			// Callee kinds are tested in this order, though each visitor sets only one callee
			// field per record.
			if (calleeAndCaller.localCallee != null) {
				if (calleeAndCaller.constructorCaller != null) {
					Constructor caller = findConstructorInProject(calleeAndCaller.constructorCaller);
					if (caller != null) {
						caller.localVariables.add(calleeAndCaller.localCallee.getNameAsString());
					}
				} else {
					Method caller = findMethodInProject(calleeAndCaller.methodCaller);
					if (caller != null) {
						caller.localVariables.add(calleeAndCaller.localCallee.getNameAsString());
					}
				}
			} else if (calleeAndCaller.attributeCallee != null) {
				Attribute calleeAttribute = findAttributeInProject(calleeAndCaller.attributeCallee);
				JavaNode caller = getCaller(calleeAndCaller);
				if (calleeAttribute != null && caller != null) {
					calleeAttribute.callers.add(caller);
					calleeAttribute.getJavaFile().callers.add(caller);
				}
			} else if (calleeAndCaller.constructorCallee != null) {
				Constructor calleeConstructor = findConstructorInProject(calleeAndCaller.constructorCallee);
				JavaNode caller = getCaller(calleeAndCaller);
				if (calleeConstructor != null && caller != null) {
					calleeConstructor.callers.add(caller);
					calleeConstructor.getJavaFile().callers.add(caller);
				}
			} else if (calleeAndCaller.methodCallee != null) {
				Method calleeMethod = findMethodInProject(calleeAndCaller.methodCallee);
				JavaNode caller = getCaller(calleeAndCaller);
				if (calleeMethod != null && caller != null) {
					calleeMethod.callers.add(caller);
					calleeMethod.getJavaFile().callers.add(caller);
				}
			}

		}
	}

	/**
	 * Prefers the method caller; each record has exactly one caller field set, so the constructor
	 * branch runs only for records made inside a constructor.
	 */
	private JavaNode getCaller(CalleeAndCaller calleeAndCaller) {
		JavaNode caller;
		if (calleeAndCaller.methodCaller != null) {
			caller = findMethodInProject(calleeAndCaller.methodCaller);
		} else {
			caller = findConstructorInProject(calleeAndCaller.constructorCaller);
		}
		return caller;
	}

	/**
	 * Linear search by qualified signature, for example pkg.A.f(int); returns the first match or
	 * null.
	 */
	private Method findMethodInProject(ResolvedMethodDeclaration resolvedMethodDeclaration) {
		for (Method method : javaProject.getMethods()) {
			if (method.getResolvedMethodDeclaration().getQualifiedSignature()
					.equals(resolvedMethodDeclaration.getQualifiedSignature())) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Matches by field name, then by the accessed scope's type: either the attribute's own class
	 * or one of its subtypes. Example: field count in a.Base with subtype a.Sub, access s.count
	 * where s is an a.Sub; the name matches, a.Base differs, the subtype loop finds a.Sub and
	 * returns Base's attribute.
	 */
	private Attribute findAttributeInProject(AttributeType attributeType) {
		for (Attribute attribute : javaProject.getAttributes()) {
			if (attribute.getName().equals(attributeType.name)) {
				if (attribute.javaFile.getFullyQualifiedName().equals(attributeType.fullyQualifiedClassName)) {
					return attribute;
				} else {
					for (JavaFile subClass : attribute.javaFile.getSubTypes()) {
						if (subClass.getFullyQualifiedName().equals(attributeType.fullyQualifiedClassName)) {
							return attribute;
						}
					}
				}

			}

		}
		return null;
	}

	/**
	 * Same signature match as findMethodInProject, over the project's constructors.
	 */
	private Constructor findConstructorInProject(ResolvedConstructorDeclaration resolvedConstructorDeclaration) {
		for (Constructor constructor : javaProject.getConstructors()) {
			if (constructor.getResolvedConstructorDeclaration().getQualifiedSignature()
					.equals(resolvedConstructorDeclaration.getQualifiedSignature())) {
				return constructor;
			}
		}
		return null;
	}

	/**
	 * javaFile is cleared so ClassVisitor creates at most one JavaFile for this unit, none for a
	 * primary type that is no class or interface.
	 */
	private void initializeJavaProjectVariables(CompilationUnit cu) {
		compilationUnit = cu;
		javaFile = null;
		methods = new ArrayList<>();
		constructors = new ArrayList<>();
		attributes = new ArrayList<>();
	}

	private void finalizeJavaProjectVariables() {
		if (javaFile != null) {
			javaProject.addJavaFile(javaFile);
		}
	}

	/**
	 * The shared resolver is set on each root before tryToParse, which parses every Java file of
	 * that root and returns failed results in the list instead of throwing on syntax errors.
	 */
	private List<ParseResult<CompilationUnit>> getCompilationUnits(List<SourceRoot> sourceRoots) throws IOException {
		List<ParseResult<CompilationUnit>> parseResults = new ArrayList<>();
		for (SourceRoot sourceRoot : sourceRoots) {
			sourceRoot.getParserConfiguration().setSymbolResolver(symbolSolver);
			parseResults.addAll(sourceRoot.tryToParse());
		}
		return parseResults;
	}

	/**
	 * JavaParser's collection strategy walks root and reports the directories it takes as source
	 * roots.
	 */
	private List<SourceRoot> parsePathForSourceRoots(Path root) {
		ProjectRoot projectRoot = new ParserCollectionStrategy().collect(root);
		return projectRoot.getSourceRoots();
	}

	/**
	 * ClassVisitor runs last so the member lists are complete when JavaFile receives them. Each
	 * visitor walks the whole unit, nested and anonymous classes included.
	 */
	private void parseCompilationUnit(CompilationUnit cu) {
		FieldVisitor fieldVisitor = new FieldVisitor();
		fieldVisitor.visit(cu, null);

		ConstructorVisitor constructorVisitor = new ConstructorVisitor();
		constructorVisitor.visit(cu, null);

		MethodVisitor methodVisitor = new MethodVisitor();
		methodVisitor.visit(cu, null);

		MethodCallExpressionVisitor methodCallExprVisitor = new MethodCallExpressionVisitor();
		methodCallExprVisitor.visit(cu, null);

		ConstructorCallExpressionVisitor constructorCallExpressionVisitor = new ConstructorCallExpressionVisitor();
		constructorCallExpressionVisitor.visit(cu, null);

		FieldAccessExpressionVisitor fieldAccessExpressionVisitor = new FieldAccessExpressionVisitor();
		fieldAccessExpressionVisitor.visit(cu, null);

		VariableDeclarationExpressionVisitor variableDeclarationExpressionVisitor = new VariableDeclarationExpressionVisitor();
		variableDeclarationExpressionVisitor.visit(cu, null);

		ClassVisitor classVisitor = new ClassVisitor();
		classVisitor.visit(cu, null);
	}

	/**
	 * Adds one Attribute per field declaration, so int a, b; yields a single Attribute.
	 */
	private class FieldVisitor extends VoidVisitorAdapter<Void> {

		@Override
		public void visit(final FieldDeclaration fd, Void arg) {
			super.visit(fd, arg);
			attributes.add(new Attribute(fd));
		}

	}

	private class ConstructorVisitor extends VoidVisitorAdapter<Void> {

		@Override
		public void visit(final ConstructorDeclaration cd, Void arg) {
			super.visit(cd, arg);
			constructors.add(new Constructor(cd, cd.resolve()));
		}

	}

	/**
	 * super.visit runs first, so methods of anonymous or local classes inside md are listed before
	 * md itself.
	 */
	private class MethodVisitor extends VoidVisitorAdapter<Void> {

		@Override
		public void visit(final MethodDeclaration md, Void arg) {
			super.visit(md, arg);
			methods.add(new Method(md, md.resolve()));
		}

	}

	/**
	 * Records a field use through an explicit scope, such as this.x or other.x; a bare x is a
	 * NameExpr in JavaParser and is not seen here.
	 */
	private class FieldAccessExpressionVisitor extends VoidVisitorAdapter<Void> {
		@Override
		public void visit(final FieldAccessExpr fieldAccessExpr, Void arg) {
			super.visit(fieldAccessExpr, arg);
			ResolvedValueDeclaration resolvedValueDeclaration = fieldAccessExpr.resolve();

			// The scope's type is stored rather than the field's declaring class;
			// findAttributeInProject accepts it when it equals the declaring class or one of its
			// subtypes.
			ResolvedType resolvedType = fieldAccessExpr.getScope().calculateResolvedType();
			AttributeType callee = new AttributeType(resolvedValueDeclaration.getName(), resolvedType.describe());

			ResolvedMethodDeclaration methodCaller;
			ResolvedConstructorDeclaration constructorCaller;
			// The enclosing method is looked up before the constructor; accesses in field
			// initializers or initializer blocks have neither and produce no record.
			Optional<MethodDeclaration> optionalMethodDeclaration = fieldAccessExpr
					.findAncestor(MethodDeclaration.class);
			if (optionalMethodDeclaration.isPresent()) {
				methodCaller = optionalMethodDeclaration.get().resolve();
				calleeAndCallers.add(new CalleeAndCaller(null, callee, null, null, methodCaller, null));
			} else {
				Optional<ConstructorDeclaration> optionalConstructorDeclaration = fieldAccessExpr
						.findAncestor(ConstructorDeclaration.class);
				if (optionalConstructorDeclaration.isPresent()) {
					constructorCaller = optionalConstructorDeclaration.get().resolve();
					calleeAndCallers.add(new CalleeAndCaller(null, callee, null, null, null, constructorCaller));
				}
			}
		}

	}

	/**
	 * Records each new expression as a call to the resolved constructor, with the same caller rule
	 * as field accesses.
	 */
	private class ConstructorCallExpressionVisitor extends VoidVisitorAdapter<Void> {
		@Override
		public void visit(final ObjectCreationExpr objectCreationExpr, Void arg) {
			super.visit(objectCreationExpr, arg);
			ResolvedConstructorDeclaration callee = objectCreationExpr.resolve();
			ResolvedMethodDeclaration methodCaller;
			ResolvedConstructorDeclaration constructorCaller;
			Optional<MethodDeclaration> optionalMethodDeclaration = objectCreationExpr
					.findAncestor(MethodDeclaration.class);
			if (optionalMethodDeclaration.isPresent()) {
				methodCaller = optionalMethodDeclaration.get().resolve();
				calleeAndCallers.add(new CalleeAndCaller(null, null, callee, null, methodCaller, null));
			} else {
				Optional<ConstructorDeclaration> optionalConstructorDeclaration = objectCreationExpr
						.findAncestor(ConstructorDeclaration.class);
				if (optionalConstructorDeclaration.isPresent()) {
					constructorCaller = optionalConstructorDeclaration.get().resolve();
					calleeAndCallers.add(new CalleeAndCaller(null, null, callee, null, null, constructorCaller));
				}
			}
		}
	}

	/**
	 * Unlike the other visitors, a failure to resolve the callee is caught here.
	 */
	private class MethodCallExpressionVisitor extends VoidVisitorAdapter<Void> {
		@Override
		public void visit(final MethodCallExpr methodCallExpr, Void arg) {
			super.visit(methodCallExpr, arg);
			ResolvedMethodDeclaration callee, methodCaller;
			ResolvedConstructorDeclaration constructorCaller;
			try {
				callee = methodCallExpr.resolve();
			} catch (UnsolvedSymbolException e) {
				// Calls whose source text begins with assert or fail are skipped without a record;
				// any other unresolved call aborts parsing with a wrapped UnsolvedSymbolException.
				if (methodCallExpr.toString().startsWith("assert") || methodCallExpr.toString().startsWith("fail")) {
					// sometime the resolving of assertions and fail() does not work
				} else {
					throw new UnsolvedSymbolException("Unexpected unresolved Symbol", e);
				}
				return;
			}
			Optional<MethodDeclaration> optionalMethodDeclaration = methodCallExpr
					.findAncestor(MethodDeclaration.class);
			if (optionalMethodDeclaration.isPresent()) {
				methodCaller = optionalMethodDeclaration.get().resolve();
				calleeAndCallers.add(new CalleeAndCaller(null, null, null, callee, methodCaller, null));
			} else {
				Optional<ConstructorDeclaration> optionalConstructorDeclaration = methodCallExpr
						.findAncestor(ConstructorDeclaration.class);
				if (optionalConstructorDeclaration.isPresent()) {
					constructorCaller = optionalConstructorDeclaration.get().resolve();
					calleeAndCallers.add(new CalleeAndCaller(null, null, null, callee, null, constructorCaller));
				}

			}
		}
	}

	/**
	 * Only the first declarator is recorded, so for int a = 1, b = 2; only a reaches the caller's
	 * localVariables. super.visit is not called, so declarations nested inside this one's
	 * initializers, such as in a lambda body, are not reached.
	 */
	private class VariableDeclarationExpressionVisitor extends VoidVisitorAdapter<Void> {
		@Override
		public void visit(final VariableDeclarationExpr variableDeclarationExpr, Void arg) {
			if (!variableDeclarationExpr.getVariables().isEmpty()) {
				VariableDeclarator callee = variableDeclarationExpr.getVariables().get(0);
				ResolvedMethodDeclaration methodCaller;
				ResolvedConstructorDeclaration constructorCaller;
				Optional<MethodDeclaration> optionalMethodDeclaration = variableDeclarationExpr
						.findAncestor(MethodDeclaration.class);
				if (optionalMethodDeclaration.isPresent()) {
					methodCaller = optionalMethodDeclaration.get().resolve();
					calleeAndCallers.add(new CalleeAndCaller(callee, null, null, null, methodCaller, null));
				} else {
					Optional<ConstructorDeclaration> optionalConstructorDeclaration = variableDeclarationExpr
							.findAncestor(ConstructorDeclaration.class);
					if (optionalConstructorDeclaration.isPresent()) {
						constructorCaller = optionalConstructorDeclaration.get().resolve();
						calleeAndCallers.add(new CalleeAndCaller(callee, null, null, null, null, constructorCaller));
					}

				}
			}
		}
	}

	/**
	 * The visitors set exactly one callee field and exactly one caller field, leaving the rest
	 * null, and addCallersToCallees branches on which ones are set.
	 */
	private static class CalleeAndCaller {
		VariableDeclarator localCallee;
		AttributeType attributeCallee;
		ResolvedConstructorDeclaration constructorCallee;
		ResolvedMethodDeclaration methodCallee;
		ResolvedMethodDeclaration methodCaller;
		ResolvedConstructorDeclaration constructorCaller;

		public CalleeAndCaller(VariableDeclarator localCallee, AttributeType attributeCallee,
				ResolvedConstructorDeclaration constructorCallee, ResolvedMethodDeclaration methodCallee,
				ResolvedMethodDeclaration methodCaller, ResolvedConstructorDeclaration constructorCaller) {
			super();
			this.localCallee = localCallee;
			this.constructorCallee = constructorCallee;
			this.methodCallee = methodCallee;
			this.methodCaller = methodCaller;
			this.constructorCaller = constructorCaller;
			this.attributeCallee = attributeCallee;
		}
	}

	/**
	 * Key for a field callee: the field name and the describe() text of the accessing expression's
	 * scope type.
	 */
	private static class AttributeType {
		String name;
		String fullyQualifiedClassName;

		public AttributeType(String name, String fullyQualifiedClassName) {
			this.name = name;
			this.fullyQualifiedClassName = fullyQualifiedClassName;
		}

	}

	private class ClassVisitor extends VoidVisitorAdapter<Void> {

		@Override
		public void visit(final ClassOrInterfaceDeclaration cd, Void arg) {
			super.visit(cd, arg);
			// Only the primary type creates the JavaFile, after its nested classes have been visited,
			// and it receives the member lists gathered from the whole unit.
			if (compilationUnit.getPrimaryType().orElse(null) == cd) {
				javaFile = new JavaFile(compilationUnit, cd, methods, constructors, attributes);
			}
		}

	}
}

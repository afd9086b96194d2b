/*
 * Collects parsed Java files into one project, adding each file's methods, constructors and
 * attributes to flat lists as it arrives. Once every file is added, finalizeInitialization builds
 * the sorted package set and the inheritance chains, then links each class to its super- and
 * subtypes. A chain is a dot-joined list of simple class names from root to leaf, such as "A.B.C".
 * Until finalizeInitialization runs, getPackages and getInheritanceTree return null. The other
 * queries look files up by simple name, sum line counts or pick the longest file or method.
 */
package privaren.analysis.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class JavaProject {
	private final ArrayList<JavaFile> javaFiles = new ArrayList<>();
	private final ArrayList<Method> methods = new ArrayList<>();
	private final ArrayList<Constructor> constructors;
	private final ArrayList<Attribute> attributes = new ArrayList<>();
	
	/**
	 * Leaf-most chains only, ordered by depth and then alphabetically (see sort and
	 * eliminateDuplicates).
	 */
	private ArrayList<String> inheritanceTree;
	private TreeSet<String> packages;

	/**
	 * Files that stand before some other class in a chain, so every entry has at least one
	 * subclass in the project.
	 */
	private final HashSet<JavaFile> superTypes;

	public JavaProject() {
		constructors = new ArrayList<>();
		superTypes = new HashSet<>();
	}

	public void addJavaFile(JavaFile javaFile) {
		javaFiles.add(javaFile);
		methods.addAll(javaFile.getMethods());
		constructors.addAll(javaFile.getConstructors());
		attributes.addAll(javaFile.getAttributes());
	}

	/**
	 * The chains must exist before linking, because calculateSubClassesAndSuperClasses reads
	 * inheritanceTree.
	 */
	public void finalizeInitialization() {
		packages = buildPackages();
		inheritanceTree = buildInheritanceTree();
		
		calculateSubClassesAndSuperClasses();
	}

	/**
	 * Pairs every class in a chain with each class after it. For "A.B.C", B and C get A as a
	 * supertype, C also gets B, and A and B gain subtypes, so indirect ancestors are linked too.
	 * Each later class also takes on the earlier class's name and its implemented data types.
	 */
	private void calculateSubClassesAndSuperClasses() {
		for (String treeElement : inheritanceTree) {
			// split takes a regex, where a bare "." would match any character, so the dot is
			// quoted.
			String[] singleInheritanceLine = treeElement.split(Pattern.quote("."));
			for (int superTypeClassNumber = 0; superTypeClassNumber < singleInheritanceLine.length; superTypeClassNumber++) {
				JavaFile superType = getJavaFile(singleInheritanceLine[superTypeClassNumber]);
				// The last class of a chain has no subclass within it, so it is not added as a
				// supertype.
				if (superTypeClassNumber < singleInheritanceLine.length - 1) {
					superTypes.add(superType);
				}
				for (int subTypeClassNumber = superTypeClassNumber + 1; subTypeClassNumber < singleInheritanceLine.length; subTypeClassNumber++) {
					JavaFile subType = getJavaFile(singleInheritanceLine[subTypeClassNumber]);
					subType.addDataType(superType.getName());
					subType.addSuperType(superType);

					for (String name : superType.implementedDataTypesAsStrings()) {
						subType.addDataType(name);
					}

					superType.addSubType(subType);
				}
			}
		}
	}

	public HashSet<JavaFile> getSuperTypes() {
		return superTypes;
	}

	public TreeSet<String> getPackages() {
		return packages;
	}

	private TreeSet<String> buildPackages() {
		TreeSet<String> packages = new TreeSet<>();

		for (JavaFile javaFile : javaFiles) {
			String packageName = javaFile.getPackageName();
			// Files in the unnamed package carry this marker and are left out of the set.
			if (!packageName.equals("default-package")) {
				packages.add(packageName);
			}
		}
		return packages;
	}

	public ArrayList<JavaFile> getJavaFiles() {
		return javaFiles;
	}

	public ArrayList<JavaFile> getJavaFilesInPackageRecursively(String basePackage) {
		ArrayList<JavaFile> filesInPackage = new ArrayList<>();

		for (JavaFile javaFile : javaFiles) {
			// This is a plain text prefix test, so "a.b" matches "a.b", "a.b.c" and also "a.bc".
			if (javaFile.getPackageName().startsWith(basePackage)) {
				filesInPackage.add(javaFile);
			}
		}

		return filesInPackage;
	}

	public ArrayList<Method> getMethods() {
		return methods;
	}

	public ArrayList<Constructor> getConstructors() {
		return constructors;
	}

	public ArrayList<Attribute> getAttributes() {
		return attributes;
	}

	/**
	 * Returns the first file whose simple name matches, or null when none does, including when
	 * className is null.
	 */
	public JavaFile getJavaFile(String className) {
		for (JavaFile javaFile : javaFiles) {
			if (javaFile.getName().equals(className)) {
				return javaFile;
			}
		}

		return null;
	}

	public JavaFile getLongestFile() {
		JavaFile longestJavaFile = null;
		int lengthOfLongest = 0;

		for (JavaFile javaFile : javaFiles) {
			// The strict comparison keeps the earliest file on a tie, and the result stays null
			// when the list is empty or every file counts 0 lines.
			if (lengthOfLongest < javaFile.countLinesOfCode()) {
				lengthOfLongest = javaFile.countLinesOfCode();
				longestJavaFile = javaFile;
			}
		}

		return longestJavaFile;
	}

	public Method getLongestMethod() {
		Method longestMethod = null;
		int lengthOfLongest = 0;

		for (JavaFile javaFile : javaFiles) {
			Method method = javaFile.getLongestMethod();
			// Files whose own longest method is null are skipped. Ties keep the method found
			// first.
			if (method != null && (lengthOfLongest < method.countLinesOfCode())) {
				lengthOfLongest = method.countLinesOfCode();
				longestMethod = method;
			}
		}

		return longestMethod;
	}

	public int getJavaDocLines() {
		int javaDocLines = 0;
		for (JavaFile javaFile : javaFiles) {
			javaDocLines += javaFile.countLinesOfJavadoc();
		}
		return javaDocLines;
	}

	public int getLinesOfCode() {
		int lines = 0;

		for (JavaFile javaFile : javaFiles) {
			lines += javaFile.countLinesOfCode();
		}
		return lines;
	}

	public ArrayList<String> getInheritanceTree() {
		return inheritanceTree;
	}

	private ArrayList<String> buildInheritanceTree() {
		ArrayList<String> inheritanceTree = collectTree();
		eliminateDuplicates(inheritanceTree);
		sort(inheritanceTree);

		return inheritanceTree;
	}

	private ArrayList<String> collectTree() {
		// A file whose superclass isn't in the project adds no entry of its own. Roots appear only
		// as prefixes of their subclasses' chains.
		ArrayList<String> inheritanceTree = new ArrayList<>(20);

		for (JavaFile javaFile : javaFiles) {
			StringBuilder treeElement = new StringBuilder(javaFile.getName());

			JavaFile parent = getJavaFile(javaFile.getSuperClassAsString());
			if (parent != null) {
				// Prepends ancestors until a superclass isn't found. For C extends B extends A
				// this gives "B.C" and then "A.B.C". The walk ends only there, so superclass links
				// must not form a cycle.
				while (parent != null) {
					treeElement.insert(0, ".").insert(0, parent.getName());
					parent = getJavaFile(parent.getSuperClassAsString());
				}
				inheritanceTree.add(treeElement.toString());
			}
		}

		return inheritanceTree;
	}

	private void sort(ArrayList<String> inheritanceTree) {
		// The second sort is stable, so the alphabetical order set here survives within each
		// depth. For example, ["B.C.D", "A.X", "A.B"] becomes ["A.B", "A.X", "B.C.D"].
		Collections.sort(inheritanceTree);
		inheritanceTree.sort(Comparator.comparingInt(this::countPoints));
	}

	/**
	 * Drops every entry whose chain begins another, e.g. "A.B" when "A.B.C" exists, but not "A.B"
	 * when only "A.BC" exists. The loop runs over a copy so removals don't shift the indexes.
	 */
	private void eliminateDuplicates(ArrayList<String> inheritanceTree) {
		ArrayList<String> eliminateDuplicates = new ArrayList<>(inheritanceTree);

		for (int i = 0; i < eliminateDuplicates.size(); i++) {
			for (int j = 0; j < eliminateDuplicates.size(); j++) {
				if (i != j) {
					if (eliminateDuplicates.get(i).startsWith(eliminateDuplicates.get(j) + ".")) {
						// remove(Object) deletes only the first equal entry and does nothing if it
						// is already gone.
						inheritanceTree.remove(eliminateDuplicates.get(j));
					}
				}
			}
		}
	}

	/**
	 * The number of dots, one less than the chain length, e.g. 2 for "A.B.C".
	 */
	private int countPoints(String string) {
		int counter = 0;

		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) == '.') {
				counter++;
			}
		}

		return counter;
	}
}

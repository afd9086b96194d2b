package privaren.analysis.parser;

/**
 * For storing the assertion to be made for a class, attribute, method, or constructor in the unit exercise. That is, the needed visibility for an element.
 *
 * @see Method
 * @see Attribute
 * @see Constructor
 */
public class GeneratedAssertion {

    /** The package of the file to be checked. */
    public String packge;

    /** The file name to be checked. */
    public String fileName;
    /** The type of class element to be checked: Class, Method, Attribute, Constructor */
    public String node;
    /** The name of the class element to be checked: name of the class, name of the method, name of the attribute. */
    public String elementName;
    /** For methods and constructors the parameter types: [String, double[]], [int].*/
    public String[] parameters;
    /** Whether the element must have the public visibility. */
    public boolean publicVisibility;

    /**
     * The lookups compare node case-sensitively against "Method", "Attribute" and "Constructor".
     * Class-level checks use only fileName and publicVisibility, and parameters are compared only
     * for constructors. The array is stored as given, not copied.
     */
    public GeneratedAssertion(String packge, String fileName, String node, String elementName, String[] parameters, boolean publicVisibility) {
        this.packge = packge;
        this.fileName = fileName;
        this.node = node;
        this.elementName = elementName;
        this.parameters = parameters;
        this.publicVisibility = publicVisibility;
    }

}

/*
 * Holds an issue's location and message and formats them as one German line. printIssue joins
 * whichever of class name, element name and line number are set, then appends the message.
 */
package privaren.analysis;

import privaren.analysis.parser.JavaFile;
import privaren.analysis.parser.JavaNode;

/**
 * Holds all information about an issue (for an example a compiler-bug)
 */
public class Issue {

    /**
     * Not final because printIssue appends ".java" to it in place; the endsWith check keeps
     * repeated calls from adding the suffix twice.
     */
    public String className;
    public final JavaNode element;
    public final String lineNr;
    public final String message;

    public Issue(JavaFile className, JavaNode element, String message) {
        this(className.getNameWithExtension(), element, null, message);
    }

    public Issue(String className, String lineNr, String message) {
        this(className, null, lineNr, message);
    }

    private Issue(String className, JavaNode element, String lineNr, String message) {
        this.className = className;
        this.element = element;
        this.lineNr = lineNr;
        this.message = message;
    }

    public Issue(String message) {
        this.message = message;
        this.className = null;
        this.lineNr = null;
        this.element = null;
    }

    public String printIssue() {
        String issue = "";

        if (className != null) {
            if (!className.endsWith(".java")) {
                className += ".java";
            }
            issue += "Klasse \"" + className + "\" ";
        }
        if (element != null) {
            if (className != null) {
                issue += "Element ";
            }
            issue += "\"" + element.getName() + "\"";
        }
        if (lineNr != null) {
            issue += "in Zeile " + lineNr;
        }
        // The colon separator is added only when a class or element is named; e.g. class "Foo",
        // line "12" and message "m" yield Klasse "Foo.java" in Zeile 12: m.
        if (className != null || element != null) {
            issue = issue.stripTrailing() + ": ";
        }
        if (message != null) {
            issue += message;
        }
        return issue;
    }
}

/*
 * Provides a base for text reports built in one shared StringBuilder. clearAndPlotHeader empties
 * the buffer and writes the general section, and subclasses then append lines through line and
 * iLine. Columns are aligned by padding names to the width from findLongestName with
 * addSpacesOrCut.
 */
package common.main;

import java.util.ArrayList;

import privaren.main.StudentInfo;

public abstract class CommonReportPlotter {

    protected final ArrayList<StudentInfo> studentInfos;
    protected final StringBuilder plot;

    public CommonReportPlotter(ArrayList<StudentInfo> studentInfos) {
        this.studentInfos = studentInfos;
        plot = new StringBuilder();
    }

    /**
     * The buffer is emptied first, so each report starts fresh. Index 0 prints "In Bearbeitung:
     * Abgabe  1 ", with two spaces because appendLine adds a space after every argument.
     */
    protected void clearAndPlotHeader(int submissionIndex) {
        plot.setLength(0);

        printHeadline("Allgemeine Informationen");
        line("In Bearbeitung: Abgabe ", submissionIndex + 1);
    }

    protected void printHeadline(String headline) {
        // The leading "\n" becomes its own empty line, so each headline is set off by a blank
        // line.
        line("\n--- " + headline + " ---");
    }

    /**
     * Measures the "lastName firstName" form and returns 0 for an empty list.
     */
    protected int findLongestName(ArrayList<StudentInfo> studentInfosToFindLongestNameIn) {
        int longest = 0;
        for (StudentInfo studentInfo : studentInfosToFindLongestNameIn) {
            final int length = (studentInfo.lastName + " " + studentInfo.firstName).length();
            if (length > longest){
                longest = length;
            }
        }
        return longest;
    }

    /**
     * The result always has exactly desiredLength characters. "abcdefghij" with 6 becomes
     * "abcdef", and with 12 it gets two spaces appended. A negative length makes substring throw.
     */
    protected String addSpacesOrCut(String text, int desiredLength) {
        int missingLength = desiredLength - text.length();
        // add space or cut
        if (missingLength > 0) {
            text += " ".repeat(missingLength);
        } else {
            text = text.substring(0, desiredLength);
        }
        return text;
    }

    protected void iLine(Object... text) {
        appendLine(2, text);
    }

    protected void line(Object... text) {
        appendLine(0, text);
    }

    /**
     * Every argument is followed by a space, so each line ends with one. String.indent adds the
     * indent to every line of a multi-line text and ends each line with "\n".
     */
    protected void appendLine(int indent, Object... text) {
        StringBuilder line = new StringBuilder();
        for (Object o : text) {
            line.append(o).append(" ");
        }
        plot.append(line.toString().indent(indent));
    }
}

/*
 * Checks how CommonReportPlotter.addSpacesOrCut fits a string to a column width, using an empty
 * anonymous subclass built on an empty list.
 */
package common.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class CommonReportPlotterTest {

    private final CommonReportPlotter plotter = new CommonReportPlotter(new ArrayList<>()) {
    };

    @Test
    void columnsArePaddedOrCutToTheirWidth() {
        // Traced: "Abc" at width 5 gains two spaces, "Abcdef" at 4 keeps its first four
        // characters, and an exact width leaves the string unchanged.
        assertEquals("Abc  ", plotter.addSpacesOrCut("Abc", 5));
        assertEquals("Abcd", plotter.addSpacesOrCut("Abcdef", 4));
        assertEquals("Abc", plotter.addSpacesOrCut("Abc", 3));
        // A negative width is not guarded and ends in StringIndexOutOfBoundsException.
        assertThrows(StringIndexOutOfBoundsException.class, () -> plotter.addSpacesOrCut("Abc", -1));
    }
}

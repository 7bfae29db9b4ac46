/*
 * TabDelimReader skips a line whose field count fits no record, so two of the three lines give
 * nodes. A six-field edge line whose last field is not a number throws NumberFormatException out
 * of the constructor.
 */
package meldeRex;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

public class MeldeRexTest {

    @Test
    public void skipsLinesOfOtherWidthsButRefusesMalformedNumbers() {
        TabDelimReader ok = new TabDelimReader(new BufferedReader(new StringReader(
                "n1\tA\tg\t1\t2\nthree\tfields\tonly\nn2\tB\tg\t3\t4\n")));
        assertEquals(2, ok.getNodes().size());
        try {
            new TabDelimReader(new BufferedReader(new StringReader("e1\tA-B\tbinds\tn1\tn2\tone\n")));
            throw new AssertionError("a non-numeric edge type was accepted");
        } catch (NumberFormatException expected) {
        }
    }
}

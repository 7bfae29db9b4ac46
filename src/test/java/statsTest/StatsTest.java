/*
 * Checks the numeric core on its own: FishersExactTest and ChiSquaredTest return a p-value from
 * getResult(), and AddFalseDiscoveryRate rewrites a table of rows with corrected p-values once
 * runBenjaminiHochberg() has run.
 */
package statsTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatsTest {

    @Test
    public void fishersExactIsTwoSidedHypergeometric() {
        // group of 4 holds 3 of the 4 true among 10: tables with x = 0, 3, 4 are no likelier
        assertEquals(40.0 / 210, new FishersExactTest(10, 4, 4, 3).getResult(), 1e-12);
        // Two hits in a group of four, with five of ten true, is the likeliest table at 100 of
        // 210, so every table counts and the result is 1.
        assertEquals(1.0, new FishersExactTest(10, 4, 5, 2).getResult(), 1e-12);
    }

    @Test
    public void fishersExactGivesMinusOneWithoutAnExactResult() {
        // A count of 3 cannot fit within a margin of 2, so no table exists.
        assertEquals(-1, new FishersExactTest(10, 2, 4, 3).getResult(), 0);
    }

    @Test
    public void chiSquaredWithAndWithoutYates() {
        assertEquals(0.0008581206663936747, new ChiSquaredTest(20, 80, 10, 90).getResult(), 1e-9);
        // an expected count below 10 switches on Yates' correction
        assertEquals(0.008465315131075634, new ChiSquaredTest(12, 10, 6, 16).getResult(), 1e-9);
    }

    @Test
    public void benjaminiHochbergAveragesTiesCapsAtOneAndSortsAscending() {
        Object[][] rows = {{"a", 0.05, null}, {"b", 0.02, null}, {"c", 0.01, null}, {"d", 0.02, null}};
        // The indexes name the label column, the raw p-value column and the column the corrected
        // value is written to as a string.
        AddFalseDiscoveryRate fdr = new AddFalseDiscoveryRate(rows, 0, 1, 2);
        fdr.runBenjaminiHochberg();
        Object[][] out = fdr.getResults();
        // Ranked c, b, d, a, each p times 4 over its rank gives 0.04, 0.04, 0.0267 and 0.05; tied
        // b and d share the average 0.0333 while c keeps 0.04.
        assertEquals("c", out[0][0]);
        assertEquals("a", out[3][0]);
        assertArrayEquals(new Object[]{"4E-2", "3.333333E-2", "3.333333E-2", "5E-2"},
                new Object[]{out[0][2], out[1][2], out[2][2], out[3][2]});

        Object[][] high = {{"x", 0.9, null}, {"y", 0.8, null}};
        AddFalseDiscoveryRate capped = new AddFalseDiscoveryRate(high, 0, 1, 2);
        capped.runBenjaminiHochberg();
        // y ranks first, and 0.8 times 2 gives 1.6, which is cut to 1.
        assertEquals("1", capped.getResults()[0][2]);
    }
}

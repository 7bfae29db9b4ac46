package statsTest;

/**
 * Fisher's exact test on the 2x2 table of a group against the rest of the population:
 * true and not true inside the group, true and not true outside it.
 * getResult gives the two-sided P-value, or -1 where no exact result can be had (a table
 * whose counts do not fit together, or one so large that its probabilities underflow), so
 * that the caller can fall back to the chi-squared test.
 */
public class FishersExactTest {

    private final int total;
    private final int totalTrue;
    private final int groupSize;
    private final int groupTrue;
    /**
     * logFactorials[n] holds log(n!) for n up to total.
     */
    private double[] logFactorials;

    /**
     * @param total - the size of the whole population
     * @param totalTrue - the true instances in the whole population
     * @param groupSize - the size of the group
     * @param groupTrue - the true instances in the group
     */
    public FishersExactTest(int total, int totalTrue, int groupSize, int groupTrue) {
        this.total = total;
        this.totalTrue = totalTrue;
        this.groupSize = groupSize;
        this.groupTrue = groupTrue;
    }

    /**
     * @return the two-sided P-value: the summed probability of every table with the same
     * margins that is no more likely than the observed one; -1 if there is no exact result
     */
    public double getResult() {
        if (groupTrue < 0 || groupTrue > groupSize || groupTrue > totalTrue
                || groupSize - groupTrue > total - totalTrue) {
            return -1;
        }
        logFactorials = new double[total + 1];
        for (int i = 2; i <= total; i++) {
            logFactorials[i] = logFactorials[i - 1] + Math.log(i);
        }
        // the group can hold between min and max of the true instances
        int min = Math.max(0, groupSize - (total - totalTrue));
        int max = Math.min(groupSize, totalTrue);
        double observed = probability(groupTrue);
        if (observed <= 0 || Double.isInfinite(observed) || Double.isNaN(observed)) {
            return -1;
        }
        double p = 0;
        for (int x = min; x <= max; x++) {
            double px = probability(x);
            // relative tolerance so that equally likely tables are not lost to rounding
            if (px <= observed * (1 + 1e-7)) {
                p += px;
            }
        }
        return Math.min(p, 1.0);
    }

    /**
     * Hypergeometric probability of x true instances in the group.
     */
    private double probability(int x) {
        return Math.exp(logChoose(totalTrue, x)
                + logChoose(total - totalTrue, groupSize - x)
                - logChoose(total, groupSize));
    }

    private double logChoose(int n, int k) {
        return logFactorials[n] - logFactorials[k] - logFactorials[n - k];
    }
}

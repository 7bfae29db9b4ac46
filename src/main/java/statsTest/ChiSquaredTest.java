package statsTest;

import cern.jet.random.ChiSquare;
import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

/**
 * Calculates the chi squared P-value of two discrete samples
 * in a 2x2 contingency table
 * Uses Yates Correction if either expected values < 10
 * Note observed values are always used for sample and non-sample
 **/
public class ChiSquaredTest {
    private final double expected_sample;
    private final double expected_nonSample;
    private final double observed_sample;
    private final double observed_nonSample;
    /**
     * Fixed at construction; getResult never changes it.
     */
    private boolean yatesCorrection = false;

    /**
     * Calculates the chi squared P-value of two discrete samples
     * in a 2x2 contingency table
     * Uses Yates Correction if either expected values < 10
     *@param observedSample - the observed true instances of the sample
     *@param observed_nonSample - the observed true instances of the non-sample
     *@param expected_sample - the expected true instances of the sample
     *@param expected_nonSample - the expected true instances of the non-sample
     */
    public ChiSquaredTest(double observedSample, double observed_nonSample,
        double expected_sample, double expected_nonSample) {
        observed_sample = observedSample;
        this.observed_nonSample = observed_nonSample;
        this.expected_sample = expected_sample;
        this.expected_nonSample = expected_nonSample;
        // Yates is used when either expected count is below 10, so expected counts of 6 and 14 use
        // it.
        if (expected_sample < 10 || expected_nonSample < 10)
            yatesCorrection = true;
    }

    /**
     * @return the P-Value of the test
     */
    public double getResult(){
        // if either expected value is < 10 use Yates Correction
        double x2_s, x2_ns;

        // calculate the input to the chi-squared distribution
        // without yate's continuity correction
        if (!yatesCorrection){
            // Only the two true-count cells enter the sum. An expected count of 0 makes its term
            // infinite or NaN.
            x2_s = (observed_sample - expected_sample) *
                (observed_sample - expected_sample) / expected_sample;
            x2_ns = (observed_nonSample - expected_nonSample) *
                (observed_nonSample - expected_nonSample) / expected_nonSample;
        }

        // calculate the input to the chi-squared distribution
        // with yate's continuity correction
        else{
            // Yates subtracts 0.5 from |O - E|, down to no less than 0, before squaring. Example:
            // O = 12, E = 6 gives 5.5 * 5.5 / 6, about 5.04.
            x2_s = Math.max(0, Math.abs(observed_sample - expected_sample) - 0.5) *
                Math.max(0, Math.abs(observed_sample - expected_sample) - 0.5) / expected_sample;
            x2_ns = Math.max(0, Math.abs(observed_nonSample - expected_nonSample) - 0.5) *
                Math.max(0, Math.abs(observed_nonSample - expected_nonSample) - 0.5) / expected_nonSample;
        }

        RandomEngine randomMT = new MersenneTwister();

        // calculate the P-Value
        ChiSquare cs = new ChiSquare(1.0, randomMT);
        // One degree of freedom for the two-cell sum; the upper tail 1 - cdf is the p-value.
        double d = 1 - cs.cdf(x2_s + x2_ns);
        return d;
    }

    /**
     * Runs the test on a fixed example
     *
     */
    public static void main(String[] args) {

        /** Observed vs Expected **/
        double os = 249;
        double ons = 1145;

        // With these counts the statistic is about 6.05 + 2.61 = 8.66, which prints roughly 0.003.
        double es = 290.94630192502535;
        double ens = 1091.6499999999999;

        ChiSquaredTest test = new ChiSquaredTest(os, ons, es, ens);
        System.out.println(test.getResult()+"");
    }
}

package statsTest;

import colt.ChiSquare;
import colt.MersenneTwister;
import colt.RandomEngine;

/**
 * This Class will use the Colt Mersenne Twister
 * to generate a Chi Squared Test
 *
 */
public class ChiSquaredTest {

	// Using doubles for potential of no whole number observations
	private final double expected_sample;
	private final double expected_nonSample;
	private final double observed_sample;
	private final double observed_nonSample;	
	
	// whether the Yates Correction is applied (when an expected count is below 10)
	private boolean yatesCorrection = false;

 	
 	/**
 	 * Have to supply this
 	 * count of GO terms for this gene vs all other genes.
 	 * 
 	 * These can be supplied as a double if an average of replicates has been done
 	 * 
 	 * @param observedSample
 	 * @param observed_nonSample
 	 * @param expected_sample
 	 * @param expected_nonSample
 	 */
 	public ChiSquaredTest(double observedSample, double observed_nonSample, double expected_sample, double expected_nonSample){
 		
 		observed_sample = observedSample;
 		this.observed_nonSample = observed_nonSample;
 		
 		this.expected_sample = expected_sample;
 		this.expected_nonSample = expected_nonSample;
 		
 		// check to see if Yates Correction required
 		if(expected_sample < 10 || expected_nonSample < 10){
 			yatesCorrection  = true;
 		}
 	}
 	
 	/**
 	 * Returns the upper-tail p value of the summed statistic with one degree of freedom.
 	 */
 	public double getResult(){

		RandomEngine randomMT = new MersenneTwister();
		// one degree of freedom
		ChiSquare cs = new ChiSquare(1, randomMT);
		
		
		double x2_s,x2_ns;
		// apply Yates Correction
		if(!yatesCorrection){
			// An expected count of 0 gives Infinity, or NaN if the observed count is also 0.
			x2_s 	= ((observed_sample - expected_sample) * (observed_sample - expected_sample)) / expected_sample;
			x2_ns 	= ((observed_nonSample - expected_nonSample) * (observed_nonSample - expected_nonSample)) / expected_nonSample;
		}else{
			x2_s 	= ((Math.abs(observed_sample - expected_sample) - 0.5) * (Math.abs(observed_sample - expected_sample) - 0.5)) / expected_sample;
			x2_ns 	= ((Math.abs(observed_nonSample - expected_nonSample) - 0.5) * (Math.abs(observed_nonSample - expected_nonSample) - 0.5)) / expected_nonSample;
		}
		
		// upper tail probability of the statistic
		double d = 1 - cs.cdf(x2_s+x2_ns);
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

package statsTest;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * An Interface for any two classes that come forward 
 * with a 2D array so the StatTable
 *
 */
public abstract class StatHandler {

	/**
	 * Will retrieve the the data from impl
	 * @return
	 */
	public abstract Object[][] getData();
	
	
	/**
	 * Will retrieve the column donte by impl
	 * @return
	 */
	public abstract Object[] getColumnNames();
	
	
	/**
	 * For the object to build its results stuff
	 */
	public abstract void process();
	
	/**
	 * Method to format the result as a string
	 * @param result
	 * @return
	 */
	protected static String formatResult(double result){
		
		// NaN fails this test and is passed on to be formatted.
		if(result >= 1.0){ // ensure that any result greater than 1 is represented by that
			return "1";
		}
		
		// This is the default locale's number instance, so the decimal separator follows that
		// locale.
		NumberFormat nf = NumberFormat.getNumberInstance();
		DecimalFormat df = (DecimalFormat) nf;
		df.applyPattern("#.######E0");
				
		// Values just under 1 can round to "1E0" with this pattern.
		String s = df.format(result);
		
		// so that it cant be saved to file as '1E0'
		if(s.equals("1E0")){
			return "1";
		}
		return s;
	}
	
	/**
	 * Method to get the indicator
	 * @param result
	 * @param groupTrue
	 * @param totalTrue
	 * @param expectedTrue
	 * @return
	 */
	protected static String getIndicator(double result, double groupTrue, double totalTrue, double expectedTrue) {
		
		// boolean to determine if '+-' is needed
	 	boolean plusMinus = false;
	 	
	 	
	 	// Gives "+-" when nothing was seen at all, or when both counts are non-zero and the
	 	// observed count equals the expected one.
	 	if(groupTrue == 0 && totalTrue== 0){ // neither observed nor expected
	 		plusMinus = true;
	 	}else if( totalTrue != 0 && groupTrue != 0){ // something was seen and replicated
	 		if( expectedTrue == groupTrue ){ // so make an indicator sure 
	 			plusMinus = true; 
	 		}
	 	}
	 	
	 	// DETERMINE IF UP OR DOWN REGULATED
	 	StringBuffer indicator = new StringBuffer();
	 	// The sign is doubled for p up to 0.05 and tripled for p up to 0.001 or NaN, and "+-" is
	 	// never repeated. For example, groupTrue 5, expectedTrue 2 and p 0.0005 give "+++".
	 	if(plusMinus){
	 		indicator.append("+-");
	 	}else{
	 		if(groupTrue > expectedTrue){ // more seen in the group than expected
	 			indicator.append("+");
	 		}else{
	 			indicator.append("-");
	 		}
	 	}
	 	
	 	// slightly felxible threhold for p-Value
	 	// ++++++++++++++++++++++++++++++++++++++
	 	if(result <= 0.05 & result > 0.001 & !indicator.toString().contains("+-")){
	 		indicator.append(indicator.toString());
	 	}else if (result <= 0.001 & !indicator.toString().contains("+-")){
	 		String app = indicator.toString() + "" + indicator.toString();
	 		indicator.append(app);
	 	}
	 	else if(Double.isNaN(result) & !indicator.toString().contains("+-")){// an undefined result is treated as most significant
	 		String app = indicator.toString() + "" + indicator.toString();
	 		indicator.append(app);
	 	}
	 	// ++++++++++++++++++++++++++++++++++++++
	 	return indicator.toString();
	}
	
	/**
	 * For Use parsing results that may not be in double format
	 * Method to format the result as a string
	 * @param object
	 * @return
	 */
	public static Object formatResult(Object object){
		// Accepts any object whose text parses as a double, including an already formatted result.
		// Anything else throws NumberFormatException.
		double d = Double.parseDouble(object.toString());
		return formatResult(d);
	}
}

package statsTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class to do the Benjamini Hochberg procedure on a set of results
 * and return the adjusted p value
 *
 */
public class AddFalseDiscoveryRate{

	/**
	 * To represent each row as a cache
	 */
	private Map<String, Double[]> calculated;
	
	/**
	 * Collection of all the results
	 */
	private final Object[][] dataArray;	
	private final int nameCol;
	private final int pValCol;
	private final int fdrCol;
	private final int width;
	
	private List<CustomEntry> customEntries;
	
	
	public AddFalseDiscoveryRate (Object[][] dataArray, int nameCol, int pValCol, int fdrCol){
		this.dataArray = dataArray;
		this.nameCol = nameCol;
		this.pValCol = pValCol;
		this.fdrCol = fdrCol;
		// Width comes from the first row. An empty array throws here, and all rows are assumed to
		// be equally wide.
		width = dataArray[0].length;
	}
	
	/**
	 * Main driver to run the Benjamini Hochberg procedure
	 */
	public void runBenjaminiHochberg(){
		customEntries = convert();
		
		// The largest p comes first, so i is 0 there and its fdr equals p. The smallest p is
		// multiplied by n.
		Collections.sort(customEntries, Collections.reverseOrder()); // sort in reverse so we can read it from Bottom
		addFdr(customEntries);
		Collections.sort(customEntries, Collections.reverseOrder()); // sort in reverse so we can read it from the top
	}
	
	/**
	 * after sorting, calculate the fdr value and add it into the list
	 */
	private void addFdr(List<CustomEntry> customEntries){
		
		// assume an ordered array
		Iterator<CustomEntry> it = customEntries.iterator();
		double i = 0; // counts from the largest p-value downwards
		while(it.hasNext()){ // so i = 0 at the first entry
			CustomEntry ce = it.next();
				
			double pValue = Double.parseDouble(ce.getData(pValCol).toString());
			double n = customEntries.size();
			
			// Example with n = 4 and p = 0.04, 0.03, 0.02, 0.01 in that order: each gives 0.04
			// (0.03 x 4/3, 0.02 x 4/2, 0.01 x 4/1).
			Double fdr = pValue  *  (n / (n - i) );
			ce.putData(fdr, fdrCol);
			i++;
		}
		
		
		// if p values are the same, average up the fdr values
		it = customEntries.iterator();
		ArrayList<CustomEntry> toAlter = new ArrayList<CustomEntry>();
		double p = 0;
		double fdr = 0;
		// Equal p values sit next to each other after sorting, and each run gets its mean fdr. For
		// example, n = 2 with both p = 0.03 gives 0.03 and 0.06, which average to 0.045. Starting
		// at -1 makes the first row open a new run.
		double lastP = -1;
		double totalFdr=0;
		while(it.hasNext()){ 
			CustomEntry ce = it.next();
			p = Double.parseDouble(ce.getData(pValCol).toString());
			fdr = Double.parseDouble(ce.getData(fdrCol).toString());
			// see if the previous p value was the same
			if(lastP != p){ /** new p value so we found a different p **/
				if(lastP != p && toAlter.size() > 1){ /** last size is bigger than 1 so we have some values to average
													**/
					double fdrAverage = totalFdr / toAlter.size(); /** alter all of the previous values **/
					for(CustomEntry changeCe: toAlter){	
						changeCe.putData(fdrAverage, fdrCol);
					}
					toAlter.clear(); /** reset the list **/
					totalFdr=0;
				}else{
					toAlter.clear();
					totalFdr=0;
				}
			}
			totalFdr += fdr; /**add this fdr value to the running total**/
			toAlter.add(ce);
			lastP = p;
		}
		
		if(toAlter.size() > 1){ /**close off the repetition**/
			double fdrAverage = totalFdr / toAlter.size(); /** alter all of the previous values **/
			for(CustomEntry changeCe: toAlter){	
				changeCe.putData(fdrAverage, fdrCol);
			}
		}
		
		// cap the fdr values at 1
		it = customEntries.iterator();
		while(it.hasNext()){
			CustomEntry ce = it.next();
			fdr = Double.parseDouble(ce.getData(fdrCol).toString());
			// Capping happens after averaging, so a mean above 1 is also cut to 1.
			if(fdr > 1){
				ce.putData(new Double(1.0), fdrCol);
			}
		}
		
	}
	
	/**
	 * So we can sort on p-value ; so convert our array into entries sorted on pValCol
	 */
	private List<CustomEntry> convert(){
		
		List<CustomEntry> list = new ArrayList<CustomEntry>();
		for(int i = 0; i < dataArray.length; i++){
			
			// might have a Not a Number
			if(!isNumeric(dataArray[i][pValCol].toString())){
				// Non-numeric p values such as NaN become 0.0. This is written back into the
				// caller's array, so these rows sort last.
				dataArray[i][pValCol] = new Double(0.0);
			}
			
			CustomEntry ce = new CustomEntry(dataArray[i], pValCol);
			list.add(ce);
		}
		return list;
	}
	
	/**
	 * Getter for string to cooerce into JTable to apear
	 */
	public Object[][] getResults(){
		// Needs runBenjaminiHochberg first. The rows are the caller's own arrays, so formatting
		// the fdr column also changes dataArray.
		Object[][] data = new Object[customEntries.size()][width];				
		Iterator<CustomEntry> it = customEntries.iterator();
		int i = 0;
		while(it.hasNext()){
			CustomEntry ce = it.next();
			data[i] = ce.getData();
			i++;
		}
		data = formatFDR(data);
		return data;
	}
	
	private Object[][] formatFDR(Object[][] data) {
		for(int i = 0; i < customEntries.size(); i++){
			data[i][fdrCol] = StatHandler.formatResult(data[i][fdrCol]);
		}
		return data;
	}

	/**
	 * For checking for weird strings that arent numbers
	 */
	public static boolean isNumeric(String input){
    	boolean okay = true;
    	for(int i=0; i < input.length(); i++){
        	// Accepts only digits, '-', '.' and 'E', so "NaN" and "+1" fail. "1-2" passes here but
        	// parseDouble rejects it.
        	if( (input.charAt(i)<'-' || input.charAt(i) > '9' && input.charAt(i)!= 'E') || input.charAt(i)=='/')
            	okay = false;
    	}
    	return okay;
  }
}

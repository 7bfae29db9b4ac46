package statsTest;

/**
 * Class to store all the row data in an Object Array
 *
 *
 */
public class CustomEntry implements Comparable{
    
    /**
     * Stores the row from a result set obtained by using the 'calculate'
     */
    private final Object[] data;
    private final int sortCol; // allow a different sort column to be set
    
    public CustomEntry(Object[] data, int sortCol){
        // The row is kept by reference, so putData changes the caller's array.
        this.data = data;
        this.sortCol = sortCol;
    }

    public Object[] getData() {
    	return data;
    }
    
    public Object getData(int column) {
    	return data[column];
    }
    
	public void putData(Object toAdd, int column) {
		this.data[column] = toAdd;
	}
	
    /**
     * Compares the values of the sort column; NaN values sort last
     * @return
     */
    public int compareTo(CustomEntry ce) {
    	// Each comparison parses the cell's text, and non-numeric text throws
    	// NumberFormatException.
    	Double thisDoubleVal = Double.parseDouble(data[sortCol].toString()); 
    	double thisVal = thisDoubleVal;
        
    	// comparison to see if anotherVal is less than this
        Double anotherDoubleVal = Double.parseDouble(ce.getData()[sortCol].toString());
        // both NaN are treated as equal
        if(thisDoubleVal.isNaN() && anotherDoubleVal.isNaN()){
        	return 0;
        }
        // if not This is first
        else if(anotherDoubleVal.isNaN()){
        	// NaN counts as largest, so it sorts last in ascending order and first under
        	// Collections.reverseOrder.
        	return -1;
        }
        // if this is NaN the other is first
        else if(thisDoubleVal.isNaN()){
        	return 1;
        }
        
        double anotherVal = anotherDoubleVal;
        // these both have values, so compare
        return (thisVal > anotherVal ? 1: (thisVal == anotherVal ? 0: -1));
    }

	public int compareTo(Object o) {
		// Anything other than a CustomEntry fails with ClassCastException.
		return compareTo((CustomEntry) o);
	}
}

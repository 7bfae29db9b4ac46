/*
 * Computes Benjamini-Hochberg false discovery rates for the rows of a table and writes them into a
 * chosen column. runBenjaminiHochberg wraps each row in a CustomEntry keyed on the p-value column.
 * It sorts the entries in the reverse of CustomEntry's natural order and assigns each an fdr.
 * Entries that share a p-value get the average of their fdrs, and every fdr is capped at 1. The
 * entries are then re-sorted in natural order. runBenjaminiHochberg must run before getResults,
 * which reads the entry list it builds.
 */
package statsTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddFalseDiscoveryRate {
    
    private Map<String,Double[]> calculated;
    private final Object[][] dataArray;
    private final int nameCol;
    private final int pValCol;
    private final int fdrCol;
    private final int width;
    private List<CustomEntry> customEntries;
    
    public AddFalseDiscoveryRate(Object[][] dataArray, int nameCol, int pValCol, 
            int fdrCol){
        this.dataArray = dataArray;
        this.nameCol = nameCol;
        this.pValCol = pValCol;
        this.fdrCol = fdrCol;
        // Row width comes from the first row, so the table needs at least one row.
        width = dataArray[0].length;
    }
    
    public void runBenjaminiHochberg(){
        customEntries = convert();
        
        // sort descending
        Collections.sort(customEntries, Collections.reverseOrder());
        addFdr(customEntries);
        
        // sort ascending
        Collections.sort(customEntries);
    }
    
    private void addFdr(List<CustomEntry> customEntries){
        // sets fdr for every entry, then fixes fdr for values with same p-value
        Iterator<CustomEntry> it = customEntries.iterator();
        double n = customEntries.size();
        double i = 0;
        
        // set initial fdr scores
        while (it.hasNext()){
            CustomEntry ce = it.next();
            double pValue = Double.parseDouble(ce.getData(pValCol).toString());
            // The factor grows as i walks down the list, for example p = 0.03 at i = 2 with n = 4
            // gives 0.03 * 4 / 2 = 0.06.
            Double fdr = pValue * (n/(n-i));
            ce.putData(fdr, fdrCol);
            i++;
        }
        
        // fix values with same p-value
        it = customEntries.iterator();
        ArrayList<CustomEntry> toAlter = new ArrayList<>(); 
        double p = 0;
        double fdr = 0;
        // Starting at -1 makes the first entry open a new run, since no p-value equals it.
        double lastP = -1;
        double totalFdr = 0;
        while (it.hasNext()){
            CustomEntry ce = it.next();
            p = Double.parseDouble(ce.getData(pValCol).toString());
            fdr = Double.parseDouble(ce.getData(fdrCol).toString());
            
            // if the last p value is not the same fix all previous values
            if (lastP != p) {
                if (lastP != p && toAlter.size() > 1){
                    double fdrAverage = totalFdr / toAlter.size();
                    for (CustomEntry changeCe : toAlter){
                        changeCe.putData(fdrAverage, fdrCol);
                    }
                    toAlter.clear();
                    totalFdr = 0;
                }
                
                // otherwise ignore
                else{
                    toAlter.clear();
                    totalFdr = 0;
                }
                
            }
            
            totalFdr += fdr;
            toAlter.add(ce);
            lastP = p;
        }
        
        // fix the last entries that match p values
        if (toAlter.size() > 1){
            double fdrAverage = totalFdr / toAlter.size();
                for (CustomEntry changeCe : toAlter){
                    changeCe.putData(fdrAverage, fdrCol);
                }
        }
        
        // make sure fdr is not higher than 1
        it = customEntries.iterator();
        while (it.hasNext()){
            CustomEntry ce = it.next();
            fdr = Double.parseDouble(ce.getData(fdrCol).toString());
            // The n/(n-i) factor can push p above 1, so values are clamped.
            if (fdr > 1){
                ce.putData(new Double(1), fdrCol);
            }
        }
    }
    
    private List<CustomEntry> convert(){
        List<CustomEntry> list = new ArrayList<>();
        for (int i = 0; i < dataArray.length; i++){
            // Non-numeric p-values are overwritten with 0 in the caller's array itself, so later
            // parsing cannot fail.
            if (!isNumeric(dataArray[i][pValCol].toString())){
                dataArray[i][pValCol] = new Double(0);
            }
            CustomEntry ce = new CustomEntry(dataArray[i],pValCol);
            list.add(ce);
        }
        return list;
    }
    
    public Object[][] getResults(){
        Object[][] data = new Object[customEntries.size()][width];
        Iterator<CustomEntry> it = customEntries.iterator();
        int i = 0;
        while (it.hasNext()){
            CustomEntry ce = it.next();
            // Rows come out in the ascending order left by runBenjaminiHochberg, not the input
            // order.
            data[i] = ce.getData();
            i++;
        }
        
        // format fdr values
        data = formatFDR(data);
        
        return data;
    }
    
    private Object[][] formatFDR(Object[][] data){
        for (int i = 0; i < customEntries.size(); i++){
            // Only the fdr column is formatted, and the other columns keep their stored values.
            data[i][fdrCol] = StatHandler.formatResult(data[i][fdrCol]);
        }
        return data;
    }
    
    /**
     * Evaluates as c < '-' || (c > '9' && c != 'E') || c == '/', since && binds tighter than ||. An
     * empty string returns true.
     */
    public static boolean isNumeric(String input){
        boolean okay = true;
        for (int i = 0; i < input.length(); i++){
            if (input.charAt(i) < '-' || input.charAt(i) > '9' 
                    && input.charAt(i) != 'E' || input.charAt(i) == '/'){
                okay = false;
            }
        }
        return okay;
    }
}

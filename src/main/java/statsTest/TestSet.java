/*
 * Runs an enrichment test for a group of nodes or edges against one network annotation, giving one
 * table row per distinct annotation value. process() picks one of four counting routines from the
 * input type and from whether the annotation sits on nodes or edges. Each routine fills the shared
 * columnNames and data fields: for every value it counts the graph items that carry it overall and
 * inside the group, then scores those counts with Fisher's exact test, or with a chi-squared test
 * when Fisher's returns -1. process() then rewrites data with a Benjamini-Hochberg correction and
 * a representation indicator, so getColumnNames and getData return null until process() has run.
 */
package statsTest;

import java.util.Map;
import java.util.Vector;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.EdgeList;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

import monkey.AnnotationStore;
import monkey.EdgeAnnotation;
import monkey.NetworkAnnotation;
import monkey.NodeAnnotation;

public class TestSet extends StatHandler {
    
    private final Graph graph;//This is THE graph
    private final AnnotationStore store;
    private final NetworkAnnotation networkAnnot;
    /**
     * The constructor that was called sets only one of nodesOfGroup and edgesOfGroup; the other
     * stays null. inputType must match that constructor (4 for the node list, 5 for the edge
     * list), because each counting routine calls size() and contains() on the list it needs.
     */
    private NodeList nodesOfGroup;
    private EdgeList edgesOfGroup;
    private final int inputType;
    private Object[] columnNames;
    /**
     * One row per distinct annotation value and seven columns, in the order that setColumnNames
     * labels them; column 6 is filled by the FDR step, not by the counting routines.
     */
    private Object[][] data;
    private final String groupName;
    /**
     * Read once from the annotation. When true, each item's annotation is a Vector of strings and
     * an item matches a value if the Vector contains it; otherwise the annotation's toString()
     * must equal the value.
     */
    private final boolean multi;
    private final int fisher = 0;
    
    
    public TestSet(Graph graph, AnnotationStore store, NetworkAnnotation na, NodeList nodesOfGroup, int inputType, String groupName){
        this.graph = graph;
        this.store = store;
        this.networkAnnot = na;
        this.nodesOfGroup = nodesOfGroup;
        this.inputType = inputType;
        this.groupName = groupName;
        this.multi = na.isMulti();
    }
    
    public TestSet(Graph graph, AnnotationStore store, NetworkAnnotation na, EdgeList edgesOfGroup, int inputType, String groupName){
        this.graph = graph;
        this.store = store;
        this.networkAnnot = na;
        this.edgesOfGroup = edgesOfGroup;
        this.inputType = inputType;
        this.groupName = groupName;
        this.multi = na.isMulti();
    }
    
    /**
     * Collects each distinct value in order of first appearance, and that order becomes the row
     * order of data. In multi mode the Vectors are flattened, so an item annotated [a, b] and
     * another annotated [b, c] give a, b, c.
     */
    private Vector<String> getAnnotValues(){
        Map<Object, Object> results = networkAnnot.getAllResults();
        Vector<String> annotValues = new Vector<String>();
        if(multi){
            for(Object s : results.values()){
                Vector<String> v = (Vector) s;
                for(String value : v){
                    if(!annotValues.contains(value))
                        annotValues.add(value);
                }
            }
        }else{
            for(Object s : results.values()){
                if(!annotValues.contains(s.toString()))
                    annotValues.add(s.toString());
            }
        }
        return annotValues;
    }
    
    @Override
    public void process(){
        //5 = edge input, 4 = node input
        if (inputType == 5){
            processEdgeInput();
        }else if(inputType == 4){
            processNodeInput();
        }
        // Order matters: the correction reads the p values already written to column 5, and
        // addIndicators reads the corrected value that this step puts in column 6.
        data = doFDR(data);
        data = addIndicators(data);
        
    }
    private Object[][] doFDR(Object[][] dataArray){
        // Columns 0, 5 and 6 are the annotation value, P Value and Corrected columns as labelled
        // by setColumnNames.
        AddFalseDiscoveryRate fdr = new AddFalseDiscoveryRate(dataArray, 0, 5, 6);
        fdr.runBenjaminiHochberg();
        return fdr.getResults();
    }
    
    private Object[][] addIndicators(Object[][] dataArray){
        for (int i = 0; i < dataArray.length; i++) {
            // Columns 1 and 2 hold text like "12\n/40". Splitting on "/" leaves "12\n", which
            // Double.parseDouble accepts because it trims surrounding whitespace.
            double result = Double.parseDouble(dataArray[i][6].toString());
            double totalTrue = Double.parseDouble(dataArray[i][1].toString().split("/")[0]);
            double total = Double.parseDouble(dataArray[i][1].toString().split("/")[1]);
            double groupTrue = Double.parseDouble(dataArray[i][2].toString().split("/")[0]);
            double groupSize = Double.parseDouble(dataArray[i][2].toString().split("/")[1]);
            // The group count that the overall rate would predict. For example, with 12 of 40
            // items annotated and a group of 5, the expected count is 12/40*5 = 1.5, and this is
            // compared with the group's observed count.
            double expected = (totalTrue/total)*groupSize;
            // Column 4 gets whatever getIndicator derives from the corrected p value, the observed
            // group count, the overall count and the expected count.
            dataArray[i][4] = getIndicator(result, groupTrue, totalTrue, expected);
        }
        return dataArray;
    }
    
    private void processEdgeInput(){
        if(networkAnnot.isNodeAnnotation()){
            processEdgesWithNodeAnnot();
        }else{
            processEdgesWithEdgeAnnot();
        } 
    }
    
    private void processNodeInput(){
        if(networkAnnot.isNodeAnnotation()){
            processNodesWithNodeAnnot();
        }else{
            processNodesWithEdgeAnnot();
        }
    }
    
    private void setColumnNames(NetworkAnnotation na){
        columnNames = new Object[7];
        columnNames[0] = na.getLabel();
        columnNames[1] = "Total True:";
        columnNames[2] = groupName + " True:";
        columnNames[3] = "Test Type:";
        columnNames[4] = "Representation:";
        columnNames[5] = "P Value:";
        columnNames[6] = "Corrected:";
    }
    
    /**
     * Compares only the annotated counts, split into inside and outside the group, against the
     * counts that the overall rate predicts. Using totalSize 40, totalTrue 12, groupSize 5 and
     * groupTrue 3: observed2 = 9, the rate is 0.3, expect1 = 1.5 and expect2 = 10.5.
     */
    private void doChiSquare(double totalSize, double totalTrue, double groupSize, double groupTrue, int counter) {
        double observed2 = totalTrue-groupTrue;

        //Expected values:
        double expectRatio = totalTrue / totalSize;
        double expect1 = groupSize * expectRatio;
        double expect2 = (totalSize-groupSize) * expectRatio;

        //Get Chi-Square result
        ChiSquaredTest cst = new ChiSquaredTest(groupTrue, observed2, expect1, expect2);
        // The statistic is written to column 5 and then goes through the same FDR and indicator
        // steps as a Fisher result.
        double result = cst.getResult();

        data[counter][3] = "Chi-Squared";
        data[counter][5] = formatResult(result);
    }
        
    /**
     * The background is every edge in the graph, and an edge counts for a value when its own
     * annotation carries that value. The graph is scanned once per distinct value, so the cost
     * grows with values times edges.
     */
    private void processEdgesWithEdgeAnnot(){
        //Initialize the size variables for the entire graph and for the group:
        int groupSize = edgesOfGroup.size();
        int totalSize = graph.countEdges();
        //We know the AnnotationType is an EdgeAnnotation type so we can cast. 
        EdgeAnnotation ea = (EdgeAnnotation) networkAnnot;
        setColumnNames(ea);
        //Determine how many different kinds of values exist for this annotation
        Vector<String> annotValues = getAnnotValues();
        //Initialize the data Object[][] with number of rows equal to the number of different annotValues:
        data = new Object[annotValues.size()][7];
        int annotValueCounter = 0;
        for (String annotValue : annotValues) {
            Integer totalTrue = 0;
            Integer groupTrue = 0;
            EdgeCursor c = graph.edges();
            while(c.ok()){
                Edge e = c.edge();
                if(multi){
                    Vector edgeAnnotValue = (Vector) ea.get(e);
                    // A null or empty Vector means the edge has no annotation and it is skipped.
                    if(edgeAnnotValue != null && edgeAnnotValue.size() > 0 && edgeAnnotValue.contains(annotValue)){
                        totalTrue++;
                        if(edgesOfGroup.contains(e))
                            groupTrue++;
                    }
                }else{
                    // Non-multi annotations are compared as strings, matching the toString() form
                    // that getAnnotValues collected.
                    String edgeAnnotValue = ea.get(e) != null ? ea.get(e).toString() : null;
                    if(edgeAnnotValue != null && edgeAnnotValue.equals(annotValue)){
                        totalTrue++;
                        if(edgesOfGroup.contains(e))
                            groupTrue++;
                    }
                }
                c.next();//move the cursor along the list
            }//end while(c.ok())
            data[annotValueCounter][0] = annotValue;
            // totalSize here is the full edge count, including edges with no annotation at all.
            data[annotValueCounter][1] = totalTrue + "\n/" + totalSize;
            data[annotValueCounter][2] = groupTrue + "\n/" + groupSize;
            double result = (new FishersExactTest(totalSize, totalTrue, groupSize, groupTrue)).getResult();
            // -1 is the only value that sends a row to the chi-squared fallback. Either branch
            // fills columns 3 and 5 of the same row.
            if(result != -1){
                data[annotValueCounter][5] = formatResult(result);
                data[annotValueCounter][3] = "Fisher's Exact";
            }else{
                doChiSquare(totalSize, totalTrue, groupSize, groupTrue, annotValueCounter);
            }
            annotValueCounter++;
        }//end annotValues for loop
    }
    
    /**
     * An edge counts for a value when its source or its target node carries that value. The
     * background is still every edge in the graph.
     */
    private void processEdgesWithNodeAnnot(){
        //Initialize the size variables for the entire graph and for the group:
        int groupSize = edgesOfGroup.size();
        int totalSize = graph.countEdges();
        //We know the AnnotationType is an NodeAnnotation type so we can cast. 
        NodeAnnotation na = (NodeAnnotation) this.networkAnnot;
        setColumnNames(na);
        //Determine how many different kinds of values exist for this annotation
        Vector<String> annotValues = getAnnotValues();
        //Initialize the data Object[][] with number of rows equal to the number of different annotValues:
        data = new Object[annotValues.size()][7];
        int annotValueCounter = 0;
        for (String annotValue : annotValues) {
            Integer totalTrue = 0;
            Integer groupTrue = 0;
            EdgeCursor c = graph.edges();
            while(c.ok()){
                Edge e = c.edge();
                Node source = e.source();
                Node target = e.target();
                if(multi){
                    Vector annotSource = (Vector) na.get(source);
                    Vector annotTarget = (Vector) na.get(target);
                    // Stops an edge from being counted twice. An edge whose two endpoints both
                    // carry "x" adds 1 to totalTrue, not 2.
                    boolean added = false;
                    if(annotSource != null && annotSource.size() > 0 && annotSource.contains(annotValue)){
                        totalTrue++;
                        added = true;
                        if(edgesOfGroup.contains(e))
                            groupTrue++;
                    }
                    // The target is checked only when the source did not match, so groupTrue grows
                    // at most once per edge, the same as totalTrue.
                    if(!added && annotTarget != null && annotTarget.size() > 0 && annotTarget.contains(annotValue)){
                        totalTrue++;
                        if(edgesOfGroup.contains(e))
                            groupTrue++;
                    }
                }else{
                    String annotSource = null;
                    if(na.get(source) != null)
                        annotSource = na.get(source).toString();
                    String annotTarget = null;
                    if(na.get(target) != null)
                        annotTarget = na.get(target).toString();
                    boolean added = false;
                    if(annotSource != null && annotSource.equals(annotValue)){
                        totalTrue++;
                        added = true;
                        if(edgesOfGroup.contains(e))
                            groupTrue++;
                    }
                    if(!added && annotTarget != null && annotTarget.equals(annotValue)){
                        totalTrue++;
                        if(edgesOfGroup.contains(e))
                            groupTrue++;
                    }
                }
                c.next();//move the cursor along the list
            }//end while(c.ok())
            data[annotValueCounter][0] = annotValue;
            data[annotValueCounter][1] = totalTrue + "\n/" + totalSize;
            data[annotValueCounter][2] = groupTrue + "\n/" + groupSize;
            double result = (new FishersExactTest(totalSize, totalTrue, groupSize, groupTrue)).getResult();
            if(result != -1){
                data[annotValueCounter][5] = formatResult(result);
                data[annotValueCounter][3] = "Fisher's Exact";
            }else{
                doChiSquare(totalSize, totalTrue, groupSize, groupTrue, annotValueCounter);
            }
            annotValueCounter++;
        }//end annotValues for loop
    }
    
    /**
     * Counts nodes whose own annotation carries each value, against every node in the graph.
     */
    private void processNodesWithNodeAnnot() {
        //Initialize the size variables for the entire graph and for the group:
        int groupSize = nodesOfGroup.size();
        int totalSize = graph.countNodes();
        //We know the AnnotationType is an NodeAnnotation type so we can cast.
        NodeAnnotation na = (NodeAnnotation) this.networkAnnot;
        setColumnNames(na);
        //Determine how many different kinds of values exist for this annotation
        Vector<String> annotValues = getAnnotValues();
        //Initialize the data Object[][] with number of rows equal to the number of different annotValues:
        data = new Object[annotValues.size()][7];
        int annotValueCounter = 0;
        for (String annotValue : annotValues) {
            Integer totalTrue = 0;
            Integer groupTrue = 0;
            NodeCursor c = graph.nodes();
            while(c.ok()){
                Node n = c.node();
                if(multi){
                    Vector nodeAnnotValue = (Vector)na.get(n);
                    // No size check is needed here, because contains on an empty Vector is false.
                    if(nodeAnnotValue != null && nodeAnnotValue.contains(annotValue)){
                        totalTrue++;
                        if(nodesOfGroup.contains(n))
                            groupTrue++;
                    }
                }else{
                    // Unannotated nodes still count toward totalSize but never toward totalTrue.
                    if(na.get(n) != null){
                        String nodeAnnotValue = na.get(n).toString();
                        if(nodeAnnotValue.equals(annotValue)){
                            totalTrue++;
                            if(nodesOfGroup.contains(n))
                                groupTrue++;
                        }
                    }
                }
                c.next();//move the cursor along the list
            }//end while(c.ok())
            data[annotValueCounter][0] = annotValue;
            data[annotValueCounter][1] = totalTrue + "\n/" + totalSize;
            data[annotValueCounter][2] = groupTrue + "\n/" + groupSize;
            double result = (new FishersExactTest(totalSize, totalTrue, groupSize, groupTrue)).getResult();
            if(result != -1){
                data[annotValueCounter][5] = formatResult(result);
                data[annotValueCounter][3] = "Fisher's Exact";
            }else{
                doChiSquare(totalSize, totalTrue, groupSize, groupTrue, annotValueCounter);
            }
            annotValueCounter++;
        }//end annotValues for loop
    }
    
    /**
     * A node counts for a value when at least one of its edges carries that value. A node with no
     * edges, or with only unannotated edges, counts only toward totalSize.
     */
    private void processNodesWithEdgeAnnot(){
        //Initialize the size variables for the entire graph and for the group:
        int groupSize = nodesOfGroup.size();
        int totalSize = graph.countNodes();
        
        //We know the AnnotationType is an EdgeAnnotation type so we can cast.
        EdgeAnnotation ea = (EdgeAnnotation) this.networkAnnot;
        setColumnNames(ea);
        //Determine how many different kinds of values exist for this annotation:
        Vector<String> annotValues = getAnnotValues();
        //Initialize the data Object[][] with number of rows equal to the number of different annotValues:
        data = new Object[annotValues.size()][7];
        int annotValueCounter = 0;
        for (String annotValue : annotValues) {
            Integer totalTrue = 0;
            Integer groupTrue = 0;
            NodeCursor c = graph.nodes();
            while(c.ok()){
                Node n = c.node();
                // A node with several matching edges is still counted once, since the helper
                // returns on the first match.
                if(nodeHasIncidenceOfEdgeWithAnnot(n, annotValue, ea)){
                    totalTrue++;
                    if(nodesOfGroup.contains(n))
                        groupTrue++;
                }
                c.next();//move the cursor along the list
            }//end while(c.ok())
            data[annotValueCounter][0] = annotValue;
            data[annotValueCounter][1] = totalTrue + "\n/" + totalSize;
            data[annotValueCounter][2] = groupTrue + "\n/" + groupSize;
            double result = (new FishersExactTest(totalSize, totalTrue, groupSize, groupTrue)).getResult();
            if(result != -1){
                data[annotValueCounter][5] = formatResult(result);
                data[annotValueCounter][3] = "Fisher's Exact";
            }else{
                doChiSquare(totalSize, totalTrue, groupSize, groupTrue, annotValueCounter);
            }
            annotValueCounter++;
        }//end annotValues for loop
    }
    
    /**
     * Walks the edges that n.edges() yields and returns true on the first match, false if none
     * match. ea is the same object as networkAnnot, so ea.isMulti() agrees with the multi field.
     */
    private boolean nodeHasIncidenceOfEdgeWithAnnot(Node n, String annotValue, EdgeAnnotation ea){
        EdgeCursor ec = n.edges();
        while(ec.ok()){
            Edge e = ec.edge();
            if(ea.isMulti()){
                Vector v = (Vector) ea.get(e);
                // A null or empty Vector means the edge is unannotated, so the scan moves on to
                // the next edge.
                if(v != null && v.size() > 0 && v.contains(annotValue))
                    return true;
            }else{
                if(ea.get(e) != null){
                    String annot = ea.get(e).toString();
                    if(annot.equals(annotValue)){
                        return true;
                    }
                }
            }
        // The cursor must advance on every pass that does not return, or the loop would keep
        // testing the same edge.
        ec.next();
        }
        return false;
    }
    
    @Override
    public Object[] getColumnNames(){
        return columnNames;
    }
    
    @Override
    public Object[][] getData(){
        return data;
    }
}//end Class

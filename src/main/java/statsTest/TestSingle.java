package statsTest;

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
import monkey.QueryType;

/**
 * provides statistical analysis of a single annotation and edge/node set
 * **/
public class TestSingle extends StatHandler{

    // graph
    private final Graph graph;

    // annotations
    private final AnnotationStore store;
    private final NetworkAnnotation networkAnnot;

    // group data
    private NodeList nodesOfGroup;
    /**
     * Only one of nodesOfGroup and edgesOfGroup is set, depending on the constructor. So inputType
     * must be 5 with an EdgeList and 4 with a NodeList.
     */
    private EdgeList edgesOfGroup;
    private final int inputType;
    private final String limit;
    private final QueryType queryType;
    private Object[] columnNames;
    /**
     * A single result row whose six cells line up with columnNames.
     */
    private final Object[][] data;
    private final String groupName;
    private final boolean multi;


    /**
     * provides statistical analysis of a single annotation and node set
     *@param graph - graph data
     *@param store - annotation data
     *@param na - network annotation to analyze
     *@param nl - set of nodes to test
     *@param inputType - type of input, either edges (5) or nodes (4)
     *@param limit - value of query
     *@param queryType - type of query (==, !=, >, ...)
     *@param groupName - name of node set
     */
    public TestSingle(Graph graph, AnnotationStore store,
        NetworkAnnotation na, NodeList nl, int inputType, String limit,
        QueryType queryType, String groupName){

        // graph data
        this.graph = graph;
        this.store = store;

        // annotations
        networkAnnot = na;

        // group data
        nodesOfGroup = nl;
        this.inputType = inputType;
        this.limit = limit;
        this.queryType = queryType;
        this.groupName = groupName;
        // When true, annotation values are read as Vectors; otherwise they are read as single
        // values through toString.
        multi = na.isMulti();

        // data matrix
        data = new Object[1][6];
    }

    /**
     * provides statistical analysis of a single annotation and edge set
     *@param graph - graph data
     *@param store - annotation data
     *@param na - network annotation to analyze
     *@param el - set of edges to test
     *@param inputType - type of input, either edges (5) or nodes (4)
     *@param limit - value of query
     *@param queryType - type of query (==, !=, >, ...)
     *@param groupName - name of edge set
     */
    public TestSingle(Graph graph, AnnotationStore store,
        NetworkAnnotation na, EdgeList el, int inputType, String limit,
        QueryType queryType, String groupName){

        // graph data
        this.graph = graph;
        this.store = store;

        // annotations
        networkAnnot = na;

        // group data
        edgesOfGroup = el;
        this.inputType = inputType;
        this.limit = limit;
        this.queryType = queryType;
        this.groupName = groupName;
        multi = na.isMulti();

        // data matrix
        data = new Object[1][6];
    }

    /**
     * calls either node or edge processing method
     * based on the type of input data
     **/
    @Override
    public void process(){
        // 5 = edge input, 4 = node input
        if (inputType == 5){
            // Any inputType other than 4 or 5 does nothing, leaving the data cells and columnNames
            // null.
            processEdgeInput();
        }
        else if (inputType == 4){
            processNodeData();
        }
    }

    /**
     * calls the edge processing method based
     * on the type of annotation data
     **/
    private void processEdgeInput(){
        if (networkAnnot.isNodeAnnotation()){
            processEdgesWithNodeAnnot();
        }
        else{
            processEdgesWithEdgeAnnot();
        }
    }

    /**
     * calls the node processing method based
     * on the type of annotation data
     **/
    private void processNodeData(){
        if (networkAnnot.isNodeAnnotation()){
            processNodesWithNodeAnnot();
        }
        else{
            processNodesWithEdgeAnnot();
        }
    }

    /**
     * Column order matches data[0][0] through data[0][5].
     */
    private void setColumnNames(NetworkAnnotation na){
        columnNames = new Object[6];
        columnNames[0] = na.getLabel();
        columnNames[1] = "Total True:";
        columnNames[2] = groupName + " True:";
        columnNames[3] = "Test Type:";
        columnNames[4] = "Representation:";
        columnNames[5] = "P Value:";
    }

    /**
     * Splits the population into the group and the rest, and derives expected true counts from the
     * overall rate. Example: totalSize 100, totalTrue 20, groupSize 30 and groupTrue 12 give
     * observed2 8, expect1 6 and expect2 14. A totalSize of 0 makes every expected value NaN.
     */
    private void doChiSquare(double totalSize, double totalTrue,
            double groupSize, double groupTrue){
        double observed2 = totalTrue - groupTrue;
        double expectRatio = totalTrue / totalSize;
        double expect1 = groupSize * expectRatio;
        double expect2 = (totalSize - groupSize) * expectRatio;

        ChiSquaredTest cst = new ChiSquaredTest(groupTrue, observed2,
            expect1, expect2);

        //get the p value and fill in data
        double result = cst.getResult();
        System.out.println(groupTrue);
        System.out.println(observed2);
        System.out.println(expect1);
        System.out.println(expect2);
        System.out.println(result);
        data[0][3] = "Chi-Squared";
        // Cells 3 to 5 are filled here; the caller sets cells 0 to 2 beforehand.
        data[0][4] = getIndicator(result, groupTrue, totalTrue, expect1);
        data[0][5] = formatResult(result);
    }

    /**
     * Edge annotations + edge input
     **/
    private void processEdgesWithEdgeAnnot(){
        // group size
        int groupSize = edgesOfGroup.size();
        // Group edges are expected to belong to the graph, since groupTrue only counts edges met
        // while iterating graph.edges().
        int totalSize = graph.countEdges();

        // annotation
        EdgeAnnotation ea = (EdgeAnnotation)networkAnnot;
        setColumnNames(ea);

        // count the number which pass limits
        Integer totalTrue = 0;
        Integer groupTrue = 0;

        // iterate over the graph's edges
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()){

            // annotation
            Edge e = c.edge();

            // multiple values
            if (multi){

                // get value truth
                Vector values = (Vector)ea.get(e);
                // A missing or empty Vector counts as not matching.
                if (values != null && values.size() > 0 && queryType.evaluate(limit, values)){
                    totalTrue++;

                    // only add if in group
                    if (edgesOfGroup.contains(e)) groupTrue++;
                }
            }

            // single value
            else{
                // A null value counts as not matching.
                if (ea.get(e) != null &&
                    queryType.evaluate(limit, ea.get(e).toString())){
                    totalTrue++;

                    // only add if in group
                    if (edgesOfGroup.contains(e)) groupTrue++;
                }
            }
        }

        // do test
        data[0][0] =  networkAnnot.getLabel() + " " + queryType.getComboDesc() +
                " " + limit;
        // The newline puts the count and the total on separate lines when the cell is displayed.
        data[0][1] = totalTrue + "\n" + "/" + totalSize;
        data[0][2] = groupTrue + "\n" + "/" + groupSize;
        FishersExactTest fe = new FishersExactTest(totalSize, totalTrue,
                groupSize, groupTrue);
        // A result of -1 is the signal to fall back to the chi-squared test.
        double result = fe.getResult();
        if (result != -1){
            double areTrue = totalTrue;
            double tot = totalSize;
            double group = groupSize;
            // Expected group true count at the overall rate. Example: 20 true of 100 with a group
            // of 30 gives 6.
            double expected = (areTrue/tot) * group;
            data[0][4] = getIndicator
                (result, groupTrue, totalTrue, expected);
            data[0][5] = formatResult(result);
            data[0][3] = "Fisher's Exact";
        }
        else{
            doChiSquare(totalSize, totalTrue, groupSize, groupTrue);
        }
    }

    /**
     * Node annotations + edge input
     **/
    private void processEdgesWithNodeAnnot(){
        // group size
        int groupSize = edgesOfGroup.size();
        int totalSize = graph.countEdges();

        // node annotation
        NodeAnnotation na = (NodeAnnotation)networkAnnot;
        setColumnNames(na);

        // count the number which pass limits
        Integer totalTrue = 0;
        Integer groupTrue = 0;

        // iterate over the graph's edges
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()){
            Edge e = c.edge();
            Node source = e.source();
            Node target = e.target();

            // multiple values
            if (multi){

                // get value truth
                Vector annotSource = (Vector)na.get(source);
                Vector annotTarget = (Vector)na.get(target);
                // addedToTotal keeps an edge from being counted twice when both endpoints match.
                boolean addedToTotal = false;
                if (annotSource != null && annotSource.size() > 0 && queryType.evaluate(limit,
                    annotSource)){
                    totalTrue++;
                    addedToTotal = true;

                    // only add if in group
                    if (edgesOfGroup.contains(e)) groupTrue++;
                }
                if (annotTarget != null && annotTarget.size() > 0 && !addedToTotal &&
                    queryType.evaluate(limit, annotTarget)){
                    totalTrue++;

                    // only add if in group
                    if (edgesOfGroup.contains(e)) groupTrue++;
                }
            }

            // single value
            else{
                // An endpoint without a value stays null and cannot match.
                String annotSource = na.get(source) != null ? na.get(source).toString() : null;
                String annotTarget = na.get(target) != null ? na.get(target).toString() : null;
                // added and addedToTotal stop an edge with two matching endpoints from raising
                // groupTrue or totalTrue twice.
                boolean added = false;
                boolean addedToTotal = false;
                if (annotSource != null && queryType.evaluate(limit,
                    annotSource)){
                    totalTrue++;
                    addedToTotal = true;

                    // only add if in group
                    if (edgesOfGroup.contains(e)){
                        groupTrue++;
                        added = true;
                    }
                }
                if (annotTarget != null && !added && queryType.evaluate(limit,
                    annotTarget)){
                    if (!addedToTotal) totalTrue++;

                    // only add if in group
                    if (edgesOfGroup.contains(e)) groupTrue++;
                }
            }
        }

        // do test
        data[0][0] =  networkAnnot.getLabel() + " " + queryType.getComboDesc() +
                " " + limit;
        data[0][1] = totalTrue + "\n" + "/" + totalSize;
        data[0][2] = groupTrue + "\n" + "/" + groupSize;
        FishersExactTest fe = new FishersExactTest(totalSize, totalTrue,
                groupSize, groupTrue);
        double result = fe.getResult();
        if (result != -1){
            double areTrue = totalTrue;
            double tot = totalSize;
            double group = groupSize;
            double expected = (areTrue/tot) * group;
            data[0][4] = getIndicator
                (result, groupTrue, totalTrue, expected);
            data[0][5] = formatResult(result);
            data[0][3] = "Fisher's Exact";
        }
        else{
            doChiSquare(totalSize, totalTrue, groupSize, groupTrue);
        }
    }

    /**
     * Node annotations + node input
     **/
    private void processNodesWithNodeAnnot(){
        // group size
        int groupSize = nodesOfGroup.size();
        int totalSize = graph.countNodes();

        // annotation
        NodeAnnotation na = (NodeAnnotation)networkAnnot;
        setColumnNames(na);

        // count the number which pass limits
        Integer totalTrue = 0;
        Integer groupTrue = 0;

        // iterate over the graph's nodes
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()){

            // annotation
            Node n = c.node();

            // multiple values
            if (multi){

                // get value truth
                Vector nodeAnnotValue = (Vector)na.get(n);
                if (nodeAnnotValue != null && queryType.evaluate(limit,
                        nodeAnnotValue)){
                    totalTrue++;

                    // only add if in group
                    if (nodesOfGroup.contains(n)) groupTrue++;
                }
            }

            // single value
            else{
                // A node without a value stays null and cannot match.
                String nodeAnnotValue = na.get(n) != null ? na.get(n).toString() : null;
                if (nodeAnnotValue != null && queryType.evaluate(limit,
                        nodeAnnotValue)){
                    totalTrue++;

                    // only add if in group
                    if (nodesOfGroup.contains(n)) groupTrue++;
                }
            }
        }

        // do test
        data[0][0] = networkAnnot.getLabel() + " " + queryType.getComboDesc() +
                " " + limit;
        data[0][1] = totalTrue + "\n" + "/" + totalSize;
        data[0][2] = groupTrue + "\n" + "/" + groupSize;
        FishersExactTest fe = new FishersExactTest(totalSize, totalTrue,
                groupSize, groupTrue);
        double result = fe.getResult();
        if (result != -1){
            double areTrue = totalTrue;
            double tot = totalSize;
            double group = groupSize;
            double expected = (areTrue/tot) * group;
            data[0][4] = getIndicator
                (result, groupTrue, totalTrue, expected);
            data[0][5] = formatResult(result);
            data[0][3] = "Fisher's Exact";
        }
        else{
            doChiSquare(totalSize, totalTrue, groupSize, groupTrue);
        }
    }

    /**
     * Edge annotations + node input
     **/
    private void processNodesWithEdgeAnnot(){
        // group size
        int groupSize = nodesOfGroup.size();
        // A node counts as true when any incident edge matches; a node with no edges never does.
        int totalSize = graph.countNodes();
        EdgeAnnotation ea = (EdgeAnnotation)networkAnnot;
        setColumnNames(ea);

        // count the number which pass limits
        Integer totalTrue = 0;
        Integer groupTrue = 0;

        // iterate over the graph's nodes
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()){
            Node n = c.node();

            // only count the node if at least one edge incident
            // on it has the correct annotation
            if (nodeHasIncidenceOfEdgeWithAnnot(n, ea)){
                totalTrue++;
                if (nodesOfGroup.contains(n)) groupTrue++;
            }
        }

        // do test
        data[0][0] =  networkAnnot.getLabel() + " " + queryType.getComboDesc() +
                " " + limit;
        data[0][1] = totalTrue + "\n" + "/" + totalSize;
        data[0][2] = groupTrue + "\n" + "/" + groupSize;
        FishersExactTest fe = new FishersExactTest(totalSize, totalTrue,
                groupSize, groupTrue);
        double result = fe.getResult();
        if (result != -1){
            double areTrue = totalTrue;
            double tot = totalSize;
            double group = groupSize;
            double expected = (areTrue/tot) * group;
            data[0][4] = getIndicator
                (result, groupTrue, totalTrue, expected);
            data[0][5] = formatResult(result);
            data[0][3] = "Fisher's Exact";
        }
        else{
            doChiSquare(totalSize, totalTrue, groupSize, groupTrue);
        }
    }

    /**
     * tests if a node has incidence of an edge with required annotation
     *@param n - the node to check
     *@param ea - the edge annotation
     *@return true if incidence, false otherwise
     */
    private boolean nodeHasIncidenceOfEdgeWithAnnot(Node n,
        EdgeAnnotation ea){

        // test all edges, only return true if one is correct
        for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()){
            // Returns on the first matching edge, so each node is counted at most once.
            Edge e = ec.edge();
            if (multi){
                Vector annot = (Vector)ea.get(e);
                if (annot != null && queryType.evaluate(limit, annot)){
                    return true;
                }
            }
            else{
                // An edge without a value stays null and cannot match.
                String annot = ea.get(e) != null ? ea.get(e).toString() : null;
                if (annot != null && queryType.evaluate(limit, annot)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return array containing column names
     **/
    @Override
    public Object[] getColumnNames(){
        // Null until process has reached one of the four processing methods.
        return columnNames;
    }

    /**
     * @return array containing processed data
     **/
    @Override
    public Object[][] getData(){
        return data;
    }
}

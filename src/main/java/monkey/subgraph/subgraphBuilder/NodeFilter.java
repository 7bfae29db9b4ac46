package monkey.subgraph.subgraphBuilder;

import java.util.Vector;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.EdgeList;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

import monkey.subgraph.SubgraphBuildCommand;

/**
 * applies the filter to the nodes and deletes edges whose nodes have all been removed
 */
public class NodeFilter extends ElementFilter {

    public NodeFilter(NodeList nodes, EdgeList edges, ElemFilterData data) {
        setElemFilterData(data);
        setNodesAndEdges(nodes, edges);
    }
    /** Run the filter
     */
    public void runFilter() {
        runNodeRemoval();
        runEdgeRemoval();
    }
    
    /*cycle through each node, checking to see if it is within the query
    * if it isnt, it is removed
    */
    private void runNodeRemoval() {
        Vector<Node> toRemove = new Vector<Node>();
        NodeCursor c = nodes.cursor();
        while (c.ok()) {
            Node node = c.node();
            if (data.getAnnotation().isMulti()) {
                Vector annotVector = (Vector) data.getAnnotation().get(node);
                if (annotVector != null) {
                    if (annotVector.size() != 0) {
                        //do check
                        if (!data.getQueryType().evaluate(data.getLimit(), annotVector)) {
                            toRemove.add(node);
                        }
                    } else {
                        toRemove.add(node);
                    }
                } else { //null
                    toRemove.add(node);
                }
            } else {
                String annot = (String) data.getAnnotation().get(node);
                if (annot != null) {
                    if (!data.getQueryType().evaluate(data.getLimit(), annot)) {
                        toRemove.add(node);
                    }
                } else {
                    toRemove.add(node);
                }
            }
            c.next();
        }
        for(Node n : toRemove) {
            nodes.remove(n);
        }
    }

    /*cycle through each edge, removing the edge if none of its connected nodes are left
     */
    private void runEdgeRemoval(){
        Vector<Edge> toRemove = new Vector<Edge>();
        EdgeCursor c = edges.cursor();
        while (c.ok()) {
            Edge edge = c.edge();
            if (!nodes.contains(edge.source()) && !nodes.contains(edge.target())) {
                toRemove.add(edge);
            }
            c.next();
        }
        for(Edge e : toRemove) {
            edges.remove(e);
        }
    }

    /**
     * gives the command that this filter represents
     *
     * @return the command
     */
    public SubgraphBuildCommand getSubgraphBuildCommand() {
        return SubgraphBuildCommand.ADD_QUERY;
    }
}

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
 * applies the filter to the edges and deletes nodes that have no edge left
 */
public class EdgeFilter extends ElementFilter {

    public EdgeFilter(NodeList nodes, EdgeList edges, ElemFilterData data) {
        setElemFilterData(data);
        setNodesAndEdges(nodes, edges);
    }

    /** Run the filter
     */
    public void runFilter() {
        runEdgeRemoval();
        runNodeRemoval();
    }

    /*cycle through each edge, removing it unless its annotation meets the query
     */
    private void runEdgeRemoval() {
        Vector<Edge> toRemove = new Vector<Edge>();
        EdgeCursor c = edges.cursor();
        while (c.ok()) {
            Edge edge = c.edge();
            Object annot = data.getAnnotation().get(edge);
            boolean passes;
            if (data.getAnnotation().isMulti()) {
                passes = annot != null && ((Vector) annot).size() != 0
                        && data.getQueryType().evaluate(data.getLimit(), (Vector) annot);
            } else {
                passes = annot != null && data.getQueryType().evaluate(data.getLimit(), (String) annot);
            }
            if (!passes) {
                toRemove.add(edge);
            }
            c.next();
        }
        for (Edge e : toRemove) {
            edges.remove(e);
        }
    }

    /*cycle through each node, removing it if none of its edges are left
     */
    private void runNodeRemoval() {
        Vector<Node> toRemove = new Vector<Node>();
        NodeCursor c = nodes.cursor();
        while (c.ok()) {
            Node node = c.node();
            if (!hasEdgeAmong(node, edges)) {
                toRemove.add(node);
            }
            c.next();
        }
        for (Node n : toRemove) {
            nodes.remove(n);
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

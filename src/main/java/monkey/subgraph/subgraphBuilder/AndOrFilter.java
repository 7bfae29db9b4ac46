package monkey.subgraph.subgraphBuilder;

import jungle.graph.EdgeList;
import jungle.graph.NodeList;

/**
 * Joins the results of two operands: the first given at construction, the second set before
 * runFilter.
 */
public abstract class AndOrFilter implements Filter {

    protected NodeList nodes1, nodes2;
    protected EdgeList edges1, edges2;
    protected NodeList filteredNodes;
    protected EdgeList filteredEdges;

    protected void setNodeList1(NodeList nodes) {
        this.nodes1 = nodes;
    }

    protected void setEdgeList1(EdgeList edges) {
        this.edges1 = edges;
    }

    public void setNodeList2(NodeList nodes) {
        this.nodes2 = nodes;
    }

    public void setEdgeList2(EdgeList edges) {
        this.edges2 = edges;
    }
}

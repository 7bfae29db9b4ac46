package monkey.subgraph.subgraphBuilder;

import jungle.graph.EdgeCursor;
import jungle.graph.EdgeList;
import jungle.graph.Node;
import jungle.graph.NodeList;

/**
 * A filter on one annotation. It works on its own copies of the lists it is given, so the
 * builder's lists stay whole for the next filter.
 */
public abstract class ElementFilter implements Filter {

    protected NodeList nodes;
    protected EdgeList edges;
    protected ElemFilterData data;

    protected void setElemFilterData(ElemFilterData data) {
        this.data = data;
    }

    protected void setNodesAndEdges(NodeList nodes, EdgeList edges) {
        this.nodes = nodes.clone();
        this.edges = edges.clone();
    }

    /**
     * Whether one of the node's edges is among the given edges.
     */
    static boolean hasEdgeAmong(Node node, EdgeList edges) {
        EdgeCursor ec = node.edges();
        while (ec.ok()) {
            if (edges.contains(ec.edge())) {
                return true;
            }
            ec.next();
        }
        return false;
    }

    public NodeList getFilteredNodes() {
        return nodes;
    }

    public EdgeList getFilteredEdges() {
        return edges;
    }
}

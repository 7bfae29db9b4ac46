package monkey.subgraph.subgraphBuilder;

import jungle.graph.EdgeList;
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

    public NodeList getFilteredNodes() {
        return nodes;
    }

    public EdgeList getFilteredEdges() {
        return edges;
    }
}

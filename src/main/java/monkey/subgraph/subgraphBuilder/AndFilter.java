package monkey.subgraph.subgraphBuilder;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.EdgeList;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

import monkey.subgraph.SubgraphBuildCommand;

public class AndFilter extends AndOrFilter {

    /*Initialize the data inputs for the filter
     */
    public AndFilter(NodeList nodes1, EdgeList edges1, int outputType) {
        setNodeList1(nodes1);
        setEdgeList1(edges1);
        filteredNodes = new NodeList();
        filteredEdges = new EdgeList();
    }

    /*run the And operation on both the nodes and the edges
     */
    public void runFilter() {
        NodeCursor c = nodes1.cursor();
        while (c.ok()) {
            Node n = c.node();
            if (nodes2.contains(n)) {
                filteredNodes.addNode(n);
            }
            c.next();
        }
        EdgeCursor ec = edges1.cursor();
        while (ec.ok()) {
            Edge e = ec.edge();
            if (edges2.contains(e)) {
                filteredEdges.addEdge(e);
            }
            ec.next();
        }
    }

    /**
     * gives the command that this filter represents
     *
     * @return the command
     */
    public SubgraphBuildCommand getSubgraphBuildCommand() {
        return SubgraphBuildCommand.AND;
    }

    public EdgeList getFilteredEdges() {
        return this.filteredEdges;
    }

    public NodeList getFilteredNodes() {
        return this.filteredNodes;
    }
}

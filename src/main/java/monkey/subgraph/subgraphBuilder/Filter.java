package monkey.subgraph.subgraphBuilder;

import jungle.graph.EdgeList;
import jungle.graph.NodeList;

/**
 * A step of a query turned into something that can run: afterwards it holds the nodes and edges
 * that passed.
 */
public interface Filter extends BuildCommand {

    public void runFilter();

    public NodeList getFilteredNodes();

    public EdgeList getFilteredEdges();
}

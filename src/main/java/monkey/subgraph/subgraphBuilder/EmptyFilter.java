package monkey.subgraph.subgraphBuilder;

import jungle.graph.EdgeList;
import jungle.graph.NodeList;

import monkey.subgraph.SubgraphBuildCommand;

/**
 * Stands for an operator or a bracket in a list of filters; it filters nothing.
 */
public class EmptyFilter implements Filter {

    private final SubgraphBuildCommand command;

    public EmptyFilter(SubgraphBuildCommand command) {
        this.command = command;
    }

    public void runFilter() {
    }

    public NodeList getFilteredNodes() {
        return new NodeList();
    }

    public EdgeList getFilteredEdges() {
        return new EdgeList();
    }

    public SubgraphBuildCommand getSubgraphBuildCommand() {
        return command;
    }
}

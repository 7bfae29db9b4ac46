package monkey.subgraph.subgraphBuilder;

import monkey.subgraph.SubgraphBuildCommand;

/**
 * One step of a subgroup query: an operator or bracket, or an annotation filter.
 */
public interface BuildCommand {

    public SubgraphBuildCommand getSubgraphBuildCommand();
}

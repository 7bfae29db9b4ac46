package monkey.subgraph.subgraphBuilder;

import monkey.NetworkAnnotation;
import monkey.QueryType;
import monkey.subgraph.SubgraphBuildCommand;

/**
 * One annotation filter of a query: the annotation (or, from a config file, its id until the
 * builder looks it up), the constraint and limit, and whether it tests nodes or edges.
 */
public class ElemFilterData implements BuildCommand {

    private NetworkAnnotation annotation;
    private String annotId;
    private QueryType queryType;
    private String limit;
    private int outputType;
    private int inputType;
    private boolean forNode;

    public SubgraphBuildCommand getSubgraphBuildCommand() {
        return SubgraphBuildCommand.ADD_QUERY;
    }

    /**
     * The text for the query list, e.g. "Node: Weight > 5", or "Node: group by Weight" when
     * grouping automatically.
     */
    public String getDescription(boolean automatic) {
        String elem = forNode ? "Node: " : "Edge: ";
        if (automatic) {
            return elem + "group by " + annotation.getLabel();
        }
        return elem + annotation.getLabel() + " " + queryType.getComboDesc() + " " + limit;
    }

    public NetworkAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(NetworkAnnotation annotation) {
        this.annotation = annotation;
    }

    public String getAnnotId() {
        return annotId;
    }

    public void setAnnotId(String annotId) {
        this.annotId = annotId;
    }

    public QueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(QueryType queryType) {
        this.queryType = queryType;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public int getOutputType() {
        return outputType;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public boolean isForNode() {
        return forNode;
    }

    public void setForNode(boolean forNode) {
        this.forNode = forNode;
    }
}

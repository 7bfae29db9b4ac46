/*
 * Holds one bracketed level of a query as a flat list in which operands and operators alternate,
 * e.g. [A, AND, B, OR, C]. Operands are filters or nested FilterLists, and operators are filters
 * that carry only a command. runFilter evaluates nested lists recursively, since a FilterList is
 * itself a Filter, and leaves the combined nodes and edges in two fields that stay null until it
 * has run.
 */
package monkey.subgraph.subgraphBuilder;

import java.util.ArrayList;
import java.util.Iterator;

import jungle.graph.EdgeList;
import jungle.graph.NodeList;

import monkey.subgraph.SubgraphBuildCommand;

/**
 * One bracketed part of a query: operands (filters or lists) with AND and OR between them,
 * joined from left to right.
 */
public class FilterList implements Filter, Iterable<Filter> {

    private final ArrayList<Filter> filters = new ArrayList<Filter>();
    private final int outputType;
    /**
     * Null unless set, as getNewList does for each child it creates.
     */
    private FilterList parentList;
    private NodeList filteredNodes;
    private EdgeList filteredEdges;

    public FilterList(int outputType) {
        this.outputType = outputType;
    }

    public void add(Filter f) {
        filters.add(f);
    }

    public void remove(Filter f) {
        filters.remove(f);
    }

    public Filter get(int i) {
        return filters.get(i);
    }

    public int size() {
        return filters.size();
    }

    public Iterator<Filter> iterator() {
        return filters.iterator();
    }

    /**
     * Opens a bracket: a new list, added to this one as its next operand.
     */
    public FilterList getNewList() {
        // The child takes this list's outputType, so the joins at every level use the same one.
        FilterList fl = new FilterList(outputType);
        fl.setParentList(this);
        add(fl);
        return fl;
    }

    public FilterList getParentList() {
        return parentList;
    }

    public void setParentList(FilterList parentList) {
        this.parentList = parentList;
    }

    public void runFilter() {
        // An empty list throws here, since there is no first operand.
        Filter first = filters.get(0);
        first.runFilter();
        filteredNodes = first.getFilteredNodes();
        filteredEdges = first.getFilteredEdges();
        // Operators sit at odd indexes, each followed by its operand, and are joined left to right
        // with no precedence: [A, AND, B, OR, C] gives (A AND B) OR C. A trailing operator with no
        // operand fails the i + 1 check and is skipped.
        for (int i = 1; i + 1 < filters.size(); i += 2) {
            Filter operand = filters.get(i + 1);
            operand.runFilter();
            AndOrFilter join;
            // Any command other than AND joins as OR.
            if (filters.get(i).getSubgraphBuildCommand().equals(SubgraphBuildCommand.AND)) {
                join = new AndFilter(filteredNodes, filteredEdges, outputType);
            } else {
                join = new OrFilter(filteredNodes, filteredEdges, outputType);
            }
            join.setNodeList2(operand.getFilteredNodes());
            join.setEdgeList2(operand.getFilteredEdges());
            join.runFilter();
            filteredNodes = join.getFilteredNodes();
            filteredEdges = join.getFilteredEdges();
        }
    }

    public NodeList getFilteredNodes() {
        return filteredNodes;
    }

    public EdgeList getFilteredEdges() {
        return filteredEdges;
    }

    public SubgraphBuildCommand getSubgraphBuildCommand() {
        return SubgraphBuildCommand.LIST;
    }
}

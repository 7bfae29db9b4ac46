package monkey.subgraph.subgraphBuilder;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.EdgeList;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

import monkey.KeysAndTags;
import monkey.NetworkAnnotation;

/**
 * Regroups the given nodes and edges by the values of one annotation. Elements annotated directly
 * take their value as group. With a node annotation an edge takes its nodes' value, or "multiple"
 * where they differ; with an edge annotation a node takes its given edges' value, or "multiple".
 * As with the manual filters, only edges with an end among the given nodes, and from an edge
 * group only nodes with an edge among the given edges, are regrouped. An element with no value
 * keeps its group.
 */
public class AutoFilter {

    private static final String MULTIPLE = "multiple";

    private final NodeList nodes;
    private final EdgeList edges;
    private final NetworkAnnotation annot;
    private final Graph graph;

    public AutoFilter(NodeList nodes, EdgeList edges, ElemFilterData data, Graph graph) {
        this.nodes = nodes;
        this.edges = edges;
        this.annot = data.getAnnotation();
        this.graph = graph;
        // output type 3 = nodes and edges, 1 = nodes only, 2 = edges only
        if (data.getOutputType() != 2) {
            // input type 5 = an edge group
            regroupNodes(data.isForNode(), data.getInputType() == 5);
        }
        if (data.getOutputType() != 1) {
            // input type 4 = a node group
            regroupEdges(data.isForNode(), data.getInputType() == 4);
        }
    }

    private void regroupNodes(boolean forNode, boolean fromEdgeGroup) {
        NodeCursor c = nodes.cursor();
        while (c.ok()) {
            Node n = c.node();
            String group = null;
            if (forNode) {
                // from an edge group, only nodes with an edge among its edges are regrouped
                if (!fromEdgeGroup || ElementFilter.hasEdgeAmong(n, edges)) {
                    group = valueOf(n);
                }
            } else {
                EdgeCursor ec = n.edges();
                while (ec.ok()) {
                    // from an edge group, only its own edges give values
                    if (!fromEdgeGroup || edges.contains(ec.edge())) {
                        group = join(group, valueOf(ec.edge()));
                    }
                    ec.next();
                }
            }
            if (group != null) {
                graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).set(n, group);
            }
            c.next();
        }
    }

    private void regroupEdges(boolean forNode, boolean fromNodeGroup) {
        EdgeCursor c = edges.cursor();
        while (c.ok()) {
            Edge e = c.edge();
            String group = null;
            // from a node group, only edges with an end among its nodes are regrouped
            if (!fromNodeGroup || nodes.contains(e.source()) || nodes.contains(e.target())) {
                if (forNode) {
                    group = join(valueOf(e.source()), valueOf(e.target()));
                } else {
                    group = valueOf(e);
                }
            }
            if (group != null) {
                graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).set(e, group);
            }
            c.next();
        }
    }

    private String valueOf(Object element) {
        Object value = annot.get(element);
        return value == null ? null : value.toString();
    }

    /**
     * The group of an element reached by two values: the one given, or "multiple" if they differ.
     */
    private static String join(String group, String value) {
        if (group == null) {
            return value;
        }
        if (value == null || value.equals(group)) {
            return group;
        }
        return MULTIPLE;
    }
}

package monkey;

import java.util.EnumSet;

import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeCursor;

/**
 * Annotations computed from the graph itself each time a network is loaded, so they are never
 * written out. Their ids start with neither annotation prefix of KeysAndTags.
 */
public enum PresetAnnot {

    NODE_DEGREE("preset_degree", "Node Degree", AnnotType.INT);

    private final String id;
    private final String label;
    private final AnnotType type;

    private PresetAnnot(String id, String label, AnnotType type) {
        this.id = id;
        this.label = label;
        this.type = type;
    }

    /**
     * Builds this annotation's values for every node of the graph, as text like those read from a
     * file.
     */
    public NetworkAnnotation getAnnot(Graph graph) {
        NodeAnnotation na = new NodeAnnotation(id, label, type.getXmlDesc());
        NodeCursor c = graph.nodes();
        while (c.ok()) {
            Node n = c.node();
            na.put(n, Integer.toString(n.degree()));
            c.next();
        }
        return na;
    }

    public static boolean isPresetId(String id) {
        for (PresetAnnot pa : EnumSet.allOf(PresetAnnot.class)) {
            if (pa.id.equals(id)) {
                return true;
            }
        }
        return false;
    }
}

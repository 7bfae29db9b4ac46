package monkey;

/**
 * Keys of the graph's node, edge and graph maps, and the XGMML att names, labels and types they
 * are written under. Every annotation att name starts with the ANNOT key (single valued) or the
 * MULTI_ANNOT key (multi valued), so no other att key starts with either.
 */
public enum KeysAndTags {

    NODE_ID("id", "Node ID", "string", null),
    NODE_LABEL("label", "Node Label", "string", null),
    NODE_XCOORD("x", "X Coordinate", "double", "0.0"),
    NODE_YCOORD("y", "Y Coordinate", "double", "0.0"),
    NODE_LABELON("labelon", "Label On", "boolean", "false"),
    NODE_SIZE("size", "Node Size", "int", "12"),
    NODE_FIXED("fixed", "Fixed", "boolean", "false"),
    NODE_COLOUR_GROUP("group", "Node Group", "string", "node"),
    /**
     * The graph's list of node group names, and the node map of each node's group.
     */
    NODE_GROUP("nodegroups", "Node Groups", "string", "node"),

    EDGE_ID("edgeid", "Edge ID", "string", null),
    EDGE_LABEL("edgelabel", "Edge Label", "string", null),
    EDGE_TYPE("type", "Edge Type", "int", null),
    EDGE_COLOUR_GROUP("edgegroup", "Edge Group", "string", "edge"),
    EDGE_GROUP("edgegroups", "Edge Groups", "string", "edge"),

    ANNOT("a", "Annotation", "string", null),
    MULTI_ANNOT("m", "Multi-valued Annotation", "string", null);

    private final String key;
    private final String attrName;
    private final String attrType;
    private final String defaultValue;

    private KeysAndTags(String key, String attrName, String attrType, String defaultValue) {
        this.key = key;
        this.attrName = attrName;
        this.attrType = attrType;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrType() {
        return attrType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}

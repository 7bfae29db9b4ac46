package monkey;

import java.util.HashMap;

/**
 * An annotation of the network's nodes.
 */
public class NodeAnnotation extends NetworkAnnotation {

    /**
     * Keeps the given map itself, not a copy. An unknown dataType leaves type null.
     */
    public NodeAnnotation(String id, String label, String dataType, HashMap dataMap) {
        this.id = id;
        this.label = label;
        this.type = AnnotType.getAnnotTypeEnumObj(dataType);
        this.isNodeAnnotation = true;
        this.objectMap = dataMap;
    }

    /**
     * Create a NodeAnnotation with an empty data field.
     */
    public NodeAnnotation(String id, String label, String dataType) {
        this(id, label, dataType, new HashMap());
    }

    @Override
    public boolean isNodeAnnotation() {
        return true;
    }
}

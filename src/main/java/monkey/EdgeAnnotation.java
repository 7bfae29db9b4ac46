/*
 * Holds annotation values for graph edges in objectMap, keyed by edge, and exposes them through
 * the Map-style methods of NetworkAnnotation, each of which passes straight to that map. The first
 * constructor adopts the given map itself, so later changes through either reference are shared;
 * the second starts with an empty map. Both mark the annotation as an edge annotation and set its
 * AnnotType by matching the datatype string.
 */
package monkey;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jungle.graph.Edge;

public class EdgeAnnotation extends NetworkAnnotation {

    public EdgeAnnotation(String id, String label, String dataType, HashMap dataMap) {

        this.label = label;
        this.id = id;
        isNodeAnnotation = false;
        this.objectMap = dataMap;

        // "double" sets DOUBLE; if no XML description equals dataType, type is not assigned here.
        for (AnnotType at : EnumSet.allOf(AnnotType.class)) {
            if (at.getXmlDesc().equals(dataType)) {
                this.type = at;
            }
        }

    }

    /**
     * Create an EdgeAnnotation with an empty data field.
     *
     * @param id
     * @param label
     * @param dataType
     */
    public EdgeAnnotation(String id, String label, String dataType) {

        this.label = label;
        this.id = id;
        isNodeAnnotation = false;
        objectMap = new HashMap();

        for (AnnotType at : EnumSet.allOf(AnnotType.class)) {
            if (at.getXmlDesc().equals(dataType)) {
                this.type = at;
            }
        }

    }

    @Override
    public boolean isNodeAnnotation() {
        return false;
    }

    @Override
    public void clear() {
        objectMap.clear();
    }

    @Override
    public Set entrySet() {
        return objectMap.entrySet();
    }

    @Override
    public Object get(Object edge) {
        // Returns the stored value or null; a missing edge and an edge mapped to null both give
        // null.
        if (objectMap.get(edge) != null) {
            return objectMap.get(edge);
        } else {
            return null;
        }

    }

    /**
     * Java picks this overload over get(Object) when the argument's static type is Edge; it gives
     * the same result.
     */
    public Object get(Edge edge) {
        if (objectMap.get(edge) != null) {
            return objectMap.get(edge);
        } else {
            return null;
        }

    }

    @Override
    public boolean isEmpty() {
        return objectMap.isEmpty();
    }

    @Override
    public Set keySet() {
        return objectMap.keySet();
    }

    /**
     * Stores any value without checking it against type, and returns the edge's previous value or
     * null.
     */
    @Override
    public Object put(Object edge, Object value) { //@TODO - verify against type of Annotation
        return objectMap.put(edge, value);
    }

    @Override
    public void putAll(Map t) {
        objectMap.putAll(t);
    }

    @Override
    public Object remove(Object edge) {
        return objectMap.remove(edge);
    }

    @Override
    public int size() {
        return objectMap.size();
    }

    @Override
    public Collection values() {
        return objectMap.values();
    }

    @Override
    public boolean containsKey(Object edge) {
        return objectMap.containsKey(edge);
    }

    @Override
    public boolean containsValue(Object annot) {
        return objectMap.containsValue(annot);
    }
}

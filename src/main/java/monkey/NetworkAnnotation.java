package monkey;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * An annotation of the network: a map from graph elements (nodes or edges) to values. A single
 * valued annotation holds a String per element, a multi valued one a Vector of Strings.
 */
public abstract class NetworkAnnotation implements Map {

    protected String id;
    protected String label;
    protected AnnotType type;
    protected boolean isNodeAnnotation;
    protected boolean isMulti;
    protected Map objectMap;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public AnnotType getType() {
        return type;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setMulti(boolean multi) {
        this.isMulti = multi;
    }

    /**
     * The element-to-value map itself, not a copy.
     */
    public Map<Object, Object> getAllResults() {
        return objectMap;
    }

    public abstract boolean isNodeAnnotation();

    public Object get(Object element) {
        return objectMap.get(element);
    }

    public Object put(Object element, Object value) {
        return objectMap.put(element, value);
    }

    public Object remove(Object element) {
        return objectMap.remove(element);
    }

    public void putAll(Map t) {
        objectMap.putAll(t);
    }

    public void clear() {
        objectMap.clear();
    }

    public boolean containsKey(Object element) {
        return objectMap.containsKey(element);
    }

    public boolean containsValue(Object value) {
        return objectMap.containsValue(value);
    }

    public boolean isEmpty() {
        return objectMap.isEmpty();
    }

    public int size() {
        return objectMap.size();
    }

    public Set keySet() {
        return objectMap.keySet();
    }

    public Collection values() {
        return objectMap.values();
    }

    public Set entrySet() {
        return objectMap.entrySet();
    }

    /**
     * The label, as shown in the annotation lists.
     */
    @Override
    public String toString() {
        return label;
    }
}

/*
 * Holds the annotations of one input in two maps, one for nodes and one for edges, each keyed by
 * annotation id. Annotations arrive one at a time through addAnnotation, or in bulk from a parser
 * or from its two raw maps. The bulk paths read kind, label and datatype from the type map, mark
 * an annotation multi when its values are Vectors, and file it by kind. Lookups return either the
 * live maps or new merged or filtered maps. Both constructors create the maps before anything is
 * added, and every other method relies on that.
 */
package monkey;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Datatype for storing the annotations associated with a particular input file.
 */
public class AnnotationStore {

    /**
     * An id added again replaces the earlier entry for that id.
     */
    private HashMap<String, NodeAnnotation> nodeAnnots;
    private HashMap<String, EdgeAnnotation> edgeAnnots;
    
    /**
     * Create an empty AnnotationStore
     */
    public AnnotationStore() {
        instantiateHashMaps();
    }

    public AnnotationStore(InputParser parser) {

        instantiateHashMaps();

        addAnnotations(parser);

    }

    private void instantiateHashMaps() {
        this.nodeAnnots = new HashMap<String, NodeAnnotation>();
        this.edgeAnnots = new HashMap<String, EdgeAnnotation>();
    }
    
    /**
     * Add a single annotation to the store.
     * 
     * @param a the annotation to be added.
     */
    public void addAnnotation(NetworkAnnotation a){
        // The flag picks the map and the cast must agree with it; an annotation whose flag does
        // not match its class throws ClassCastException here.
        if (a.isNodeAnnotation)
            nodeAnnots.put(a.getId(),(NodeAnnotation) a);
        else
            edgeAnnots.put(a.getId(),(EdgeAnnotation) a);    
    }

    public void addAnnotations(InputParser parser) {

        // Each value array holds element kind, label and datatype at indices 0, 1 and 2.
        HashMap<String, String[]> annotationTypes = parser.getAnnotationTypes();

        for (Map.Entry elem : annotationTypes.entrySet()) {

            String annotId = (String) elem.getKey();
            String forElement = annotationTypes.get(annotId)[0];
            String annotLabel = annotationTypes.get(annotId)[1];
            String annotDataType = annotationTypes.get(annotId)[2];

            // The data map must not be null, because isMulti calls isEmpty on it before the
            // annotation is built.
            HashMap<Object, Object> dataHash = parser.getAnnotation(annotId);

            boolean multi = false;
            if (isMulti(dataHash)) {
                multi = true;
            }

            // Kinds other than exactly "node" or "edge" are skipped without error.
            if (forElement.equals("node")) {
                NodeAnnotation na = new NodeAnnotation(annotId, annotLabel, annotDataType, dataHash);
                na.setMulti(multi);
                nodeAnnots.put(annotId, na);

            } else if (forElement.equals("edge")) {
                EdgeAnnotation ea = new EdgeAnnotation(annotId, annotLabel, annotDataType, dataHash);
                ea.setMulti(multi);
                edgeAnnots.put(annotId, ea);
            }

        }

    }
    
    /**
     * Takes the same steps as the parser version but reads the maps directly; every id in
     * annotationTypes needs a non-null entry in allAnnotations, or isMulti fails on it.
     */
    public void addAnnotations(HashMap<String, String[]> annotationTypes, HashMap<String, HashMap<Object, Object>> allAnnotations) {
        
        for (Map.Entry elem : annotationTypes.entrySet()) {

            String annotId = (String) elem.getKey();
            String forElement = annotationTypes.get(annotId)[0];
            String annotLabel = annotationTypes.get(annotId)[1];
            String annotDataType = annotationTypes.get(annotId)[2];

            HashMap<Object, Object> dataHash = allAnnotations.get(annotId);

            boolean multi = false;
            if (isMulti(dataHash)) {
                multi = true;
            }

            if (forElement.equals("node")) {
                NodeAnnotation na = new NodeAnnotation(annotId, annotLabel, annotDataType, dataHash);
                na.setMulti(multi);
                nodeAnnots.put(annotId, na);

            } else if (forElement.equals("edge")) {
                EdgeAnnotation ea = new EdgeAnnotation(annotId, annotLabel, annotDataType, dataHash);
                ea.setMulti(multi);
                edgeAnnots.put(annotId, ea);
            }

        }

    }

    /**
     * Whether an annotation may be assigned to multiple graph elements.
     *
     * @return true if multiple objects of this type can be assigned to single
     * graph element, else false.
     */
    private boolean isMulti(HashMap<Object, Object> dataHash) {
        // Only the first value HashMap yields is checked, so all values must share one shape. A
        // map with no value is not multi. The match is on the exact class, so a Vector subclass
        // does not count.
        if (!dataHash.isEmpty() && dataHash.values().toArray()[0].getClass().equals(Vector.class)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live node map with raw types, so changes made through it change the store.
     */
    public HashMap getNodeObjectAnnots() {
        /*For internal use only*/
        return nodeAnnots;

    }

    public HashMap getEdgeObjectAnnots() {
        /*For internal use only*/
        return edgeAnnots;
    }

    public NodeAnnotation getNodeAnnot(String annotId) {
        return nodeAnnots.get(annotId);
    }

    public EdgeAnnotation getEdgeAnnot(String annotId) {
        return edgeAnnots.get(annotId);
    }

    /**
     * Returns the field itself rather than a copy, so callers share the store's map.
     */
    public HashMap<String, NodeAnnotation> getNodeAnnots() {
        return this.nodeAnnots;
    }

    public HashMap<String, EdgeAnnotation> getEdgeAnnots() {
        return this.edgeAnnots;
    }

    /**
     * Edges go in first and nodes second, so when a node and an edge annotation share an id the
     * node one is kept; each call builds a new map.
     */
    public HashMap<String, NetworkAnnotation> getAllAnnots() {
        
        HashMap<String, NetworkAnnotation> annots = new HashMap<String, NetworkAnnotation>();
        annots.putAll(edgeAnnots);
        annots.putAll(nodeAnnots);

        return annots;
    }

    /**
     * Builds the same merged map as getAllAnnots on every call, so a shared id resolves to the
     * node annotation; an unknown id gives null.
     */
    public NetworkAnnotation getAnnot(String annotId) {
        
        HashMap<String, NetworkAnnotation> annots = new HashMap<String, NetworkAnnotation>();
        annots.putAll(edgeAnnots);
        annots.putAll(nodeAnnots);

        return annots.get(annotId);
    }
    
    /**
     * Returns a new map with only the node annotations whose type equals at; the map is empty when
     * none match.
     */
    public HashMap<String, NodeAnnotation> getAllNodeAnnotsOfDatatype(AnnotType at){
        HashMap<String, NodeAnnotation> nodeAnnotsOfType = new HashMap<String, NodeAnnotation>();
        
        for (Map.Entry<String, NodeAnnotation> entry : this.nodeAnnots.entrySet()) {
            if (entry.getValue().type.equals(at)){
                nodeAnnotsOfType.put(entry.getKey(), entry.getValue());
            }
        }
        
        return nodeAnnotsOfType;
    }
    public HashMap<String, EdgeAnnotation> getAllEdgeAnnotsOfDatatype(AnnotType at){
        HashMap<String, EdgeAnnotation> edgeAnnotsOfType = new HashMap<String, EdgeAnnotation>();
        
        for (Map.Entry<String, EdgeAnnotation> entry : this.edgeAnnots.entrySet()) {
            if (entry.getValue().type.equals(at)){
                edgeAnnotsOfType.put(entry.getKey(), entry.getValue());
            }
        }
        
        return edgeAnnotsOfType;
    }
    
    /**
     * Ids are unique in the node map and each annotation has one type, so the INT and DOUBLE
     * results never overlap and putAll drops nothing.
     */
    public HashMap<String, NodeAnnotation> getAllNumericNodeAnnots(){
        HashMap<String, NodeAnnotation> nodeAnnotsOfTypeInt = getAllNodeAnnotsOfDatatype(AnnotType.INT);
        HashMap<String, NodeAnnotation> nodeAnnotsOfTypeDouble = getAllNodeAnnotsOfDatatype(AnnotType.DOUBLE);
        HashMap<String, NodeAnnotation> annots = new HashMap<String, NodeAnnotation>();
        
        if (nodeAnnotsOfTypeInt != null){
            annots.putAll(nodeAnnotsOfTypeInt);
        }
        
        if (nodeAnnotsOfTypeDouble != null){
            annots.putAll(nodeAnnotsOfTypeDouble);
        }
        
        return annots;        
    }
    
    /**
     * Same merge as for nodes: INT edge annotations, then DOUBLE ones, in a new map.
     */
    public HashMap<String, EdgeAnnotation> getAllNumericEdgeAnnots(){
        HashMap<String, EdgeAnnotation> edgeAnnotsOfTypeInt = getAllEdgeAnnotsOfDatatype(AnnotType.INT);
        HashMap<String, EdgeAnnotation> edgeAnnotsOfTypeDouble = getAllEdgeAnnotsOfDatatype(AnnotType.DOUBLE);
        HashMap<String, EdgeAnnotation> annots = new HashMap<String, EdgeAnnotation>();
        
        annots.putAll(edgeAnnotsOfTypeInt);
        annots.putAll(edgeAnnotsOfTypeDouble);
        
        return annots;        
    }
}

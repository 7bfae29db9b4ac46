/*
 * Groups annotations by the graph element they apply to and turns a store's contents into an array
 * of choices. Each constant carries a fixed display string. For a given AnnotationStore, it lists
 * the relevant fixed attribute names from KeysAndTags first, then one "id: label" entry for each
 * stored annotation in that group.
 */
package monkey;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * An enumeration of different annotation groups.
 */
public enum AnnotGroup {
    
    NODE_ANNOTS("Node Annotation"),
    EDGE_ANNOTS("Edge Annotation"),
    ALL_ANNOTS("Show All");
    
    private final String comboLabel;    
    
    private AnnotGroup(String comboLabel){
        this.comboLabel = comboLabel;
    }
    
    public String getComboLabel(){
        return this.comboLabel;
    }
    
    public String[] getAnnotLabels(AnnotationStore store) {
        
        // Each case sizes its array as the count of fixed attribute names plus one slot per
        // annotation, so its two loops fill it exactly; two node annotations give a NODE_ANNOTS
        // array of 4 entries.
        switch (this) { 
            case NODE_ANNOTS:
                HashMap<String, NodeAnnotation> annots = store.getNodeAnnots();
                
                // extra slots for the ID and Label attribute names
                String[] labels = new String[annots.size() + 2];
                
                // EnumSet iterates in the declaration order of KeysAndTags, not the order passed
                // to EnumSet.of, so that declaration order decides which attribute name comes
                // first.
                int i = 0;
                
                // add ID atribute names to array
                for (KeysAndTags kat : EnumSet.of(KeysAndTags.NODE_ID,
                        KeysAndTags.NODE_LABEL)) {
                    labels[i] = kat.getAttrName();
                    i++;
                }
                
                // HashMap values come in no fixed order, so the annotation entries after the fixed
                // names have no set order.
                for (NodeAnnotation na : annots.values()) {
                    labels[i] = na.getId() + ": " + na.getLabel();
                    i++;
                }
                
                return labels;
                
            case EDGE_ANNOTS:
                HashMap<String, EdgeAnnotation> annots2 = store.getEdgeAnnots();
                
                // extra 3 slots for ID, Edge Type and Label
                String[] labels2 = new String[annots2.size() + 3];
                
                int i2 = 0;
                
                // add ID atribute names to array
                for (KeysAndTags kat : EnumSet.of(KeysAndTags.EDGE_ID,
                        KeysAndTags.EDGE_LABEL, KeysAndTags.EDGE_TYPE)) {
                    labels2[i2] = kat.getAttrName();
                    i2++;
                }
                
                for (NetworkAnnotation na : annots2.values()) {
                    labels2[i2] = na.getId() + ": " + na.getLabel();
                    i2++;
                }
                
                return labels2;
            
            // @todo - REFACTOR.
            case ALL_ANNOTS:
                // The merged map is keyed by id with node annotations written last, so an id used
                // by both a node and an edge annotation appears once, and the array gets one slot
                // per merged entry.
                HashMap<String, NetworkAnnotation> allAnnots = store.getAllAnnots();
                
                // extra slots for the node and edge ID, Label and Edge Type names
                String[] labels3 = new String[allAnnots.size() + 5];
                
                int i3 = 0;
                
                // add ID atribute names to array
                for (KeysAndTags kat : EnumSet.of(KeysAndTags.NODE_ID,
                        KeysAndTags.NODE_LABEL, KeysAndTags.EDGE_ID,
                        KeysAndTags.EDGE_LABEL, KeysAndTags.EDGE_TYPE)) {
                    labels3[i3] = kat.getAttrName();
                    i3++;
                }
                
                for (NetworkAnnotation na : allAnnots.values()) {
                    labels3[i3] = na.getId() + ": " + na.getLabel();
                    i3++;
                }
                
                return labels3;
                
            // No current constant reaches this, since each of the three has its own case.
            default:
                return null;
        }

    }
    
}

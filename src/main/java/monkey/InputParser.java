package monkey;

import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jungle.graph.EdgeIndex;
import jungle.graph.EdgeMap;
import jungle.graph.Graph;
import jungle.graph.NodeIndex;
import jungle.graph.NodeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * Base class for parsers that read a graph and its annotations from an
 * XML input source.
 */ 
public abstract class InputParser {

    protected URL sourceURL;
    protected SAXBuilder sb;
    protected Document inputXML = null;
    protected Element rootElement;
    /**
     * Iterators can be walked only once, so each element list can be read a single time.
     */
    protected Iterator<Element> nodeElements;
    protected Iterator<Element> edgeElements;
    protected Iterator<Element> groupElements;
    protected Namespace namespace;
    
    /**
     * A HashMap from annotation IDs to the element kind, label and datatype
     * of each annotation present in the input file. Used to create new
     * NodeAnnotation or EdgeAnnotation types.
     */
    protected HashMap<String, String []> annotationTypes;
    
    /**
     * A HashMap containing all annotation ids and a HashMap of respective
     * annotation values for that annotation.
     */
    protected HashMap<String, HashMap<Object, Object>> allAnnotations;
    
    protected Graph graph;
    
    /**
     * IDs of node groups.
     */
    protected ArrayList<String> nodegroups;
    
    /**
     * IDs of edge groups.
     */
    protected ArrayList<String> edgegroups;
    
    /**
     * Group IDs and the colors assigned to them.
     */
    protected HashMap<String, Color> groupcolors;
    
    protected NodeMap nodeIdMap;
    protected NodeIndex nodeIdIndex; 
    protected NodeMap nodeXCoordinateMap;  
    protected NodeMap nodeYCoordinateMap;
    protected NodeMap nodeLabelMap;
    protected NodeMap nodeRecolorMap;
    protected NodeMap nodeColorMap;
    protected NodeMap nodeLabelOnMap;
    protected NodeMap nodeSizeMap;
    protected NodeMap nodeFixedMap;
    
    protected EdgeMap edgeIdMap;
    protected EdgeIndex edgeIdIndex;
    protected EdgeMap edgeTypeMap;
    protected EdgeMap edgeLabelMap;
    protected EdgeMap edgeRecolorMap;
    protected EdgeMap edgeColorMap;
    
    /**
     * Must return one entry per annotation in the layout described above, with every id also
     * answered by getAnnotation.
     */
    public abstract HashMap<String, String[]> getAnnotationTypes();

    /**
     * Returns element-to-value data for one annotation id. AnnotationStore stores this map
     * directly.
     */
    public abstract HashMap<Object, Object> getAnnotation(String annotId);
    
    // @todo - editable graph and ungrouped?
    public abstract Graph getGraph();
    
    public abstract HashMap<String, Color> getGroupCols();

}

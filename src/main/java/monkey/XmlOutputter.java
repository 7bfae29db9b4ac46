/*
 * Base for writers that turn a graph and annotation store into an XML document; subclasses build
 * rootElement and outputDoc from the protected fields filled through setGraph and setStore.
 */
package monkey;

import java.awt.Color;
import java.util.Hashtable;

import jungle.graph.Graph;

import org.jdom.Document;
import org.jdom.Element;

public abstract class XmlOutputter {

    protected Graph graph;
    protected Element rootElement;
    protected Element graphElement;
    protected Document outputDoc;
    protected String graphId;
    protected String graphDescription;
    protected AnnotationStore store;
    protected Hashtable<String, Color> groupCols;

    public abstract Document getOutputDoc(Graph graph, AnnotationStore store, Hashtable<String, Color> groupCols);
    
    public abstract Document getOutputDoc(Graph graph, AnnotationStore store);

    /**
     * Also caches the graph's id and description, which subclasses write onto the root element.
     */
    protected void setGraph(Graph graph) {
        this.graph = graph;
        graphId = graph.getId();
        graphDescription = graph.getDescription();
    }

    protected void setStore(AnnotationStore store) {
        this.store = store;
    }

    protected Graph getGraph() {
        return this.graph;
    }

}

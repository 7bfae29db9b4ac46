/*
 * Turns a graph and its annotation store into an XGMML document tree. Either getOutputDoc overload
 * stores the graph and store in the base class and builds a root element carrying the graph id and
 * name. It then appends child elements in a fixed order: groupcolor entries (three-argument
 * overload only), one node element per graph node, then one edge element per edge. Node and edge
 * elements carry att children for built-in display properties, followed by their non-preset
 * annotations. The returned document is also kept in the inherited outputDoc field, and each call
 * replaces the previous root.
 */
package monkey;

import java.awt.Color;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeCursor;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class XgmmlOutputter extends XmlOutputter {

    /**
     * Declares the schema-instance namespace on the root so the written file carries it alongside
     * the default XGMML namespace.
     */
    private final Namespace xsiNS = Namespace.getNamespace(XmlConstants.SCHEMA_INS_NAME.getXgmml(), XmlConstants.SCHEMA_INS_VALUE.getXgmml());

    @Override
    public Document getOutputDoc(Graph graph, AnnotationStore store, Hashtable<String, Color> groupCols) {
        // Stored before processGroups runs because that method reads this field rather than a
        // parameter, so the table has to be non-null here.
        this.groupCols = groupCols;
        // setGraph must come before the root attributes are set, because it is what fills graphId
        // and graphDescription from the graph.
        this.setGraph(graph);
        this.setStore(store);
        rootElement = new Element(XmlConstants.ROOT_NAME.getXgmml(), XmlConstants.ROOT_NS.getXgmml());
        rootElement.addNamespaceDeclaration(xsiNS);
        rootElement.setAttribute("id", graphId);
        rootElement.setAttribute("name", graphDescription);
        // Group colours are appended first, so they precede every node and edge element in the
        // output.
        processGroups();
        processNodes();
        processEdges();
        outputDoc = new Document(rootElement);
        return outputDoc;
    }
    
    @Override
    public Document getOutputDoc(Graph graph, AnnotationStore store) {
        // Same sequence as the three-argument overload minus the groupcolor step, so the groupCols
        // field is neither read nor changed here.
        this.setGraph(graph);
        this.setStore(store);
        rootElement = new Element(XmlConstants.ROOT_NAME.getXgmml(), XmlConstants.ROOT_NS.getXgmml());
        rootElement.addNamespaceDeclaration(xsiNS);
        rootElement.setAttribute("id", graphId);
        rootElement.setAttribute("name", graphDescription);
        processNodes();
        processEdges();
        outputDoc = new Document(rootElement);
        return outputDoc;
    }
    
    /**
     * Writes one groupcolor element per table entry with the colour as comma-separated red, green
     * and blue components. For example, pure red becomes value "255,0,0", which the parser splits
     * on commas to rebuild the Color. Alpha is not written.
     */
    private void processGroups() {
        for(Map.Entry<String, Color> entry : this.groupCols.entrySet()) {
            Element groupColElem = new Element("groupcolor", XmlConstants.ROOT_NS.getXgmml());
            groupColElem.setAttribute("name", entry.getKey());
            groupColElem.setAttribute("value", entry.getValue().getRed() + "," + entry.getValue().getGreen() + "," + entry.getValue().getBlue());
            rootElement.addContent(groupColElem);
        }
    }

    private void processNodes() {
        // Walks nodes with the graph cursor: ok() tests for a current node and next() advances, so
        // the next() at the end of the body is what ends the loop.
        NodeCursor c = super.getGraph().nodes();
        while (c.ok()) {
            Node jungleNode = c.node();
            Element xgmmlNode = new Element("node", XmlConstants.ROOT_NS.getXgmml());
            // id and name come from the NODE_ID and NODE_LABEL values, and the parser reads these
            // two attributes back as the node's id and label.
            xgmmlNode.setAttribute("id", (String) jungleNode.get(KeysAndTags.NODE_ID));
            xgmmlNode.setAttribute("name", (String) jungleNode.get(KeysAndTags.NODE_LABEL));
            // Checks six built-in keys per node. Each branch writes an att with the key as name,
            // the attribute name as label, the key's declared type, and a value formatted for that
            // type.
            for (KeysAndTags kat : EnumSet.of(KeysAndTags.NODE_XCOORD, KeysAndTags.NODE_YCOORD, KeysAndTags.NODE_LABELON, KeysAndTags.NODE_SIZE, KeysAndTags.NODE_FIXED, KeysAndTags.NODE_COLOUR_GROUP)) {
                // Every other key in the set is excluded by this test, so this branch only handles
                // NODE_COLOUR_GROUP, and only when the node has a value for it. A node without a
                // colour group gets no att for it.
                if (jungleNode.get(kat) != null && !kat.equals(KeysAndTags.NODE_SIZE) && !kat.equals(KeysAndTags.NODE_LABELON) && !kat.equals(KeysAndTags.NODE_FIXED) && !kat.equals(KeysAndTags.NODE_XCOORD) && !kat.equals(KeysAndTags.NODE_YCOORD)) {
                    Element attElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                    String value = jungleNode.get(kat).toString();
                    attElement.setAttribute("name", kat.getKey());
                    attElement.setAttribute("label", kat.getAttrName());
                    attElement.setAttribute("type", kat.getAttrType());
                    attElement.setAttribute("value", value);

                    xgmmlNode.addContent(attElement);
                } else if (kat.equals(KeysAndTags.NODE_SIZE)) {
                    Element attElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                    // Concatenating with an empty string gives the decimal text of the int, e.g.
                    // 10 becomes "10", which the parser reads back with Integer.parseInt.
                    String value = jungleNode.getInt(kat) + "";
                    attElement.setAttribute("name", kat.getKey());
                    attElement.setAttribute("label", kat.getAttrName());
                    attElement.setAttribute("type", kat.getAttrType());
                    attElement.setAttribute("value", value);
                    xgmmlNode.addContent(attElement);
                } else if (kat.equals(KeysAndTags.NODE_LABELON) || kat.equals(KeysAndTags.NODE_FIXED)) {
                    Element attElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                    // Written as "true" or "false", matching Boolean.parseBoolean on the reading
                    // side.
                    String value = jungleNode.getBool(kat) + "";
                    attElement.setAttribute("name", kat.getKey());
                    attElement.setAttribute("label", kat.getAttrName());
                    attElement.setAttribute("type", kat.getAttrType());
                    attElement.setAttribute("value", value);

                    xgmmlNode.addContent(attElement);
                } else if (kat.equals(KeysAndTags.NODE_XCOORD) || kat.equals(KeysAndTags.NODE_YCOORD)) {
                    Element attElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                    // Produces double text such as "12.5" or "-3.0", which the parser reads back
                    // with Double.parseDouble.
                    String value = jungleNode.getDouble(kat) + "";
                    attElement.setAttribute("name", kat.getKey());
                    attElement.setAttribute("label", kat.getAttrName());
                    attElement.setAttribute("type", kat.getAttrType());
                    attElement.setAttribute("value", value);

                    xgmmlNode.addContent(attElement);
                }
            }
            //print node annotations
            HashMap<String, NodeAnnotation> nodeAnnots = super.store.getNodeAnnots();
            if (nodeAnnots != null) {
                for (Map.Entry entry : nodeAnnots.entrySet()) {
                    NodeAnnotation na = (NodeAnnotation) entry.getValue();
                    // Only annotations that hold a value for this node and whose id is not a
                    // preset id are written.
                    if (na.containsKey(jungleNode) && !PresetAnnot.isPresetId(na.id)) {
                        // A multi-valued annotation holds a Vector of strings per node and yields
                        // one att per value, all with the same name. The parser gathers repeated
                        // names back into a Vector.
                        if (na.isMulti) {
                            
                            Vector<String> values = (Vector<String>) na.get(jungleNode);
                            for (String s : values) {
                                Element attElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                                attElement.setAttribute("name", na.getId());
                                attElement.setAttribute("type", na.type.getXmlDesc());
                                attElement.setAttribute("label", na.getLabel());
                                attElement.setAttribute("value", s);
                                xgmmlNode.addContent(attElement);
                            }
                            
                        } else {
                            Element attElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                            attElement.setAttribute("name", na.getId());
                            attElement.setAttribute("type", na.type.getXmlDesc());
                            attElement.setAttribute("label", na.getLabel());
                            // A single value is written through toString, so the annotation's own
                            // type appears only in the type attribute.
                            String value = na.get(jungleNode).toString();
                            attElement.setAttribute("value", value);
                            xgmmlNode.addContent(attElement);

                        }
                    }
                }
            }

            // Attached after all its att children, so node elements follow the cursor's node
            // order.
            rootElement.addContent(xgmmlNode);

            c.next();
        }
    }

    private void processEdges() {
        EdgeCursor c = super.getGraph().edges();
        while (c.ok()) {
            Edge jungleEdge = c.edge();
            Element xgmmlEdge = new Element("edge", XmlConstants.ROOT_NS.getXgmml());
            xgmmlEdge.setAttribute("id", (String) jungleEdge.get(KeysAndTags.EDGE_ID));
            xgmmlEdge.setAttribute("name", (String) jungleEdge.get(KeysAndTags.EDGE_LABEL));
            // Endpoints are referenced by the NODE_ID strings written as node ids above, which is
            // how the parser reconnects edges to nodes.
            xgmmlEdge.setAttribute("source", (String) jungleEdge.source().get(KeysAndTags.NODE_ID));
            xgmmlEdge.setAttribute("target", (String) jungleEdge.target().get(KeysAndTags.NODE_ID));

            KeysAndTags kat = KeysAndTags.EDGE_TYPE;

            // Edge type and colour group each get an att only when the edge has a value. The
            // parser reads the type value back with Integer.parseInt.
            if (jungleEdge.get(kat) != null) {
                Element attElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                String value = jungleEdge.get(kat).toString();
                attElement.setAttribute("name", kat.getKey());
                attElement.setAttribute("label", kat.getAttrName());
                attElement.setAttribute("type", kat.getAttrType());
                attElement.setAttribute("value", value);
                xgmmlEdge.addContent(attElement);
            }

            kat = KeysAndTags.EDGE_COLOUR_GROUP;
            if (jungleEdge.get(kat) != null) {
                Element attElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                String value = jungleEdge.get(kat).toString();
                attElement.setAttribute("type", kat.getAttrType());
                attElement.setAttribute("name", kat.getKey());
                attElement.setAttribute("label", kat.getAttrName());
                attElement.setAttribute("value", value);
                xgmmlEdge.addContent(attElement);
            }
            //print edge annotations
            HashMap<String, EdgeAnnotation> edgeAnnots = super.store.getEdgeAnnots();
            if (edgeAnnots != null) {
                for (Map.Entry entry : edgeAnnots.entrySet()) {
                    EdgeAnnotation ea = (EdgeAnnotation) entry.getValue();
                    if (ea.containsKey(jungleEdge) && !PresetAnnot.isPresetId(ea.id)) {
                        if (ea.isMulti) {

                            Vector<String> values = (Vector<String>) ea.get(jungleEdge);
                            for (String s : values) {
                                Element annotAttElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                                annotAttElement.setAttribute("name", ea.getId());
                                annotAttElement.setAttribute("type", ea.type.getXmlDesc());
                                annotAttElement.setAttribute("label", ea.getLabel());
                                annotAttElement.setAttribute("value", s);
                                xgmmlEdge.addContent(annotAttElement);
                            }

                        } else {
                            Element annotAttElement = new Element("att", XmlConstants.ROOT_NS.getXgmml());
                            annotAttElement.setAttribute("name", ea.getId());
                            annotAttElement.setAttribute("type", ea.type.getXmlDesc());
                            annotAttElement.setAttribute("label", ea.getLabel());
                            annotAttElement.setAttribute("value", ea.get(jungleEdge).toString());

                            xgmmlEdge.addContent(annotAttElement);

                        }
                    }
                }
            }

            // Appended in cursor order, after every node element.
            rootElement.addContent(xgmmlEdge);

            c.next();
        }
    }
}

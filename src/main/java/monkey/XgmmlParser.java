/*
 * Reads an XGMML file from a URL into a graph, plus side tables of annotations and group colours.
 * Parsing starts as soon as a source is given, through a URL constructor or setSourceURL, and runs
 * document, nodes, edges, groups in that order. Nodes must come first because edges look up their
 * endpoints in the node id index built there. An optional Config filters which nodes, edges and
 * annotations are kept. Annotation values are collected into allAnnotations, keyed by att name and
 * then by node or edge, while annotationTypes records each name's owner kind, label and type.
 */
package monkey;

import config.Config;

import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jungle.graph.Edge;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeIndex;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class XgmmlParser extends InputParser {

    /**
     * Only set by the Config constructor; while null, every node, edge and annotation is included.
     */
    private Config config;

    public XgmmlParser() {
    }

    /**
     * Does not parse; call setSourceURL afterwards to read a file under this filter.
     */
    public XgmmlParser(Config config) {
        this.config = config;
    }

    /**
     * Resolves fileName against base, e.g. base "file:/data/" with "g.xgmml" gives
     * "file:/data/g.xgmml", then parses at once with no filter.
     */
    public XgmmlParser(URL base, String fileName) throws MalformedURLException {
        sourceURL = new URL(base, fileName);
        runParser();
    }

    public XgmmlParser(URL source) throws MalformedURLException {
        sourceURL = new URL(source.toString());
        runParser();
    }

    public XgmmlParser(final String sourceURL) throws MalformedURLException {
        this.sourceURL = new URL(sourceURL);
        runParser();
    }

    /**
     * Each call parses from scratch: runParser replaces the graph and every map, so nothing from
     * an earlier file carries over.
     */
    public void setSourceURL(URL base, String fileName) throws MalformedURLException {
        sourceURL = new URL(base, fileName);
        runParser();
    }

    private void runParser() {
        graph = new Graph();
        // Starts true; processNodes recomputes it from the coordinate att elements of the nodes it
        // reads.
        graph.setHasDefinedLayout(true);

        buildDocument();
        processNodes();
        processEdges();
        processGroups();
    }

    /**
     * Builds the JDOM tree, copies the root id and optional name onto the graph, and prepares
     * iterators over the node, edge and groupcolor children for the later steps.
     */
    private void buildDocument() {
        sb = new SAXBuilder();
        // do not resolve external entities or DTDs
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            inputXML = sb.build(this.sourceURL);
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        rootElement = inputXML.getRootElement();
        String graphId = rootElement.getAttributeValue("id");
        graph.setId(graphId);
        if (rootElement.getAttributeValue("name") != null) {
            String desc = rootElement.getAttributeValue("name");
            graph.setDescription(desc);
        }
        namespace = inputXML.getRootElement().getNamespace();
        nodeElements = getElementList("node", namespace).iterator();
        edgeElements = getElementList("edge", namespace).iterator();
        groupElements = getElementList("groupcolor", namespace).iterator();
    }

    private List<Element> getElementList(String elementType, Namespace ns) {
        return rootElement.getChildren(elementType, ns);
    }

    private void processNodes() {

        // Each attribute gets its own node map on the graph, and the id index lets edges find
        // their endpoints by id string.
        nodeIdMap = graph.createNodeMap(KeysAndTags.NODE_ID);
        nodeIdIndex = graph.createNodeIndex(KeysAndTags.NODE_ID);
        nodeXCoordinateMap = graph.createNodeMap(KeysAndTags.NODE_XCOORD);
        nodeYCoordinateMap = graph.createNodeMap(KeysAndTags.NODE_YCOORD);
        nodeLabelMap = graph.createNodeMap(KeysAndTags.NODE_LABEL);
        nodeLabelOnMap = graph.createNodeMap(KeysAndTags.NODE_LABELON);
        nodeSizeMap = graph.createNodeMap(KeysAndTags.NODE_SIZE);
        nodeFixedMap = graph.createNodeMap(KeysAndTags.NODE_FIXED);
        nodegroups = new ArrayList<String>();
        // The list of colour group names is shared with the graph under NODE_GROUP and filled
        // while nodes are read.
        graph.set(KeysAndTags.NODE_GROUP, nodegroups);
        nodeRecolorMap = graph.createNodeMap(KeysAndTags.NODE_COLOUR_GROUP);
        // Both the recolour map and the colour map hold the group name. Each starts at "node" per
        // node, and a colour-group att overwrites both.
        nodeColorMap = graph.createNodeMap(KeysAndTags.NODE_GROUP);
        annotationTypes = new HashMap<String, String[]>();
        allAnnotations = new HashMap<String, HashMap<Object, Object>>();

        while (nodeElements.hasNext()) {
            Element node = nodeElements.next();
            String nodeId = node.getAttributeValue("id");
            // A skipped node id never enters the index, so edges touching it are dropped later.
            if (includeNode(nodeId)) {
                String label = node.getAttributeValue("name");
                Node n = graph.createNode();
                nodeIdMap.set(n, nodeId);
                nodeIdIndex.put(nodeId, n);
                nodeLabelMap.set(n, label);
                // Defaults are set before the att children are read, so a node missing an att
                // keeps a hidden label, not fixed, group "node", and the KeysAndTags default size.
                nodeLabelOnMap.setBool(n, false);
                nodeFixedMap.set(n, false);
                nodeRecolorMap.set(n, "node");
                nodeColorMap.set(n, "node");
                nodeSizeMap.setInt(n, Integer.parseInt(KeysAndTags.NODE_SIZE.getDefaultValue()));

                boolean xPos = false;
                boolean yPos = false;

                Iterator<Element> i = node.getChildren("att", namespace).iterator();
                while (i.hasNext()) {

                    Element data = i.next();

                    String name = data.getAttributeValue("name");
                    String value = data.getAttributeValue("value");

                    // Names are classified by prefix: ANNOT names hold one value per node, while
                    // MULTI_ANNOT names collect values in a Vector. Other names must equal a
                    // built-in key exactly, and unmatched names are ignored.
                    if (name.startsWith(KeysAndTags.ANNOT.getKey())) {
                        if (includeAnnot(name)) {
                            // The first occurrence of a name fixes its type entry as owner "node",
                            // label, type and "false" for single-valued. Later occurrences with
                            // another label or type do not change it.
                            if (!annotationTypes.containsKey(name)) {

                                allAnnotations.put(name, new HashMap<Object, Object>());
                                annotationTypes.put(name, new String[]{"node", data.getAttributeValue("label"), data.getAttributeValue("type"), "false"});
                            }
                            if (value != null) {
                                // A repeated single-valued att on one node overwrites the earlier
                                // one, so the last value wins.
                                allAnnotations.get(name).put(n, value);
                            }
                        }
                    } else if (name.startsWith(KeysAndTags.MULTI_ANNOT.getKey())) {
                        if (includeAnnot(name)) {
                            if (!annotationTypes.containsKey(name)) {
                                allAnnotations.put(name, new HashMap<Object, Object>());
                                annotationTypes.put(name, new String[]{"node", data.getAttributeValue("label"), data.getAttributeValue("type"), "true"});
                            }

                            if (value != null) {
                                // The first value creates the Vector and later ones append, e.g.
                                // three att elements with one multi name on a node give a Vector
                                // of three strings in document order.
                                if (allAnnotations.get(name).get(n) != null) {
                                    ((Vector<String>) allAnnotations.get(name).get(n)).add(value);
                                } else {
                                    Vector<String> values = new Vector<>();
                                    values.add(value);
                                    allAnnotations.get(name).put(n, values);
                                }
                            }

                        }

                    } else if (name.equals(KeysAndTags.NODE_XCOORD.getKey())) {
                        // Coordinates and size are parsed directly, so missing or malformed text
                        // throws NumberFormatException. For the flags, Boolean.parseBoolean turns
                        // anything but "true" (any case) into false.
                        nodeXCoordinateMap.setDouble(n, Double.parseDouble(value));
                        xPos = true;
                    } else if (name.equals(KeysAndTags.NODE_YCOORD.getKey())) {

                        nodeYCoordinateMap.setDouble(n, Double.parseDouble(value));
                        yPos = true;
                    } else if (name.equals(KeysAndTags.NODE_COLOUR_GROUP.getKey())) {
                        nodeRecolorMap.set(n, value);
                        nodeColorMap.set(n, value);
                        // Each distinct colour group is listed once, in the order it is first
                        // seen.
                        if (!nodegroups.contains(value)) {
                            nodegroups.add(value);
                        }
                    } else if (name.equals(KeysAndTags.NODE_LABELON.getKey())) {
                        nodeLabelOnMap.setBool(n, Boolean.parseBoolean(value));
                    } else if (name.equals(KeysAndTags.NODE_SIZE.getKey())) {
                        nodeSizeMap.setInt(n, Integer.parseInt(value));
                    } else if (name.equals(KeysAndTags.NODE_FIXED.getKey())) {
                        nodeFixedMap.setBool(n, Boolean.parseBoolean(value));
                    }

                    // xPos and yPos reset for each node, but this graph-wide flag is rewritten
                    // after every att. When the loop ends, it holds the value set for the last
                    // node that had att children.
                    if (yPos || xPos) {
                        graph.setHasDefinedLayout(true);
                    } else {
                        graph.setHasDefinedLayout(false);
                    }

                }
            }

        }

        // With no colour groups found, the list holds the default "node" that every node was
        // given.
        if (nodegroups.size() == 0) {
            nodegroups.add("node");
        }
    }

    private void processEdges() {
        edgeIdMap = graph.createEdgeMap(KeysAndTags.EDGE_ID);
        // Edges are indexed by "source:target", not by edge id. An edge from "a" to "b" is stored
        // as "a:b", so a second edge between the same pair replaces the first in the index.
        edgeIdIndex = graph.createEdgeIndex(KeysAndTags.EDGE_ID);
        edgeTypeMap = graph.createEdgeMap(KeysAndTags.EDGE_TYPE);
        edgeLabelMap = graph.createEdgeMap(KeysAndTags.EDGE_LABEL);
        edgegroups = new ArrayList<String>();
        graph.set(KeysAndTags.EDGE_GROUP, edgegroups);
        edgeRecolorMap = graph.createEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP);
        edgeColorMap = graph.createEdgeMap(KeysAndTags.EDGE_GROUP);

        while (edgeElements.hasNext()) {

            Element edge = edgeElements.next();
            String edgeId = edge.getAttributeValue("id");

            if (includeEdge(edgeId)) {
                String sourceNodeId = edge.getAttributeValue("source");
                String targetNodeId = edge.getAttributeValue("target");
                String label = edge.getAttributeValue("name");

                Node n0 = getNode(sourceNodeId);
                Node n1 = getNode(targetNodeId);
                // An edge to a node the config left out is left out too.
                if (n0 == null || n1 == null) continue;

                Edge e = graph.createEdge(n0, n1);
                edgeIdMap.set(e, edgeId);
                edgeIdIndex.put(sourceNodeId + ":" + targetNodeId, e);
                edgeLabelMap.set(e, label);
                // Defaults to group "edge" in both colour maps until a colour-group att sets one.
                edgeRecolorMap.set(e, "edge");
                edgeColorMap.set(e, "edge");

                Iterator<Element> i = edge.getChildren("att", namespace).iterator();

                while (i.hasNext()) {

                    Element data = i.next();
                    String name = data.getAttributeValue("name");
                    String value = data.getAttributeValue("value");

                    // This test stands apart from the chain below, so the same name is then also
                    // tested against the MULTI_ANNOT prefix and the built-in keys.
                    if (name.startsWith(KeysAndTags.ANNOT.getKey())) {
                        if (includeAnnot(name)) {
                            if (!annotationTypes.containsKey(name)) {
                                allAnnotations.put(name, new HashMap<Object, Object>());
                                // Edge type entries carry three fields, without the multi flag
                                // that node entries have.
                                annotationTypes.put(name, new String[]{"edge", data.getAttributeValue("label"), data.getAttributeValue("type")});
                            }
                            if (value != null) {
                                allAnnotations.get(name).put(e, value);
                            }
                        }

                    }
                    if (name.startsWith(KeysAndTags.MULTI_ANNOT.getKey())) {
                        if (includeAnnot(name)) {
                            if (!annotationTypes.containsKey(name)) {
                                allAnnotations.put(name, new HashMap<Object, Object>());
                                annotationTypes.put(name, new String[]{"edge", data.getAttributeValue("label"), data.getAttributeValue("type")});
                            }

                            // Unlike nodes, a multi att without a value still creates an empty
                            // Vector for the edge.
                            if (allAnnotations.get(name).get(e) != null) {
                                if (value != null) {
                                    ((Vector<String>) allAnnotations.get(name).get(e)).add(value);
                                }
                            } else {
                                Vector<String> values = new Vector<>();
                                if (value != null) {
                                    values.add(value);
                                }
                                allAnnotations.get(name).put(e, values);
                            }
                        }
                    } else if (name.equals(KeysAndTags.EDGE_TYPE.getKey())) {
                        // The edge type is read as an int, e.g. "2" becomes 2; non-numeric text
                        // throws NumberFormatException.
                        int edgeType = Integer.parseInt(value);
                        edgeTypeMap.setInt(e, edgeType);
                    } else if (name.equals(KeysAndTags.EDGE_COLOUR_GROUP.getKey())) {
                        String edgeGroup = value;
                        edgeRecolorMap.set(e, edgeGroup);
                        edgeColorMap.set(e, edgeGroup);
                        if (!edgegroups.contains(value)) {
                            edgegroups.add(value);
                        }
                    }
                }

            }
        }

        if (edgegroups.size() == 0) {
            edgegroups.add("edge");
        }

    }

    /**
     * Splits each groupcolor value on commas into red, green and blue, e.g. "0,128,255" gives
     * Color(0,128,255). Fewer than three parts, or components outside 0 to 255, throw an
     * exception. A repeated group name overwrites the earlier colour.
     */
    private void processGroups() {
        groupcolors = new HashMap<>();
        while (groupElements.hasNext()) {

            Element group = groupElements.next();
            String groupName = group.getAttributeValue("name");

            String[] values = group.getAttributeValue("value").split(",");

            Color col = new Color(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]));

            groupcolors.put(groupName, col);
        }
    }

    @Override
    public HashMap<Object, Object> getAnnotation(String annotationId) {
        // Returns null for a name that was never seen or was filtered out.
        return allAnnotations.get(annotationId);
    }

    @Override
    public HashMap<String, String[]> getAnnotationTypes() {
        return annotationTypes;
    }

    /**
     * Reports the layout flag as last set while reading nodes.
     */
    public boolean hasSetNodeCoordinates() {
        return graph.getHasDefinedLayout();
    }

    @Override
    public Graph getGraph() {
        return graph;
    }

    private Node getNode(String id) {
        // Uses the NODE_ID index registered in processNodes, so it is only usable after that step.
        NodeIndex index = graph.getNodeIndex(KeysAndTags.NODE_ID);
        return index.get(id);
    }

    /**
     * Includes the node when there is no config, when the config is the default one, when it
     * includes all nodes, or when it lists this id. includeEdge and includeAnnot apply the same
     * rule to their own config sections.
     */
    private boolean includeNode(String nodeId) {
        if (this.config == null || this.config.isDefaultConfig() || this.config.getNodeConfig().includeAll() || this.config.getNodeConfig().contains(nodeId)) {
            return true;
        }

        return false;
    }

    private boolean includeEdge(String edgeId) {
        if (this.config == null || this.config.isDefaultConfig() || this.config.getEdgeConfig().includeAll() || this.config.getEdgeConfig().contains(edgeId)) {
            return true;
        }

        return false;
    }

    private boolean includeAnnot(String annotId) {
        if (this.config == null || this.config.isDefaultConfig() || this.config.getAnnotConfig().includeAll() || this.config.getAnnotConfig().contains(annotId)) {
            return true;
        }

        return false;
    }

    @Override
    public HashMap<String, Color> getGroupCols() {
        return this.groupcolors;
    }

}

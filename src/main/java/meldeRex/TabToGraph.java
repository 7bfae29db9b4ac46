package meldeRex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jungle.graph.EdgeIndex;
import jungle.graph.EdgeMap;
import jungle.graph.Graph;
import jungle.graph.NodeIndex;
import jungle.graph.NodeMap;

import monkey.AnnotationStore;
import monkey.KeysAndTags;

/*
 * In this class, all the preexisting Java objects related to the format are entered and defined in as a {@link Graph}.
 * This class will construct all the relevant node, edge, and annotation elements.
 * A {@link Graph} object will be returned, so it can be passed into the output format of choice.
 */
public class TabToGraph {
	/**
	 * The graph is built once, in the constructor. The layout getters return this same Graph
	 * instance after changing its layout flag, id and description.
	 */
	private final List<Node> nodes;
	private final List<Edge> edges;
	private final Graph graph;
	private final AnnotationStore store;
	// map of all Node ids
	private NodeMap nodeIdMap;
	private NodeIndex nodeIdIndex;
	private NodeMap nodeXCoordinateMap;
	private NodeMap nodeYCoordinateMap;
	private NodeMap nodeLabelMap;
	private NodeMap nodeRecolorMap;
	private NodeMap nodeLabelOnMap;
	private NodeMap nodeSizeMap;
	private ArrayList<String> nodegroups;
	private ArrayList<String> edgegroups;
	// map of all Edge ids
	private EdgeMap edgeIdMap;
	private EdgeIndex edgeIdIndex;
	private EdgeMap edgeTypeMap;
	private EdgeMap edgeLabelMap;
	private EdgeMap edgeRecolorMap;
	private EdgeIndex edgeLocateIndex;

	public TabToGraph(List<Node> nodes, List<Edge> edges) {
		this.nodes = nodes;
		this.edges = edges;
		graph = new Graph();
		store = new AnnotationStore();
		// Maps and indexes must exist before nodes are added. Nodes must come before edges, since
		// edges find their endpoints through the node id index.
		setMapsAndIndexes();
		addNodes();
		addEdges();
	}

	/*
	 * Add annotation data for nodes and edges to the annotation store.
	 */
	public void addAnnotData(HashMap<String, Annot> annots) {
		// annotation store encoding
		HashMap<String, HashMap<Object, Object>> allAnnotationsElem = new HashMap<String, HashMap<Object, Object>>();
		HashMap<String, String[]> annotationTypes = new HashMap<String, String[]>();
		for (Map.Entry<String, Annot> annotEntry : annots.entrySet()) {
			String annotId = annotEntry.getKey();
			Annot annot = annotEntry.getValue();

			// Per annotation id, in this order: target element kind, name, type, and the multi
			// flag as the text true or false.
			String[] data = new String[4];
			data[0] = annot.getAnnotForElem();
			data[1] = annot.getAnnotName();
			data[2] = annot.getAnnotType();
			data[3] = annot.annotIsMulti() + "";
			annotationTypes.put(annotId, data);

			// The Annot itself is the map from element id to value; the value is a Vector of
			// strings when multi.
			HashMap<String, Object> valueHash = annot;
			HashMap<Object, Object> valueHashElem = new HashMap<Object, Object>();

			// Any target other than exactly node is treated as an edge annotation. A null target
			// throws NullPointerException.
			boolean forNode = annot.getAnnotForElem().equals("node");

			for (Map.Entry<String, Object> elementId_and_value : valueHash
					.entrySet()) {
				String elemId = elementId_and_value.getKey();
				Object annotValue = elementId_and_value.getValue();
				if (forNode) {
					// Values are re-keyed from file ids to graph objects, so the store is keyed by
					// jungle nodes and edges, not strings.
					jungle.graph.Node jn = getNode(elemId);
					valueHashElem.put(jn, annotValue);
				} else {
					// Edge annotations are looked up by the file's edge id through locateEdge,
					// because edgeIdIndex is keyed by source:target instead.
					jungle.graph.Edge je = graph.getEdgeIndex("locateEdge").get(
							elemId);
					valueHashElem.put(je, annotValue);
				}
			}
			allAnnotationsElem.put(annotId, valueHashElem);
		}
		store.addAnnotations(annotationTypes, allAnnotationsElem);
	}

	private void setMapsAndIndexes() {
		// for nodes
		nodeIdMap = graph.createNodeMap(KeysAndTags.NODE_ID);
		nodeIdIndex = graph.createNodeIndex(KeysAndTags.NODE_ID);
		nodeXCoordinateMap = graph.createNodeMap(KeysAndTags.NODE_XCOORD);
		nodeYCoordinateMap = graph.createNodeMap(KeysAndTags.NODE_YCOORD);
		nodeLabelMap = graph.createNodeMap(KeysAndTags.NODE_LABEL);
		nodeRecolorMap = graph.createNodeMap(KeysAndTags.NODE_COLOUR_GROUP);
		nodeLabelOnMap = graph.createNodeMap(KeysAndTags.NODE_LABELON);
		nodeSizeMap = graph.createNodeMap(KeysAndTags.NODE_SIZE);

		nodegroups = new ArrayList<String>();
		// The group lists are stored in the graph as these same objects and filled as nodes and
		// edges are added.
		graph.set(KeysAndTags.NODE_GROUP, nodegroups);

		edgegroups = new ArrayList<String>();
		graph.set(KeysAndTags.EDGE_GROUP, edgegroups);

		// for edges
		edgeIdMap = graph.createEdgeMap(KeysAndTags.EDGE_ID);
		edgeIdIndex = graph.createEdgeIndex(KeysAndTags.EDGE_ID);
		edgeTypeMap = graph.createEdgeMap(KeysAndTags.EDGE_TYPE);
		edgeLabelMap = graph.createEdgeMap(KeysAndTags.EDGE_LABEL);
		edgeRecolorMap = graph.createEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP);
		// Index keyed by the file's edge id, used only to resolve edge annotations.
		edgeLocateIndex = graph.createEdgeIndex("locateEdge");
	}

	/**
	 * Nodes added first
	 */
	private void addNodes() {
		for (Node node : nodes) {
			// Each file node becomes its own graph node, so duplicate ids still create separate
			// graph nodes.
			jungle.graph.Node jn = graph.createNode();
			nodeIdMap.set(jn, node.getId());
			nodeLabelMap.set(jn, node.getName());
			nodeIdIndex.put(node.getId(), jn);
			nodeRecolorMap.set(jn, node.getGroup());
			// Every node starts with its label hidden and a size of 12.
			nodeLabelOnMap.setBool(jn, false);
			// Each group name is recorded once, in the order it is first seen.
			if (!nodegroups.contains(node.getGroup())) {
				nodegroups.add(node.getGroup());
			}
			nodeSizeMap.setInt(jn, Integer.parseInt(KeysAndTags.NODE_SIZE.getDefaultValue()));
			// Coordinates come straight from the file; getGraphWithLayout marks the graph as using
			// them.
			nodeXCoordinateMap.setDouble(jn, node.getX());
			nodeYCoordinateMap.setDouble(jn, node.getY());
		}
	}

	/**
	 * Edges added second.
	 */
	private void addEdges() {
		for (Edge edge : edges) {
			// edges whose source or target node is unknown are skipped
			if (getNode(edge.getSourceNodeId()) != null
					&& getNode(edge.getTargetNodeId()) != null) {
				// Edge direction follows the file, from source to target.
				jungle.graph.Edge je = graph.createEdge(
						getNode(edge.getSourceNodeId()),
						getNode(edge.getTargetNodeId()));
				edgeIdMap.set(je, edge.getId() + "");
				// Keyed as source:target, for example n1:n2, so a second edge between the same
				// pair uses the same key.
				edgeIdIndex.put(edge.getSourceNodeId() + ":"
						+ edge.getTargetNodeId(), je);
				edgeLabelMap.set(je, edge.getEdgeLabel());
				edgeRecolorMap.set(je, edge.getEdgeGroup());
				if (!edgegroups.contains(edge.getEdgeGroup())) {
					edgegroups.add(edge.getEdgeGroup());
				}
				edgeTypeMap.setInt(je, edge.getEdgeType());
				// Same edge id as in the file, so annotation lines can refer to edges by it.
				edgeLocateIndex.put(edge.getId() + "", je);
			}
		}
	}

	/**
	 * Easier way to get a node by its id.
	 * @param id -- Node id
	 * @return -- a {@link jungle.graph.Node}
	 */
	private jungle.graph.Node getNode(String id) {
		NodeIndex index = graph.getNodeIndex(KeysAndTags.NODE_ID);
		return index.get(id);
	}

	/**
	 * Easy way to pass on the annotation store.
	 * @return {@link AnnotationStore}
	 */
	public AnnotationStore getAnnotStore() {
		return store;
	}

	/**
	 * Return graph with a layout provided by the inputed file.
	 * File states location of points.
	 * @param id --identification tag for the graph
	 * @param description -- for the purpose of the graph
	 * @return -- modified {@link Graph}
	 */
	public Graph getGraphWithLayout(String id, String description) {
		// Both layout getters change and return the same graph, so whichever is called last sets
		// the layout flag.
		graph.setHasDefinedLayout(true);
		graph.setId(id);
		graph.setDescription(description);
		return graph;
	}

	/**
	 * Return graph with no layout information
	 */
	public Graph getGraphWithoutLayout(String id, String description) {
		graph.setHasDefinedLayout(false);
		graph.setId(id);
		graph.setDescription(description);
		return graph;
	}

}

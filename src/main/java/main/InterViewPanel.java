/*
 * Draws a JUNGLE Graph as an interactive, animated layout inside a GLPanel, with a colour legend
 * on the left and optional tool panels on the right. Loading an XGMML file or a binary snapshot
 * sets graph, annotationStore and the legend, then one of the make methods rebuilds the drawn
 * nodes and edges from the graph, using nodeHash to find drawn nodes by id. Menu actions and
 * subgroup panels change group keys, visibility or membership in the graph and the drawing
 * together, then groupsChanged refreshes the legend, colours and group menus. A loaded Config
 * decides which menus show and adds custom filter menus. getMenuBar must run before any load,
 * because loading fills and enables the menus it creates.
 */
package main;

import config.Config;
import config.MenuConfig;
import config.RightClickConfig;
import config.customMenu.CustomMenu;
import config.customMenu.CustomMenuItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.EdgeMap;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeMap;
import jungle.optimiser.Constraints;

import monkey.AnnotType;
import monkey.AnnotationStore;
import monkey.EdgeAnnotation;
import monkey.InputParser;
import monkey.KeysAndTags;
import monkey.NodeAnnotation;
import monkey.PresetAnnot;
import monkey.XgmmlOutputter;
import monkey.XgmmlParser;
import monkey.subgraph.subgraphBuilder.SubgraphBuilder;
import monkey.subgraph.subgraphEdit.EditAction;
import monkey.subgraph.subgraphEdit.editPanel.SubgraphEditPanel;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import shark.touchgraph.graphlayout.GLPanel;
import shark.touchgraph.graphlayout.InvisibleEdge;
import shark.touchgraph.graphlayout.LegendPanel;
import shark.touchgraph.graphlayout.NodeContainer;
import shark.touchgraph.graphlayout.State;
import shark.touchgraph.graphlayout.graphelements.TGForEachEdge;
import shark.touchgraph.graphlayout.graphelements.TGForEachNode;

import meldeRex.MeldeRex;

/**
 * The graphical interface for JNets
 * 
 */
public class InterViewPanel extends GLPanel {

	// Plot modes
	static int MODE_BASIC = 1;
	static int MODE_CONTAINER = 2;
	static int MODE_DISTANCE = 3;
	// Has the graph layout been defined in the network data?
	private boolean hasDefinedLayout = false;

	// Fields representing each output option
	final int SAVE_XGMML = 1;
	/**
	 * getSubmenuSaveItem picks a label and action from these values; any value other than
	 * SAVE_XGMML or SAVE_BASIC gets the binary save.
	 */
	final int SAVE_BASIC = 2;
	final int SAVE_BINARY = 3;

	// String to label menu items
	private final String subgroupWholeStr = "Create subgroups from whole network";
	/**
	 * Each label string is used both as the shown text and as the component name, and
	 * configSubgraphMenu finds items by that name, so changing a string changes which items a
	 * config can hide.
	 */
	private final String subgroupEdgeStr = "Create subgroups from edge group";
	private final String subgroupNodeStr = "Create subgroups from node group";
	private final String editNodeStr = "Investigate/Edit node group";
	private final String editEdgeStr = "Investigate/Edit edge group";
	private final String editWholeStr = "Investigate/Edit whole network";
	private final String groupNodeStr = "Group all nodes";
	private final String groupEdgeStr = "Group all edges";
	private final String groupAllStr = "Group all";
	private final String resetNodeStr = "Reset node groups";
	private final String resetEdgeStr = "Reset edge groups";
	private final String resetAllStr = "Reset groups";

	// Showing the subgroup creation panel on the right?
	private boolean showingSubpanel = false;
	// The split pane showing the subgroup creation panel on the right
	private JSplitPane subgroupSplitPane;

	// Current selected mode
	int mode = MODE_BASIC;

	// Hash to store nodes
	Hashtable nodeHash = new Hashtable();

	// JUNGLE graph instance
	Graph graph;
	// Annotation store
	AnnotationStore annotationStore;
	// Layout constraints
	Constraints constraints;

	// LegendPanel for graph
	LegendPanel lPanel;

	JMenuItem undoItem = null, redoItem = null, textItem = null, resize = null;
	JMenuItem lDistance;
	/**
	 * Starts disabled in getMenuBar and is enabled by loadGraph and loadFromFile.
	 */
	JMenuItem configMenuItem = null;

	/**
	 * Created by getMenuBar; clearOldConfig and configCustomMenus add and remove custom menus on
	 * it, so both need getMenuBar to have run.
	 */
	JMenuBar menuBar = null;
	JMenu subgraphMenu, edgeGroupBuildMenu,
			nodeGroupBuildMenu, edgeGroupEditMenu, nodeGroupEditMenu,
			fileMenu, modeMenu, displayMenu;

	JMenu helpMenu = null;
	/**
	 * getMenuBar creates only mBasic and mContainer, so code that touches mDistance checks it for
	 * null first.
	 */
	JRadioButtonMenuItem mBasic = null, mContainer = null, mDistance = null;
	JCheckBoxMenuItem cbDB = null, cbDNT = null, cbLeg = null;

	// The config file for this application
	Config config;

	/**
	 * One chooser is shared by network loading, binary and XGMML saving and config loading, so it
	 * keeps its folder and selection between those dialogs.
	 */
	JFileChooser fc;

	/**
	 * Scales a constraint distance into an edge length in makeDistanceGraph: length = distance ×
	 * 10 × weightFactor.
	 */
	double weightFactor = 0.3;

	/**
	 * Builds a new configuration from the default configuration file*
	 * 
	 */
	public InterViewPanel() {
		this.config = new Config();
		this.fc = new JFileChooser();
		initializePanel();
	}

	/**
	 * Builds a new interface panel using the supplied configuration *
	 * 
	 * @param config
	 */
	public InterViewPanel(Config config) {
		// The supplied config decides menu visibility when the menu bar is built and which
		// right-click options are offered.
		this.config = config;
		this.fc = new JFileChooser();
		initializePanel();
	}

	/**
	 * Sets the given plot mode *
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Builds the panel and lens and creates a new Legend panel *
	 * 
	 */
	@Override
	public void initializePanel() {
		// The inherited panel and lens are built before tgPanel receives the lens set and a
		// reference back to this view, and before the UI controls are added.
		buildPanel();
		buildLens();
		tgPanel.setLensSet(tgLensSet);
		tgPanel.setInterViewPanel(this);
		addUIs();
		tgPanel.clearSelect();
		lPanel = new LegendPanel();
		// Any change the legend reports, such as a new group colour, recolours the whole drawing
		// through reColor.
		this.lPanel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent changeEvent) {
				reColor();
			}
		});
		// The legend sits on the left of the split; the right side holds the drawing, which
		// addSubPanel later wraps in a second split.
		this.split.setLeftComponent(lPanel.scrollPane);
		this.setVisible(true);
	}

	/**
	 * Loads the given graph *
	 * 
	 * @param t
	 */
	public void loadGraph(InputParser t) {
		// The old legend and custom menus are cleared before the new graph is read, so nothing
		// from the previous network stays. The legend receives the graph before file colours are
		// applied, and preset annotations are added only after the new store exists. The drawing
		// itself is not rebuilt here; callers follow with reset or goBasic.
		lPanel.clear();
		lPanel.resetColorMemory();
		clearOldConfig();
		graph = t.getGraph();
		annotationStore = new AnnotationStore(t);
		hasDefinedLayout = graph.getHasDefinedLayout();
		lPanel.setGraph(graph);
		setLPanelCols(t.getGroupCols());
		setGroupMenus();
		subgraphMenu.setEnabled(true);
		configMenuItem.setEnabled(true);
		addPresetAnnots();
		// Any right-hand panel is closed because it still refers to the previous graph.
		disposeSubPanel(true);
		this.split.setLeftComponent(lPanel.scrollPane);
	}

	/**
	 * Applies file-supplied colours only to group names found both in the legend and in the map.
	 * Example: map {A: red} with node groups A and B colours A red and leaves B as it was. An
	 * empty map leaves the legend untouched and skips the refresh.
	 */
	private void setLPanelCols(HashMap<String, Color> groupCols) {
		if (groupCols.size() > 0) {
			for (String s : lPanel.lData.getNodegroups()) {
				if (groupCols.get(s) != null)
					lPanel.setNodeGroupColor(s, groupCols.get(s));
			}
			for (String s : lPanel.lData.getEdgegroups()) {
				if (groupCols.get(s) != null)
					lPanel.setEdgeGroupColor(s, groupCols.get(s));
			}
			lPanel.updateLegendPanel();
		}
	}

	/**
	 * Rebuilds the four per-group submenus from the graph's group lists; each group gets one build
	 * item and one edit item whose listener captures the group name and input type. Clearing first
	 * stops repeated calls from stacking duplicate entries. The casts expect the graph to hold an
	 * ArrayList of String under both group keys.
	 */
	private void setGroupMenus() {
		nodeGroupBuildMenu.removeAll();
		edgeGroupBuildMenu.removeAll();
		nodeGroupEditMenu.removeAll();
		edgeGroupEditMenu.removeAll();
		// Add menu items for node groups (input type 4 = node group)
		ArrayList<String> groups = (ArrayList<String>) graph
				.get(KeysAndTags.NODE_GROUP);
		for (final String groupName : groups) {
			JMenuItem menuItem = new JMenuItem(groupName);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					runSgBuilder(groupName, 4);
				}
			});
			nodeGroupBuildMenu.add(menuItem);

			menuItem = new JMenuItem(groupName);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					runSgEdit(groupName, 4);
				}
			});
			this.nodeGroupEditMenu.add(menuItem);
		}
		// Add menu items for edge groups (input type 5 = edge group)
		groups = (ArrayList<String>) graph.get(KeysAndTags.EDGE_GROUP);
		for (final String groupName : groups) {
			JMenuItem menuItem = new JMenuItem(groupName);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					runSgBuilder(groupName, 5);
				}
			});
			edgeGroupBuildMenu.add(menuItem);

			menuItem = new JMenuItem(groupName);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					runSgEdit(groupName, 5);
				}
			});
			this.edgeGroupEditMenu.add(menuItem);
		}
	}

	/**
	 * Rebuilds the graph in the current mode *
	 * 
	 */
	public void reset() {
		// Colour memory is cleared first so the rebuild assigns colours afresh; a mode value
		// matching none of the three constants redraws nothing.
		lPanel.resetColorMemory();
		if (mode == MODE_BASIC)
			goBasic();
		else if (mode == MODE_DISTANCE)
			goDistance();
		else if (mode == MODE_CONTAINER)
			goContainer();
	}

	/**
	 * Adds the preset annotations to the annotation store *
	 * 
	 */
	public void addPresetAnnots() {
		// Each PresetAnnot constant computes its annotation from the current graph, so graph and
		// annotationStore must both be set before this runs.
		for (PresetAnnot pa : EnumSet.allOf(PresetAnnot.class)) {
			this.annotationStore.addAnnotation(pa.getAnnot(graph));
		}
	}

	/**
	 * Builds a basic graph with the current graph *
	 * 
	 */
	void goBasic() {
		// The rebuild is queued on the Swing event thread. A graph with a stored layout is drawn
		// at its saved coordinates with motion frozen; otherwise it is drawn with motion running.
		// The damper reset, repaint and reset event run after the rebuild inside the same task.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (hasDefinedLayout)
					makeBasicGraphWithLayout();
				else
					makeBasicGraph();
				tgPanel.resetDamper();
				tgPanel.repaint();
				tgPanel.fireResetEvent();
			}
		});
	}

	/**
	 * Builds a distance graph with the current graph *
	 * 
	 */
	void goDistance() {
		// Unlike goBasic, only the damper is reset after drawing; no explicit repaint or reset
		// event follows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				makeDistanceGraph();
				tgPanel.resetDamper();
			}
		});
	}

	/**
	 * Builds a container graph with the current graph *
	 * 
	 */
	void goContainer() {
		// reColor runs after the container drawing so nodes and containers take their current
		// legend colours.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				makeContainerGraph();
				reColor();
				tgPanel.resetDamper();
			}
		});
	}

	/**
	 * Builds a basic graph from the *Graph object; with no layout constraints
	 * or node grouping
	 * 
	 */
	public void makeBasicGraph() {
		// Works in two passes over the graph: nodes first, then edges. Each drawn node is stored
		// in nodeHash under its NODE_ID so the edge pass can find both endpoints; a repeated id
		// overwrites the earlier entry, and edges then attach to the later node. Any exception,
		// such as a missing key or a failed cast, is caught and shown as a File|Open error,
		// leaving whatever was drawn so far.
		try {
			tgPanel.clearAll();
			tgPanel.clearSelect();
			tgPanel.startMotion();
			nodeHash.clear();
			State s = tgPanel._current;
			Node jn;
			Color col;
			String label;
			String x;
			String id;
			NodeCursor c = graph.nodes();
			while (c.ok()) {
				jn = c.node();
				col = shark.touchgraph.graphlayout.Node.BACK_DEFAULT_COLOR;
				x = (String) jn.get(KeysAndTags.NODE_COLOUR_GROUP);
				shark.touchgraph.graphlayout.Node n = new shark.touchgraph.graphlayout.Node(
						s);
				n.setJungleNode(jn);
				id = (String) jn.get(KeysAndTags.NODE_ID);
				// The label is converted with toString, so non-String labels work here, whereas
				// makeContainerGraph and makeBasicGraphWithLayout cast it to String.
				label = jn.get(KeysAndTags.NODE_LABEL).toString();
				n.setLabel(label);
				n.setHeight(jn.getInt(KeysAndTags.NODE_SIZE));
				n.setWidth(jn.getInt(KeysAndTags.NODE_SIZE));
				// The NODE_FIXED flag decides whether tgPanel marks the node sticky.
				if (jn.getBool(KeysAndTags.NODE_FIXED))
					tgPanel.setSticky(n);
				else
					tgPanel.setUnsticky(n);
				boolean labelOn = jn.getBool(KeysAndTags.NODE_LABELON);
				if (labelOn)
					n.showLabel();
				else
					n.hideLabel();
				n.setID(id);
				// A node with no colour group keeps the default background colour.
				if (x != null) {
					col = this.lPanel.getNodeColor(x);
					n.setBackColor(col);
				}
				tgPanel.addNode(n);
				nodeHash.put(id, n);
				c.next();
			}
			String name1, name2;
			shark.touchgraph.graphlayout.Node n1, n2;
			shark.touchgraph.graphlayout.Edge e;
			EdgeCursor c1 = graph.edges();
			Edge je;
			while (c1.ok()) {
				je = c1.edge();
				name1 = (String) je.source().get(KeysAndTags.NODE_ID);
				name2 = (String) je.target().get(KeysAndTags.NODE_ID);

				n1 = (shark.touchgraph.graphlayout.Node) nodeHash.get(name1);
				n2 = (shark.touchgraph.graphlayout.Node) nodeHash.get(name2);
				// Skips self-loops, where both ends map to the same drawn node, and also any edge
				// whose two endpoints are both absent from nodeHash, since both lookups return
				// null.
				if (n1 != n2) {
					e = new shark.touchgraph.graphlayout.Edge(n1, n2);
					e.setJungleEdge(je);
					e.setID((String) je.get(KeysAndTags.EDGE_ID));
					x = (String) je.get(KeysAndTags.EDGE_COLOUR_GROUP);
					if (x != null) {
						col = this.lPanel.getEdgeColor(x);
						e.setColor(col);
					}
					// The integer EDGE_TYPE value is handed straight to the drawn edge as its line
					// style.
					int sty = je.getInt(KeysAndTags.EDGE_TYPE);
					e.setStyle(sty);
					tgPanel.addEdge(e);
				}
				c1.next();
			}
		} catch (Exception e) {
			this.showFileOpenException(e);
		}
	}

	/**
	 * Build a graph with node/node distance information taken from the
	 * *Constraints instance; in which all nodes are connected in a completley
	 * connected graph and the edge from a to b has a length equal to the
	 * distance between a and b in *Constraints
	 * 
	 */
	public void makeDistanceGraph() {
		// Starts from the basic drawing, then visits each unordered pair of ids in constraints
		// once (j runs from i + 1). An existing edge between the pair gets the length derived from
		// the distance matrix; otherwise an InvisibleEdge of that length is added, so every pair
		// of drawn nodes ends up linked. Pairs with an id absent from nodeHash are skipped. The
		// method reads constraints.n, ids and d, so constraints must be set.
		try {
			this.makeBasicGraph();
			String name1, name2;
			double w;
			int len;
			shark.touchgraph.graphlayout.Node n1, n2;
			shark.touchgraph.graphlayout.Edge e;
			boolean uncon;
			for (int i = 0; i < constraints.n; i++) {
				name1 = constraints.ids[i];
				for (int j = i + 1; j < constraints.n; j++) {
					name2 = constraints.ids[j];
					// The length is truncated to an int with a floor of 10. Example: d = 10 gives
					// 100 × 0.3 = 30; d = 2 gives about 6, which is raised to 10.
					w = constraints.d[i][j];
					w *= 10;
					len = (int) (w * this.weightFactor);
					if (len < 10)
						len = 10;
					n1 = (shark.touchgraph.graphlayout.Node) nodeHash
							.get(name1);
					n2 = (shark.touchgraph.graphlayout.Node) nodeHash
							.get(name2);
					if (n1 != null && n2 != null) {
						Iterator it = n1.getEdges();
						uncon = true;
						if (it != null) {
							while (it.hasNext()) {
								e = (shark.touchgraph.graphlayout.Edge) it
										.next();
								// Only n1's edge list is searched; getOtherEndpt finds n2
								// whichever direction the edge was built in.
								if (e.getOtherEndpt(n1).equals(n2)) {
									e.setLength(len);
									uncon = false;
									break;
								}
							}
						}
						if (uncon) {
							e = new InvisibleEdge(n1, n2, len);
							tgPanel.addEdge(e);
						}
					}
				}
			}
		} catch (Exception e) {
			this.showFileOpenException(e);
		}
	}

	/**
	 * Builds a graph with a container round each group of nodes created by
	 * grouping;
	 * 
	 */
	public void makeContainerGraph() {
		// Follows makeBasicGraph, but every colour group gets one NodeContainer, created at the
		// group's first member, coloured from the legend and added to tgPanel before that member.
		// The local table h maps group name to container so later members join the same one.
		// Members are linked to their container and are still added as ordinary drawn nodes.
		try {
			tgPanel.clearAll();
			tgPanel.clearSelect();
			tgPanel.startMotion();
			nodeHash.clear();
			State s = tgPanel._current;
			Hashtable h = new Hashtable();
			Node jn;
			Color col;
			String label;
			String x;
			String id;
			NodeContainer nc;
			NodeCursor c = graph.nodes();
			while (c.ok()) {
				jn = c.node();
				shark.touchgraph.graphlayout.Node n = new shark.touchgraph.graphlayout.Node(
						s);
				n.setJungleNode(jn);
				label = (String) jn.get(KeysAndTags.NODE_LABEL);
				id = (String) jn.get(KeysAndTags.NODE_ID);
				n.setLabel(label);
				n.setHeight(jn.getInt(KeysAndTags.NODE_SIZE));
				n.setWidth(jn.getInt(KeysAndTags.NODE_SIZE));
				if (jn.getBool(KeysAndTags.NODE_FIXED))
					tgPanel.setSticky(n);
				else
					tgPanel.setUnsticky(n);
				boolean labelOn = jn.getBool(KeysAndTags.NODE_LABELON);
				if (labelOn)
					n.showLabel();
				else
					n.hideLabel();
				n.setID(id);
				x = (String) jn.get(KeysAndTags.NODE_COLOUR_GROUP);
				if (x != null) {
					if (h.containsKey(x))
						nc = (NodeContainer) h.get(x);
					else {
						nc = new NodeContainer(s);
						nc.setLabel(x);
						h.put(x, nc);
						col = this.lPanel.getNodeColor(x);
						nc.setColor(col);
						tgPanel.addNode(nc);
					}
					insert(n, nc);
				}
				tgPanel.addNode(n);
				nodeHash.put(id, n);
				c.next();
			}
			String name1, name2;
			shark.touchgraph.graphlayout.Node n1, n2, g1, g2;
			shark.touchgraph.graphlayout.Edge e, ee;
			EdgeCursor c1 = graph.edges();
			Edge je;
			while (c1.ok()) {
				je = c1.edge();
				name1 = (String) je.source().get(KeysAndTags.NODE_ID);
				name2 = (String) je.target().get(KeysAndTags.NODE_ID);
				n1 = (shark.touchgraph.graphlayout.Node) nodeHash.get(name1);
				n2 = (shark.touchgraph.graphlayout.Node) nodeHash.get(name2);
				// Besides the visible edge, an edge whose ends lie in different containers, or
				// outside any container, links the two containers (or a container and a loose
				// node) with an invisible edge, so connected groups are drawn near each other.
				if (n1 != n2) {
					e = new shark.touchgraph.graphlayout.Edge(n1, n2);
					e.setJungleEdge(je);
					x = (String) je.get(KeysAndTags.EDGE_COLOUR_GROUP);
					if (x != null) {
						col = this.lPanel.getEdgeColor(x);
						e.setColor(col);
					}
					int sty = je.getInt(KeysAndTags.EDGE_TYPE);
					e.setStyle(sty);
					tgPanel.addEdge(e);
					g1 = n1.getContainer();
					g2 = n2.getContainer();
					// The invisible edge length is 100 plus the real radius of each container end.
					// Example: containers of radius 40 and 60 give 200; a container of radius 40
					// and a loose node give 140.
					int sumRad = 100;
					if (g1 == null || g2 == null || !g1.equals(g2)) {
						if (g1 == null)
							g1 = n1;
						if (g2 == null)
							g2 = n2;
						// At most one link is added per pair: if g1 already has any edge to g2,
						// visible or invisible, nothing new is created.
						Iterator i = g1.getEdges();
						boolean uncon = true;
						if (i != null) {
							while (i.hasNext()) {
								ee = (shark.touchgraph.graphlayout.Edge) i
										.next();
								if (ee.getOtherEndpt(g1).equals(g2)) {
									uncon = false;
									break;
								}
							}
						}
						if (uncon) {
							if (g1 instanceof NodeContainer)
								sumRad += ((NodeContainer) g1).getRealRadius();
							if (g2 instanceof NodeContainer)
								sumRad += ((NodeContainer) g2).getRealRadius();
							ee = new InvisibleEdge(g1, g2, sumRad);
							tgPanel.addEdge(ee);
						}
					}
				}
				c1.next();
			}
		} catch (Exception e) {
			this.showFileOpenException(e);
		}
	}

	/**
	 * Builds a basic graph from the *Graph object; using any supplied layout
	 * constraints and no node grouping
	 * 
	 */
	public void makeBasicGraphWithLayout() {
		// Performs the same two passes as makeBasicGraph, but with motion frozen, and each node is
		// placed at its stored NODE_XCOORD and NODE_YCOORD after being added, so the drawing
		// matches the saved positions. Those keys are what createPositionMap writes before an
		// XGMML save, so positions round-trip through the file.
		try {
			tgPanel.clearAll();
			tgPanel.clearSelect();
			tgPanel.freezeMotion();
			nodeHash.clear();
			State s = tgPanel._current;
			Node jn;
			Color col;
			String label, id, x;
			NodeCursor c = graph.nodes();
			while (c.ok()) {
				jn = c.node();
				col = shark.touchgraph.graphlayout.Node.BACK_DEFAULT_COLOR;
				shark.touchgraph.graphlayout.Node n = new shark.touchgraph.graphlayout.Node(
						s);
				n.setJungleNode(jn);
				id = (String) jn.get(KeysAndTags.NODE_ID);
				label = (String) jn.get(KeysAndTags.NODE_LABEL);
				n.setLabel(label);
				n.setHeight(jn.getInt(KeysAndTags.NODE_SIZE));
				n.setWidth(jn.getInt(KeysAndTags.NODE_SIZE));
				if (jn.getBool(KeysAndTags.NODE_FIXED))
					tgPanel.setSticky(n);
				else
					tgPanel.setUnsticky(n);
				boolean labelOn = jn.getBool(KeysAndTags.NODE_LABELON);
				if (labelOn)
					n.showLabel();
				else
					n.hideLabel();
				n.setID(id);
				x = (String) jn.get(KeysAndTags.NODE_COLOUR_GROUP);
				if (x != null) {
					col = this.lPanel.getNodeColor(x);
					n.setBackColor(col);
				}
				tgPanel.addNode(n);
				n.setXLocation(jn.getDouble(KeysAndTags.NODE_XCOORD));
				n.setYLocation(jn.getDouble(KeysAndTags.NODE_YCOORD));
				nodeHash.put(id, n);
				c.next();
			}
			String name1, name2;
			shark.touchgraph.graphlayout.Node n1, n2;
			shark.touchgraph.graphlayout.Edge e;
			EdgeCursor c1 = graph.edges();
			Edge je;
			while (c1.ok()) {
				je = c1.edge();
				name1 = (String) je.source().get(KeysAndTags.NODE_ID);
				name2 = (String) je.target().get(KeysAndTags.NODE_ID);
				n1 = (shark.touchgraph.graphlayout.Node) nodeHash.get(name1);
				n2 = (shark.touchgraph.graphlayout.Node) nodeHash.get(name2);
				if (n1 != n2) {
					e = new shark.touchgraph.graphlayout.Edge(n1, n2);
					e.setJungleEdge(je);
					x = je.get(KeysAndTags.EDGE_COLOUR_GROUP).toString();
					if (x != null) {
						col = this.lPanel.getEdgeColor(x);
						e.setColor(col);
					}
					int sty = je.getInt(KeysAndTags.EDGE_TYPE);
					e.setStyle(sty);
					tgPanel.addEdge(e);
				}
				c1.next();
			}
		} catch (Exception e) {
			this.showFileOpenException(e);
		}
	}

	/**
	 * Inserts the node into the node container
	 * 
	 * @param n
	 *            - the node to insert
	 * @param nc
	 *            - the node container to insert the node into
	 */
	public void insert(shark.touchgraph.graphlayout.Node n, NodeContainer nc) {
		// Makes the link in both directions: the container lists the node and the node records its
		// container, which makeContainerGraph reads back through getContainer when linking groups.
		nc.addNode(n);
		n.setContainer(nc);
	}

	/**
	 * Stops the layout engine from operating
	 * 
	 */
	public void stopMotion() {
		tgPanel.stopMotion();
	}

	/**
	 * Display the chosen error message *
	 * 
	 * @param e
	 */
	private void showFileOpenException(Exception e) { // display info if
														// exception encountered
														// while opening
		JOptionPane.showMessageDialog(this, "Exception: " + e,
				"Error during File|Open", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Displays the chosen error message *
	 * 
	 * @param e
	 */
	private void showFileSaveException(Exception e) { // display info if
														// exception encountered
														// while saving
		JOptionPane.showMessageDialog(this, "Exception: " + e,
				"Error during File|Save", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Builds the menu bar
	 * 
	 * @return the menu bar
	 */
	public JMenuBar getMenuBar() {
		// Builds the whole bar and keeps each menu in a field; loadGraph, loadFromFile and
		// newConfig use those fields, so this must run before them. A second call replaces the
		// fields with new menus. The Subgroups menu and the config item stay disabled until a
		// network is loaded.
		JMenuItem menuItem; // first main menu
		menuBar = new JMenuBar();
		fileMenu = new JMenu("File");
		menuBar.add(this.fileMenu);
		menuItem = new JMenuItem("Load Network Data (XGMML)");
		// Open a save/open dialog if menu-selected...
		// The anonymous ActionListener will load network from chosen file
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// A fresh default Config replaces the current one and is handed to the parser;
					// the menus are not re-configured at this point.
					fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					int returnVal = fc.showOpenDialog(tgPanel); // supply the
																// load dialog
																// box
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File fileRead = fc.getSelectedFile();
						config = new Config();
						XgmmlParser parser = new XgmmlParser(config);
						try {
							// A failure to build the URL is only printed, and loadGraph still runs
							// with the parser.
							parser.setSourceURL(fileRead.toURL(), fileRead.getName());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						loadGraph(parser);
						// In distance mode the basic drawing is shown while mode stays unchanged;
						// every other mode is rebuilt through reset.
						if (mode == MODE_DISTANCE)
							goBasic();
						else
							reset();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					showFileOpenException(ex);
				}
			}
		});
		fileMenu.add(menuItem);
		menuItem = new JMenuItem("Load Graph As Binary");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadFromFile();
			}
		});
		fileMenu.add(menuItem);
		JMenu submenu = new JMenu("Save Graph As...");
		submenu.add(getSubmenuSaveItem(SAVE_BINARY));
		submenu.add(getSubmenuSaveItem(SAVE_XGMML));
		submenu.add(getSubmenuSaveItem(SAVE_BASIC));
		fileMenu.add(submenu);
		fileMenu.addSeparator();

		// add a config menu item
		configMenuItem = new JMenuItem("Load Config File...");
		configMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadConfig();
			}
		});
		configMenuItem.setEnabled(false);
		fileMenu.add(configMenuItem);

		fileMenu.addSeparator();
		// add a tab delim conversion scheme
		menuItem = new JMenuItem("Convert Tab-delim...");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				convertTabDelim();
			}
		});
		menuItem.setEnabled(true);
		fileMenu.add(menuItem);

		fileMenu.addSeparator();
		menuItem = new JMenuItem("Export as PNG");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				grabImage();
			}
		});
		fileMenu.add(menuItem);
		menuItem = new JMenuItem("Export as PDF");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dumpPDF();
			}
		});
		fileMenu.add(menuItem);
		fileMenu.addSeparator();
		menuItem = new JMenuItem("Quit");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		fileMenu.add(menuItem);
		
		// Each config method needs its menu to exist, so it is called right after that menu is
		// built.
		configFileMenu();
		
		menuBar.add(fileMenu);
		this.modeMenu = new JMenu("Mode");
		ButtonGroup group = new ButtonGroup();
		mBasic = new JRadioButtonMenuItem("Topology");
		group.add(mBasic);
		mBasic.setSelected(true);
		mBasic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Selecting the mode that is already active does not rebuild the drawing.
				if (mode != MODE_BASIC) {
					mode = MODE_BASIC;
					goBasic();
				}
			}
		});

		modeMenu.add(mBasic);
		mContainer = new JRadioButtonMenuItem("Container");
		group.add(mContainer);
		mContainer.setSelected(false);
		mContainer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (mode != MODE_CONTAINER) {
					mode = MODE_CONTAINER;
					goContainer();
				}
			}
		});
		modeMenu.add(mContainer);
		configModeMenu();
		menuBar.add(modeMenu);

		this.displayMenu = new JMenu("Display");
		cbDNT = new JCheckBoxMenuItem("Neighbour Tags");
		cbDNT.setSelected(true);
		cbDNT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tgPanel.setNTsVisible(cbDNT.isSelected());
			}
		});
		displayMenu.add(cbDNT);
		cbDB = new JCheckBoxMenuItem("Borders");
		cbDB.setSelected(true);
		cbDB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tgPanel.toggleBorders();
			}
		});
		displayMenu.add(cbDB);
		displayMenu.addSeparator();
		// Label options
		menuItem = new JMenuItem("Show all Labels");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The per-node label flag is updated before the drawn labels, so later rebuilds
				// keep the choice.
				updateNodeLabelMap(true);		
				allLabelsOn();
				tgPanel.resetDamper();
				tgPanel.repaint();
			}
		});
		this.displayMenu.add(menuItem);
		menuItem = new JMenuItem("Hide all Labels");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateNodeLabelMap(false);
				allLabelsOff();
				tgPanel.resetDamper();
				tgPanel.repaint();
			}					
		});
		this.displayMenu.add(menuItem);

		displayMenu.addSeparator();
		menuItem = new JMenuItem("Stick all Nodes");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tgPanel.stickAllNodes();
				tgPanel.resetDamper();
				tgPanel.repaint();
			}
		});
		this.displayMenu.add(menuItem);

		menuItem = new JMenuItem("Free all Nodes");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tgPanel.freeAllNodes();
				tgPanel.resetDamper();
				tgPanel.repaint();
			}
		});
		this.displayMenu.add(menuItem);

		displayMenu.addSeparator();
		menuItem = new JMenuItem("Show all Elements");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tgPanel.showAllNodes();
				tgPanel.resetDamper();
				tgPanel.repaint();
			}
		});
		this.displayMenu.add(menuItem);

		displayMenu.addSeparator();
		textItem = new JMenuItem("Toggle text colour");
		textItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lPanel.toggleTextColor();
			}
		});
		this.displayMenu.add(textItem);
		menuItem = new JMenuItem("Reset colour memory");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// graph is null before the first load, so the action does nothing until then.
				if (graph != null) {
					lPanel.resetColorMemory();
					reColor();
				}
			}
		});
		this.displayMenu.add(menuItem);

		configDisplayMenu();
		menuBar.add(displayMenu);
		this.subgraphMenu = new JMenu("Subgroups");
		menuItem = new JMenuItem(subgroupWholeStr);
		menuItem.setName(subgroupWholeStr);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				runSgBuilder();// Launch Subgraph creator with whole network as
								// input
			}
		});
		// The Subgroups menu is still empty at this call, so only its menu-level visibility is set
		// here; the per-item rules take effect on later newConfig calls, and the menu is disabled
		// further down until a network is loaded.
		configSubgraphMenu();
		subgraphMenu.add(menuItem);
		this.nodeGroupBuildMenu = new JMenu(subgroupNodeStr);
		nodeGroupBuildMenu.setName(subgroupNodeStr);
		subgraphMenu.add(nodeGroupBuildMenu);
		this.edgeGroupBuildMenu = new JMenu(subgroupEdgeStr);
		edgeGroupBuildMenu.setName(subgroupEdgeStr);
		subgraphMenu.add(edgeGroupBuildMenu);

		subgraphMenu.addSeparator();

		menuItem = new JMenuItem(groupNodeStr);
		menuItem.setName(groupNodeStr);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Every node's colour group becomes "node" before the legend and menus are
				// refreshed.
				regroupAllNodes();
				groupsChanged();
			}
		});
		this.subgraphMenu.add(menuItem);

		menuItem = new JMenuItem(groupEdgeStr);
		menuItem.setName(groupEdgeStr);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				regroupAllEdges();
				groupsChanged();
			}
		});
		this.subgraphMenu.add(menuItem);

		menuItem = new JMenuItem(groupAllStr);
		menuItem.setName(groupAllStr);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				regroupAllNodes();
				regroupAllEdges();
				groupsChanged();
			}
		});
		this.subgraphMenu.add(menuItem);

		subgraphMenu.addSeparator();

		menuItem = new JMenuItem(resetNodeStr);
		menuItem.setName(resetNodeStr);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each element's colour group is set back to the group it was given on load.
				resetNodeGroups();
				groupsChanged();
			}
		});
		this.subgraphMenu.add(menuItem);

		menuItem = new JMenuItem(resetEdgeStr);
		menuItem.setName(resetEdgeStr);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetEdgeGroups();
				groupsChanged();
			}
		});
		this.subgraphMenu.add(menuItem);

		menuItem = new JMenuItem(resetAllStr);
		menuItem.setName(resetAllStr);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetNodeGroups();
				resetEdgeGroups();
				groupsChanged();
			}
		});
		this.subgraphMenu.add(menuItem);

		this.subgraphMenu.addSeparator();

		menuItem = new JMenuItem(editWholeStr);
		menuItem.setName(editWholeStr);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runSgEdit();// Launch edit panel with whole network as input
			}
		});
		this.subgraphMenu.add(menuItem);
		nodeGroupEditMenu = new JMenu(editNodeStr);
		nodeGroupEditMenu.setName(editNodeStr);
		this.subgraphMenu.add(nodeGroupEditMenu);
		edgeGroupEditMenu = new JMenu(editEdgeStr);
		edgeGroupEditMenu.setName(editEdgeStr);
		this.subgraphMenu.add(edgeGroupEditMenu);

		this.subgraphMenu.setEnabled(false);
		menuBar.add(subgraphMenu);
		helpMenu = new JMenu("Help");
		menuItem = new JMenuItem("About JNets");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				about();
			}
		});
		helpMenu.add(menuItem);
		configHelpMenu();
		menuBar.add(helpMenu);
		return menuBar;
	}

	private void runSgBuilder() {
		// input type 6 = whole network
		runSgBuilder("Whole Network", 6);
	}

	/**
	 * The builder works on the current store and graph. Its listener closes the right-hand panel
	 * on the "close" command and treats any other command as a change of groups. The builder's
	 * panel replaces any right-hand panel already shown.
	 */
	private void runSgBuilder(String groupName, int inputType) {
		SubgraphBuilder sgBuilder = new SubgraphBuilder(this.annotationStore,
				this.graph, groupName, inputType);
		ActionListener buildListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("close")) {
					disposeSubPanel(true);
				} else {
					groupsChanged();
				}
			}
		};
		sgBuilder.setActionListener(buildListener);
		sgBuilder.runSgPanel();
		this.addSubPanel(sgBuilder.getSgPanel(), true);
	}

	private void runSgEdit() {
		// input type 6 = whole network
		runSgEdit("Whole Network", 6);
	}

	/**
	 * The listener tells actions apart by event source: an EditAction constant, the panel's close
	 * control, or its statistics panel. DELETE and ISOLATE remove elements, then offer to delete
	 * nodes left with no visible edge, drop edges with a missing end, rebuild both group lists
	 * from what remains, and refresh. HIDE, SHOW, RESIZE, STICK and LABEL change only the drawing
	 * and per-node keys.
	 */
	private void runSgEdit(String groupName, int inputType) {
		SubgraphEditPanel sgEdit = new SubgraphEditPanel(this.graph, groupName,
				inputType, this.annotationStore, config);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean forNode = false;
				// Only input type 4 counts as a node group; any other type, including the whole
				// network (6), is treated as edges for rename and annotation.
				if (inputType == 4)
					forNode = true;
				// DELETE closes the panel because its group may no longer exist, while ISOLATE
				// keeps it open.
				if (e.getSource().equals(EditAction.DELETE)) {
					editAction(EditAction.DELETE, inputType, groupName);
					disposeSubPanel(true);
					checkForNodesOfZeroDegree();
					removeObseleteEdges();
					rebuildNodeGroups();
					rebuildEdgeGroups();
					groupsChanged();
				} else if (e.getSource().equals(EditAction.ISOLATE)) {
					editAction(EditAction.ISOLATE, inputType, groupName);
					checkForNodesOfZeroDegree();
					removeObseleteEdges();
					rebuildNodeGroups();
					rebuildEdgeGroups();
					groupsChanged();
				} else if (e.getSource().equals(EditAction.HIDE)) {
					editAction(EditAction.HIDE, inputType, groupName);
				} else if (e.getSource().equals(EditAction.SHOW)) {
					editAction(EditAction.SHOW, inputType, groupName);
				} else if (e.getSource().equals(EditAction.RENAME_GROUP)) {
					renameGroup(groupName, forNode);					
					if (forNode)
						rebuildNodeGroups();
					else
						rebuildEdgeGroups();
					groupsChanged();
				} else if (e.getSource().equals(EditAction.RESIZE)) {
					editAction(EditAction.RESIZE, inputType, groupName);
				} else if (e.getSource().equals(EditAction.STICK)) {
					editAction(EditAction.STICK, inputType, groupName);
				} else if (e.getSource().equals(EditAction.LABEL)) {				
					editAction(EditAction.LABEL, inputType, groupName);
				} else if (e.getSource().equals(EditAction.ADD_ANNOT)) {
					addAnnot(sgEdit, groupName, forNode);
				} else if (e.getSource().equals(sgEdit.getClose())) {
					disposeSubPanel(true);
				} else if (e.getSource().equals(sgEdit.getStatResultsPanel())) {
					// The "close" command puts the drawing back on the left of the right-hand
					// split; any other command shows the statistics panel there, beside the edit
					// panel.
					if (e.getActionCommand().equals("close"))
						disposeSubPanel(false);
					else
						addSubPanel(sgEdit.getStatResultsPanel(), false);
				} else if (e.getSource().equals(sgEdit.getClose())) {
					disposeSubPanel(true);
				}

			}
		};
		sgEdit.setActionListener(listener);
		sgEdit.runSubgraphEditPanel();
		this.addSubPanel(sgEdit, true);
	}

	/**
	 * With right true, any current panel is closed and a new horizontal split is built, with the
	 * drawing on the left and the subpanel on the right in a scroll pane that never scrolls
	 * sideways; resize weight 1 gives extra width to the drawing. With right false, the subpanel
	 * replaces the drawing on the left of the existing split, so a right-hand panel must already
	 * be showing, because subgroupSplitPane is null otherwise.
	 */
	private void addSubPanel(Container subpanel, boolean right) {
		if (right) {
			this.disposeSubPanel(true);
			this.subgroupSplitPane = new JSplitPane(
					JSplitPane.HORIZONTAL_SPLIT);
			this.subgroupSplitPane.setResizeWeight(1);
			Double x = subpanel.getMinimumSize().getWidth();
			// The divider starts where the subpanel gets its minimum width: a right side 900 wide
			// and a subpanel minimum of 300 put the divider at 600.
			int loc = this.split.getRightComponent().getWidth() - x.intValue();
			this.subgroupSplitPane.setDividerLocation(loc);
			JScrollPane jsp = new JScrollPane(subpanel);
			jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			this.subgroupSplitPane.setRightComponent(jsp);
			this.subgroupSplitPane.setLeftComponent(this.scrollPanel);
		} else {
			JScrollPane jsp = new JScrollPane(subpanel);
			this.subgroupSplitPane.setLeftComponent(jsp);
		}
		this.split.setRightComponent(this.subgroupSplitPane);
		this.showingSubpanel = true;
		this.validate();
		this.repaint();
	}

	/**
	 * Does nothing when no panel is showing. With both true, the drawing again fills the right of
	 * the main split and the nested split is dropped; with false, only the left of the nested
	 * split goes back to the drawing, so the right-hand panel and showingSubpanel stay as they
	 * are.
	 */
	private void disposeSubPanel(boolean both) {
		if (this.showingSubpanel) {
			if (both) {
				this.split.setRightComponent(this.scrollPanel);
				this.subgroupSplitPane = null;
				this.showingSubpanel = false;
			} else {
				this.subgroupSplitPane.setLeftComponent(this.scrollPanel);
			}
			this.validate();
			this.repaint();
		}
	}

	/**
	 * Asks only when at least one drawn node has no visible edge. On yes, such nodes are collected
	 * first and deleted afterwards, so tgPanel's node set does not change while it is being
	 * iterated; no second confirmation is shown.
	 */
	private void checkForNodesOfZeroDegree() {
		if (this.checkForDisconnectedNodes()) {

			// disconnected nodes exist: ask if we can remove them
			if (JOptionPane
					.showConfirmDialog(this,
							"Do you want to delete disconnected nodes (degree of 0)?",
							"Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// get all nodes
				Iterator snIterator = this.tgPanel.getAllNodes();
				Vector<shark.touchgraph.graphlayout.Node> nodesToDelete = new Vector<shark.touchgraph.graphlayout.Node>();
				while (snIterator.hasNext()) {
					// retrieve next element
					shark.touchgraph.graphlayout.Node sn = (shark.touchgraph.graphlayout.Node) snIterator.next();
					if (sn.visibleEdgeCnt < 1)
						nodesToDelete.add(sn);
				}
				deleteNodes(nodesToDelete, false);
			}
		}
	}

	/**
	 * Returns true at the first drawn node whose visible edge count is below 1.
	 */
	private boolean checkForDisconnectedNodes() {
		Iterator snIterator = this.tgPanel.getAllNodes();
		while (snIterator.hasNext()) {
			// retrieve next element
			shark.touchgraph.graphlayout.Node sn = (shark.touchgraph.graphlayout.Node) snIterator.next();
			if (sn.visibleEdgeCnt < 1)
				return true;
		}
		return false;
	}

	/**
	 * Drawn edges with a null end are removed from the drawing, and from the graph when they carry
	 * a JUNGLE edge; edges with no JUNGLE edge leave the drawing only. Collecting before deleting
	 * keeps the edge set unchanged during iteration.
	 */
	private void removeObseleteEdges() {
		Iterator<shark.touchgraph.graphlayout.Edge> edges = this.tgPanel
				.getAllEdges();
		Vector<shark.touchgraph.graphlayout.Edge> toDelete = new Vector<shark.touchgraph.graphlayout.Edge>();
		if (edges != null) {
			while (edges.hasNext()) {
				shark.touchgraph.graphlayout.Edge se = edges.next();
				if (se.to == null || se.from == null)
					toDelete.add(se);
			}
			for (shark.touchgraph.graphlayout.Edge e : toDelete) {
				if (e.getJungleEdge() != null)
					this.graph.removeEdge(e.getJungleEdge());
				this.tgPanel.deleteEdge(e);
			}
		}
	}


	/**
	 * For the whole network, edges are edited before nodes.
	 */
	private void editAction(EditAction action, int inputType, String groupName) {
		// input types: 4 = node group, 5 = edge group, 6 = whole network
		if (inputType == 6) {
			runEdgeEdit(action, groupName);
			runNodeEdit(action, groupName);
		} else if (inputType == 4) {
			runNodeEdit(action, groupName);
		} else
			runEdgeEdit(action, groupName);
	}

	/**
	 * Selects drawn nodes by colour group: for ISOLATE, those outside the group, so that deleting
	 * them leaves the group alone; for any other action, those in the group, or every node when
	 * the name is "Whole Network". The selection is then handed to the method that matches the
	 * action.
	 */
	private void runNodeEdit(EditAction action, String groupName) {
		Vector<shark.touchgraph.graphlayout.Node> nodesToEdit = new Vector<shark.touchgraph.graphlayout.Node>();
		Iterator snIterator = this.tgPanel.getAllNodes();

		while (snIterator.hasNext()) {
			// retrieve next element
			shark.touchgraph.graphlayout.Node sn = (shark.touchgraph.graphlayout.Node) snIterator.next();
			// retrieve the matching JUNGLE node and its group setting from the
			// node map
			Node node = sn.getJungleNode();
			if (action != EditAction.ISOLATE
					&& (node.get(KeysAndTags.NODE_COLOUR_GROUP).toString()
							.equals(groupName) || groupName
							.equals("Whole Network")))
				nodesToEdit.add(sn);
			else if (action == EditAction.ISOLATE
					&& !node.get(KeysAndTags.NODE_COLOUR_GROUP).toString()
							.equals(groupName))
				nodesToEdit.add(sn);
		}
		if (action == EditAction.RESIZE) {
			resizeNodes(nodesToEdit);
		} else if (action == EditAction.STICK) {
			toggleStickNodes(nodesToEdit);
		} else if (action == EditAction.LABEL) {
			toggleLabelNodes(nodesToEdit);
		} else if (action == EditAction.DELETE || action == EditAction.ISOLATE) {
			deleteNodes(nodesToEdit, true);
		} else if (action == EditAction.HIDE)
			setVisibleNodes(nodesToEdit, false);
		else if (action == EditAction.SHOW)
			setVisibleNodes(nodesToEdit, true);
	}

	/**
	 * Flips each node on its own, so a mixed selection stays mixed; NODE_LABELON is kept in step
	 * so rebuilds and saves keep the label state.
	 */
	private void toggleLabelNodes(List<shark.touchgraph.graphlayout.Node> nodesToEdit) {
		for (shark.touchgraph.graphlayout.Node sn : nodesToEdit) {
			if (!sn.showingLabel) {
				graph.getNodeMap(KeysAndTags.NODE_LABELON).setBool(
						sn.getJungleNode(), true);
				sn.showLabel();
			} else {
				graph.getNodeMap(KeysAndTags.NODE_LABELON).setBool(
						sn.getJungleNode(), false);
				sn.hideLabel();
			}		
		}
		tgPanel.resetDamper();
		this.validate();
		this.repaint();
	}

	/**
	 * Removes each node from the graph and the drawing together; with a warning, answering no
	 * leaves everything in place.
	 */
	private void deleteNodes(List<shark.touchgraph.graphlayout.Node> nodesToEdit, boolean warning) {
		// warn of delete action
		if (warning) {
			if (JOptionPane.showConfirmDialog(this,
					"Are you sure you want to remove nodes from the network?",
					"Delete Nodes", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				for (shark.touchgraph.graphlayout.Node sn : nodesToEdit) {
					this.graph.removeNode(sn.getJungleNode());
					this.tgPanel.deleteNode(sn);
				}
		} else {
			for (shark.touchgraph.graphlayout.Node sn : nodesToEdit) {
				this.graph.removeNode(sn.getJungleNode());
				this.tgPanel.deleteNode(sn);
			}
		}
	}

	/**
	 * Flips stickiness per node and keeps NODE_FIXED in step, which the make methods read on
	 * rebuild.
	 */
	private void toggleStickNodes(List<shark.touchgraph.graphlayout.Node> nodesToEdit) {
		for (shark.touchgraph.graphlayout.Node sn : nodesToEdit) {
			if (!sn.isSticky()) {
				graph.getNodeMap(KeysAndTags.NODE_FIXED).setBool(
						sn.getJungleNode(), true);
				this.tgPanel.setSticky(sn);
			} else {
				graph.getNodeMap(KeysAndTags.NODE_FIXED).setBool(
						sn.getJungleNode(), false);
				this.tgPanel.setUnsticky(sn);
			}
		}
		this.tgPanel.resetDamper();
		this.tgPanel.repaint();
	}

	/**
	 * Cancelling leaves all sizes unchanged. A non-numeric answer uses the default 12, and a
	 * numeric one is rounded: "7.6" gives 8. The size goes to both the drawn node and NODE_SIZE so
	 * rebuilds keep it.
	 */
	private void resizeNodes(List<shark.touchgraph.graphlayout.Node> nodesToEdit) {
		// resize nodes
		int size = 12;
		String ans = JOptionPane
				.showInputDialog(this,
						"Please choose node size in pixels (nodes will automatically resize if their label is showing):");
		if (ans != null) {
			if (AnnotType.checkNumeric(ans)) {
				float f = Float.parseFloat(ans);
				size = Math.round(f);
			}
			for (shark.touchgraph.graphlayout.Node sn : nodesToEdit) {
				sn.setHeight(size);
				sn.setWidth(size);
				this.graph.getNodeMap(KeysAndTags.NODE_SIZE).setInt(
						sn.getJungleNode(), size);
			}
		}
	}

	/**
	 * Every node or edge whose colour group equals the old name is given the new name. A cancelled
	 * or empty answer repeats the prompt by calling this method again.
	 */
	private String renameGroup(String groupName, boolean forNode) {
		String ans = JOptionPane.showInputDialog(this,
				"Please choose new group name:");
		if (ans != null && ans.length() != 0) {
			if (forNode) {
				NodeCursor c = graph.nodes();
				while (c.ok()) {
					Node jn = c.node();
					if (jn.get(KeysAndTags.NODE_COLOUR_GROUP).equals(groupName))
						graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).set(jn, ans);					
					c.next();
				}	
			}
			else{
				EdgeCursor c = graph.edges();
				while (c.ok()) {
					Edge je = c.edge();
					if (je.get(KeysAndTags.EDGE_COLOUR_GROUP).equals(groupName))
						 graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).set(je, ans);
					c.next();
				}
			}
			
		} else
			renameGroup(groupName, forNode);
		return ans;
	}

	/**
	 * Selects drawn edges with the same rules as runNodeEdit; only DELETE, ISOLATE, HIDE and SHOW
	 * act on them, and other actions select edges but change nothing.
	 */
	private void runEdgeEdit(EditAction action, String groupName) {
		Vector<shark.touchgraph.graphlayout.Edge> edgesToEdit = new Vector<shark.touchgraph.graphlayout.Edge>();
		Iterator<shark.touchgraph.graphlayout.Edge> edges = this.tgPanel.getAllEdges();

		while (edges.hasNext()) {
			// retrieve next element
			shark.touchgraph.graphlayout.Edge se = edges.next();
			// retrieve the matching JUNGLE edge and its group setting from the
			// edge map
			Edge edge = se.getJungleEdge();
			if (action != EditAction.ISOLATE
					&& (edge.get(KeysAndTags.EDGE_COLOUR_GROUP).toString()
							.equals(groupName) || groupName
							.equals("Whole Network")))
				edgesToEdit.add(se);
			else if (action == EditAction.ISOLATE
					&& !edge.get(KeysAndTags.EDGE_COLOUR_GROUP).toString()
							.equals(groupName))
				edgesToEdit.add(se);
		}
		if (action == EditAction.DELETE || action == EditAction.ISOLATE) {
			deleteEdges(edgesToEdit, true);
		} else if (action == EditAction.HIDE)
			setVisibleEdges(edgesToEdit, false);
		else if (action == EditAction.SHOW)
			setVisibleEdges(edgesToEdit, true);
	}

	/**
	 * Removes each edge from the graph and the drawing together; with a warning, answering no
	 * leaves everything in place.
	 */
	private void deleteEdges(List<shark.touchgraph.graphlayout.Edge> edgesToEdit,
			boolean warning) {
		// warn of delete action
		if (warning) {
			if (JOptionPane.showConfirmDialog(this,
					"Are you sure you want to remove edges from the network?",
					"Delete Edges", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				for (shark.touchgraph.graphlayout.Edge e : edgesToEdit) {
					this.graph.removeEdge(e.getJungleEdge());
					this.tgPanel.deleteEdge(e);
				}
		} else {
			for (shark.touchgraph.graphlayout.Edge e : edgesToEdit) {
				this.graph.removeEdge(e.getJungleEdge());
				this.tgPanel.deleteEdge(e);
			}
		}
	}

	/**
	 * The success message is shown after either kind of annotation is added.
	 */
	private void addAnnot(SubgraphEditPanel sgEdit, String groupName,
			boolean forNode) {
		if (forNode) {
			addNodeAnnot(sgEdit, groupName);
		} else
			addEdgeAnnot(sgEdit, groupName);
		JOptionPane.showMessageDialog(this,
				"Your new annotation has been successfully added");
	}

	/**
	 * Creates an annotation under the first free id, taking its name and type from the
	 * new-annotation panel. Each drawn node gets the in-group value when its colour group matches,
	 * and the out-group value otherwise; only nodes present in the drawing receive a value.
	 */
	private void addNodeAnnot(SubgraphEditPanel sgEdit, String groupName) {
		String id = getFreeId();
		NodeAnnotation na = new NodeAnnotation(id, sgEdit.getNewAnnotPanel()
				.getAnnotName(), sgEdit.getNewAnnotPanel().getAnnotType()
				.getXmlDesc());
		Iterator snIterator = this.tgPanel.getAllNodes();
		while (snIterator.hasNext()) {
			// retrieve next element
			shark.touchgraph.graphlayout.Node sn = (shark.touchgraph.graphlayout.Node) snIterator.next();
			// retrieve the matching JUNGLE node
			Node jn = sn.getJungleNode();
			// retrieve the group of this node from the node map
			if (jn.get(KeysAndTags.NODE_COLOUR_GROUP).equals(groupName))
				na.put(jn, sgEdit.getNewAnnotPanel().getInGroupValue());
			else
				na.put(jn, (sgEdit.getNewAnnotPanel().getOutGroupValue()));
		}
		this.annotationStore.addAnnotation(na);
	}

	/**
	 * Same as addNodeAnnot, applied to drawn edges and their edge colour groups.
	 */
	private void addEdgeAnnot(SubgraphEditPanel sgEdit, String groupName) {
		String id = getFreeId();
		EdgeAnnotation ea = new EdgeAnnotation(id, sgEdit.getNewAnnotPanel()
				.getAnnotName(), sgEdit.getNewAnnotPanel().getAnnotType()
				.getXmlDesc());
		Iterator seIterator = this.tgPanel.getAllEdges();
		while (seIterator.hasNext()) {
			// retrieve next element
			shark.touchgraph.graphlayout.Edge se = (shark.touchgraph.graphlayout.Edge) seIterator
					.next();
			// retrieve the matching JUNGLE edge
			Edge je = se.getJungleEdge();
			if (je.get(KeysAndTags.EDGE_COLOUR_GROUP).equals(groupName))
				ea.put(je, sgEdit.getNewAnnotPanel().getInGroupValue());
			else
				ea.put(je, (sgEdit.getNewAnnotPanel().getOutGroupValue()));
		}
		this.annotationStore.addAnnotation(ea);
	}

	/**
	 * Tries "a0", "a1", and so on, returning the first id the store does not hold: with a0 and a1
	 * taken, it returns "a2".
	 */
	private String getFreeId() {
		int i = 0;
		while (true) {
			String id = "a" + i;
			if (this.annotationStore.getAnnot(id) == null)
				return id;
			i++;
		}

	}

	/**
	 * Replaces the graph-level node group list with the distinct colour groups in first-seen
	 * order: groups A, B, A give [A, B]. A graph with no nodes gives an empty list.
	 */
	private void rebuildNodeGroups() {
		ArrayList<String> groups = new ArrayList<String>();
		NodeCursor nc = graph.nodes();
		Node node;
		String key;
		while (nc.ok()) {
			node =  nc.node();
			key = node.get(KeysAndTags.NODE_COLOUR_GROUP).toString();
			if (!groups.contains(key))
				groups.add(key);
			nc.next();
		}
		graph.set(KeysAndTags.NODE_GROUP, groups);
	}

	/**
	 * Edge counterpart of rebuildNodeGroups, keyed on EDGE_COLOUR_GROUP.
	 */
	private void rebuildEdgeGroups() {
		ArrayList<String> groups = new ArrayList<String>();
		EdgeCursor ec = graph.edges();
		String key;
		Edge edge;
		while (ec.ok()) {
			edge =  ec.edge();
			key = edge.get(KeysAndTags.EDGE_COLOUR_GROUP).toString();
			if (!groups.contains(key))
				groups.add(key);
			ec.next();
		}
		graph.set(KeysAndTags.EDGE_GROUP, groups);
	}

	class EditMenuListener implements MenuListener {

		public void menuCanceled(MenuEvent e) {

		}

		public void menuDeselected(MenuEvent e) {

		}

		public void menuSelected(MenuEvent e) {

		}
	}

	/**
	 * The right-click options of a loaded config; the default config shows them all.
	 */
	@Override
	protected RightClickConfig getRightClickConfig() {
		return config.isDefaultConfig() ? null : config.getRightClickConfig();
	}

	/**
	 * Loads a config file just for this view
	 * 
	 */
	private void loadConfig() {
		// The new config is applied to the menus and lens at once. If reading the file throws, the
		// error is shown and the current config stays.
		try {
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			int returnVal = fc.showOpenDialog(this); // supply the load dialog
														// box
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File configFile = fc.getSelectedFile();
				config = new Config(configFile.toURL());
				newConfig();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			showFileOpenException(ex);
		}
	}

	/**
	 * Opens a dialog and loads the internal graph state from the chosen file
	 * 
	 */
	public void loadFromFile() {
		// Reads an InterViewState written by saveToFile. Only classes accepted by isStateClassName
		// are resolved; any other class stops the read with an InvalidClassException, which is
		// shown as an open error. Legend, graph, constraints, mode, layout state and the offset,
		// zoom, spring and rotation settings are restored. The annotation store is rebuilt with
		// preset annotations only, as the snapshot carries no store.
		try {
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			int returnVal = fc.showOpenDialog(this); // supply the load dialog
														// box
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File fileWrite = fc.getSelectedFile();
				this.tgPanel._current.setName(fileWrite.getName());
				try {
					FileInputStream fis = new FileInputStream(
							fileWrite); // open the input stream
					ObjectInputStream ois = new ObjectInputStream(
							fis) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							// Each class named in the stream is checked before it is loaded, so
							// the read fails on the first class outside the accepted packages.
							if (!isStateClassName(desc.getName()))
								throw new InvalidClassException(desc.getName(),
										"Unexpected class in graph file");
							return super.resolveClass(desc);
						}
					};
					InterViewState s = (InterViewState) ois.readObject();
					ois.close();
					fis.close();
					lPanel.restore(s.lData);
					graph = s.graph;
					constraints = s.constraints;
					mode = s.mode;
					// The saved layout is shown as it was, and the store and menus follow the
					// saved graph.
					tgPanel.freezeMotion();
					tgPanel.setState(s.state);
					annotationStore = new AnnotationStore();
					addPresetAnnots();
					setGroupMenus();
					subgraphMenu.setEnabled(true);
					configMenuItem.setEnabled(true);
					disposeSubPanel(true);
					this.hvScroll.setOffset(s.offset);
					this.zoomScroll.setZoomValue(s.zoom);
					this.springScroll.setSpringConstant(s.spring);
					this.rotateScroll.setRotationAngle(s.rotate);
					// The distance mode item, when present, is enabled only if the snapshot held
					// constraints.
					if (mDistance != null) {
						if (constraints != null)
							mDistance.setEnabled(true);
						else
							mDistance.setEnabled(false);
					}
					if (lDistance != null)
						lDistance.setEnabled(true);
					// setSelected does not fire the radio items' action listeners, so the restored
					// mode is marked without triggering a rebuild.
					if (mode == MODE_BASIC)
						mBasic.setSelected(true);
					else if (mode == MODE_CONTAINER)
						mContainer.setSelected(true);
					else if (mode == MODE_DISTANCE && mDistance != null)
						mDistance.setSelected(true);
					reColor();
					repaint();
				} catch (IOException e) {
					showFileOpenException(e);
				}
			}
		} catch (Exception ex) {
			showFileOpenException(ex);
		}
	}

	/**
	 * Checks whether a class named in a binary graph file belongs to the
	 * program's own packages or the Java platform
	 * 
	 * @param name
	 *            - the class name as stored in the file
	 * @return true if the class may be read
	 */
	private static boolean isStateClassName(String name) {
		// Strips array brackets and the L...; wrapper before checking the package prefix.
		// Examples: "[[I" becomes "I", a primitive code of length 1, and is accepted;
		// "[Ljava.lang.String;" becomes "java.lang.String" and is accepted; a name starting "org."
		// is refused.
		String n = name;
		while (n.startsWith("["))
			n = n.substring(1);
		if (n.length() == 1)
			return true;
		if (n.startsWith("L") && n.endsWith(";"))
			n = n.substring(1, n.length() - 1);
		return n.startsWith("java.") || n.startsWith("main.")
				|| n.startsWith("jungle.") || n.startsWith("shark.")
				|| n.startsWith("monkey.") || n.startsWith("config.");
	}

	/**
	 * Saves the graph in binary format *
	 * 
	 */
	public void saveToFile() {
		// Suggests the name network.iv and writes a single InterViewState holding the graph,
		// constraints, current layout state, legend data, mode and four view settings, which
		// loadFromFile restores. The layout state is given the file name before it is written.
		try {

			File file = new File("*/network.iv");
			fc.setSelectedFile(file);
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			int returnVal = fc.showSaveDialog(this); // supply the save dialog
														// box
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File fileWrite = fc.getSelectedFile();
				this.tgPanel._current.setName(fileWrite.getName());
				try {
					FileOutputStream fos = new FileOutputStream(
							fileWrite); // open the output stream
					ObjectOutputStream oos = new ObjectOutputStream(
							fos);
					oos.writeObject(new InterViewState(graph, constraints,
							tgPanel._current, lPanel.lData, mode, 
							this.hvScroll.getOffset(), this.zoomScroll
									.getZoomValue(), this.springScroll
									.getSpringConstant(), this.rotateScroll
									.getRotationAngle()));
					oos.close();
					fos.close();
				} catch (IOException e) {
					showFileSaveException(e);
				}
			}
		} catch (Exception ex) {
			showFileSaveException(ex);
		}
	}

	/**
	 * Motion is frozen and drawn positions are copied into the coordinate keys before output, so
	 * the XGMML file holds the layout as shown, together with the legend's group colours.
	 */
	private void saveToFileXGMML() {	
		tgPanel.freezeMotion();
		createPositionMap(); 
			XgmmlOutputter out = new XgmmlOutputter();
			try {
				saveXML(out.getOutputDoc(graph, annotationStore, lPanel.lData.getGroupCols()));
			} catch (IOException e) {		
				showFileSaveException(e);
			}
	}

	/**
	 * Writes the document pretty-printed to the chosen file; a write failure is thrown to the
	 * caller, and cancelling writes nothing.
	 */
	public void saveXML(Document document) throws IOException {
		File file = new File("*/network.xml");
		fc.setSelectedFile(file);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		int returnVal = fc.showSaveDialog(this); // supply the save dialog box
													
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File fileWrite = fc.getSelectedFile();
			this.tgPanel._current.setName(fileWrite.getName());
			XMLOutputter out = new XMLOutputter();
			out.setFormat(Format.getPrettyFormat());
			FileWriter writer = new FileWriter(fileWrite);
			out.output(document, writer); 
			writer.close();			 
		}
	}

	/**
	 * The maps are fetched and the legend is put back on the left on the calling thread, while
	 * recolouring runs on a new thread. Containers take their colour by id; other nodes take the
	 * colour of their group and the legend's text colour. Nodes with no group, and edges with no
	 * JUNGLE edge or no group, keep their colours. graph must be set.
	 */
	void reColor() {
		final NodeMap nmap = graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP);
		final EdgeMap emap = graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP);
		this.split.setLeftComponent(this.lPanel.scrollPane);
		Thread t = new Thread() {
			@Override
			public void run() {
				TGForEachNode fen = new TGForEachNode() {
					public void forEachNode(shark.touchgraph.graphlayout.Node node) {
						if (node instanceof NodeContainer)
							((NodeContainer) node).setColor(lPanel.getNodeColor(node.getID()));
						else {
							String x = (String) nmap.get(node.getJungleNode());
							if (x != null) {
								node.setBackColor(lPanel.getNodeColor(x));
								node.setTextColor(lPanel.getTextColor());
							}
						}
					}
				};
				tgPanel._current.completeEltSet.forAllNodes(fen);
				TGForEachEdge fee = new TGForEachEdge() {
					public void forEachEdge(shark.touchgraph.graphlayout.Edge edge) {
						Edge e = edge.getJungleEdge();
						if (e != null) {
							String x = (String) emap.get(e);
							if (x != null)
								edge.setColor(lPanel.getEdgeColor(x));
						}
					}
				};
				tgPanel._current.completeEltSet.forAllEdges(fee);
				repaint();
			}
		};
		t.start();
	}

	/**
	 * Information about the program *
	 * 
	 */
	private void about() {
		// Builds the about text line by line and shows it in a plain message dialog.
		String about = "JNets\n" + "version 1.0\n";
		about += "by Sam Carter\n";
		about += "\ufffd 2008 Example University\n\n"; 
		about += "based on InterView by Lee Morgan\n\n";
		about += "using TouchGraph by Robin Hale\n\n";
		about += "http://www.university.example/bioinformatics/JNets/\n\n";
		JOptionPane.showMessageDialog(this, about, "about JNets",
				JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Builds a submenu save item *
	 * 
	 * @param saveType
	 *            - the type of save that this menu will represent
	 * @return the menu item
	 */
	private JMenuItem getSubmenuSaveItem(int saveType) {
		// The binary save stops motion first, so the positions written are not changing during the
		// save.
		JMenuItem item;
		if (saveType == SAVE_XGMML) {
			item = new JMenuItem("XGMML Format");
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveToFileXGMML();
				}
			});
		} else if (saveType == SAVE_BASIC) {
			item = new JMenuItem("Basic text output");
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveToFileBasic();
				}
			});
		} else {
			item = new JMenuItem("Binary");
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					stopMotion();
					saveToFile();
				}
			});
		}
		return item;
	}

	public void close() {

	}

	/**
	 * Copies each drawn node's current x and y into NODE_XCOORD and NODE_YCOORD, which the XGMML
	 * output and makeBasicGraphWithLayout read back.
	 */
	public void createPositionMap() {
		Node jungleNode;
		Iterator snIterator;	
		shark.touchgraph.graphlayout.Node sn;
		Double x, y;
		if (this.tgPanel.getAllNodes() != null) {
			snIterator = this.tgPanel.getAllNodes();
			while (snIterator.hasNext()) {
				sn = (shark.touchgraph.graphlayout.Node) snIterator.next();
				jungleNode = sn.getJungleNode(); 
				x = sn.getXLocation();				 
				y = sn.getYLocation(); 
				graph.getNodeMap(KeysAndTags.NODE_XCOORD).setDouble(jungleNode, x);
				graph.getNodeMap(KeysAndTags.NODE_YCOORD).setDouble(jungleNode, y);
			}
		}		
	}	

	/*
	 * Get the extension of a file.
	 */
	public String getExtension(File f) {
		// Returns the lower-cased text after the last dot, or null when there is none: "graph.XML"
		// gives "xml", while ".profile" (dot at index 0) and "file." (dot at the end) give null.
		String extension = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			extension = s.substring(i + 1).toLowerCase();
		}
		return extension;
	}

	/**
	 * Prints the properties of the given node to the right hand panel.
	 * 
	 * @param sn
	 *            - the node to print
	 */
	public void printNodeInfo(shark.touchgraph.graphlayout.Node sn) {
		// Shows the node's details from the annotation store in the right-hand panel, replacing
		// any panel already shown; its close control removes it.
		NodeInfoPanel info = new NodeInfoPanel(sn, this.annotationStore);
		info.addCloseListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeSubPanel(true);
			}
		});
		info.goPanel();
		this.addSubPanel(info, true);
	}

	/**
	 * Prints the properties of the given edge to the right hand panel
	 * 
	 * @param se
	 *            - the edge to print
	 */
	public void printEdgeInfo(shark.touchgraph.graphlayout.Edge se) {
		EdgeInfoPanel info = new EdgeInfoPanel(se, this.annotationStore);
		info.addCloseListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeSubPanel(true);
			}
		});
		info.goPanel();
		this.addSubPanel(info, true);
	}

	/**
	 * The previous config's custom menus are removed first, so they do not stay beside the new
	 * ones; then each standard menu's visibility is reapplied, the new custom menus are added and
	 * lens defaults are set.
	 */
	public void newConfig() {
		clearOldConfig();
		configFileMenu();
		configDisplayMenu();
		configSubgraphMenu();
		configHelpMenu();
		configModeMenu();
		configCustomMenus();		
		configLens();
	}

	/**
	 * Removes only components whose class is exactly CustomMenu; subclasses and standard menus
	 * stay.
	 */
	private void clearOldConfig() {
		ArrayList<Component> toRemove = new ArrayList<Component>();
		for (int i = 0; i < this.menuBar.getComponentCount(); i++)
			if (this.menuBar.getComponent(i).getClass()
					.equals(CustomMenu.class)) {
				toRemove.add(this.menuBar.getComponent(i));
			}
		for (Component c : toRemove)
			this.menuBar.remove(c);
		this.menuBar.validate();
		this.menuBar.repaint();
		this.validate();
		this.repaint();

	}

	/**
	 * The default config always shows the menu; any other config shows it only when its menu
	 * settings enable it.
	 */
	private void configFileMenu() {
		if (!config.isDefaultConfig()
				&& !config.getMenuConfig().enableFileMenu())
			this.fileMenu.setVisible(false);
		else
			this.fileMenu.setVisible(true);
	}

	private void configModeMenu() {
		if (!config.isDefaultConfig()
				&& !config.getMenuConfig().enableModeMenu())
			this.modeMenu.setVisible(false);
		else
			this.modeMenu.setVisible(true);
	}

	private void configDisplayMenu() {
		if (!config.isDefaultConfig()
				&& !config.getMenuConfig().enableDisplayMenu())
			this.displayMenu.setVisible(false);
		else
			this.displayMenu.setVisible(true);
	}

	/**
	 * Besides the whole menu, a non-default config shows or hides the create items and the
	 * investigate items as two blocks, matching them by component name.
	 */
	private void configSubgraphMenu() {
		if (!config.isDefaultConfig()
				&& !config.getMenuConfig().enableSubgroupsMenu()) {
			this.subgraphMenu.setVisible(false);
			this.subgraphMenu.setEnabled(false);
		} else {
			this.subgraphMenu.setVisible(true);
			this.subgraphMenu.setEnabled(true);
		}
		if (!config.isDefaultConfig()) {
			MenuConfig mcf = config.getMenuConfig();
			Component[] menuItems = this.subgraphMenu.getMenuComponents();
			for (int i = 0; i < menuItems.length; i++) {
				Component c = menuItems[i];
				if (c.getName() != null)
					if (c.getName().equals(subgroupWholeStr)
							|| c.getName().equals(subgroupNodeStr)
							|| c.getName().equals(subgroupEdgeStr)
							|| c.getName().equals(groupAllStr)
							|| c.getName().equals(groupNodeStr)
							|| c.getName().equals(groupEdgeStr)) {
						if (mcf.enableCreateSubgroups()) {
							c.setVisible(true);
							c.setEnabled(true);
						} else {
							c.setVisible(false);
							c.setEnabled(false);
						}
					} else if (c.getName().equals(editNodeStr)
							|| c.getName().equals(editEdgeStr)
							|| c.getName().equals(editWholeStr)) {
						if (mcf.enableInvestigateSubgroups()) {
							c.setVisible(true);
							c.setEnabled(true);
						} else {
							c.setVisible(false);
							c.setEnabled(false);
							// Hides the component just before each hidden investigate item; for
							// the first item of that block, this is the separator above it.
							this.subgraphMenu.getMenuComponent(i - 1)
									.setVisible(false);
						}
					}
			}
			this.subgraphMenu.repaint();
		}
	}

	

	private void configHelpMenu() {
		if (!config.isDefaultConfig()
				&& !config.getMenuConfig().enableHelpMenu())
			this.helpMenu.setVisible(false);
		else
			this.helpMenu.setVisible(true);
	}

	/**
	 * Runs only for a non-default config that has custom menus: each item gets a filter listener
	 * and each menu is appended to the bar.
	 */
	private void configCustomMenus() {
		if (!this.config.isDefaultConfig()
				&& this.config.getMenuConfig().getCustomMenuConfig() != null) {
			for (CustomMenu cMenu : this.config.getMenuConfig()
					.getCustomMenuConfig().getCustomMenus()) {
				for (CustomMenuItem item : cMenu.getCustomMenuItems()) {
					item.addActionListener(getFilterActionListener(item));
					item.validate();
				}
				cMenu.validate();
				this.menuBar.add(cMenu);
			}
			this.menuBar.validate();
			this.menuBar.repaint();
			this.repaint();
		}
	}

	/**
	 * Zoom and rotation from the config become both the reset value and the current value, but
	 * only when the config supplies them.
	 */
	private void configLens() {
		
		if(this.config.getLensConfig().hasZoomConfig()){
			this.zoomScroll.setResetValue(this.config.getLensConfig().getZoom());
			this.zoomScroll.setZoomValue(this.config.getLensConfig().getZoom());
		}
		if(this.config.getLensConfig().hasRotateConfig()){
			this.rotateScroll.setResetValue(this.config.getLensConfig().getRotation());
			this.rotateScroll.setRotationAngle(this.config.getLensConfig().getRotation());
		}
	}

	/**
	 * On selection, groups and visibility are reset, then the graph is replaced by the item's
	 * filtered graph. If the item names hidden groups, the nodes and edges in those groups are
	 * hidden; if it has a degree cutoff, nodes at or below the cutoff are hidden as well. Legend
	 * and menus are then refreshed.
	 */
	private ActionListener getFilterActionListener(final CustomMenuItem item) {
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lPanel.resetColorMemory();
				resetNodeGroups();
				resetEdgeGroups();
				unhideAllNodes();
				unhideAllEdges();
				graph = new SubgraphBuilder(annotationStore, graph, item)
						.getFilteredGraph();
				Vector<shark.touchgraph.graphlayout.Node> nodesToHide = new Vector<shark.touchgraph.graphlayout.Node>();
				Vector<shark.touchgraph.graphlayout.Edge> edgesToHide = new Vector<shark.touchgraph.graphlayout.Edge>();
				if (item.hasHiddenGroups() || item.hasDegreeCutoff()) {
					if (item.hasHiddenGroups()) {
						// get all nodes
						Iterator<shark.touchgraph.graphlayout.Node> snIterator = tgPanel
								.getAllNodes();
						while (snIterator.hasNext()) {
							// retrieve next element
							shark.touchgraph.graphlayout.Node sn = (shark.touchgraph.graphlayout.Node) snIterator
									.next();
							// retrieve the matching JUNGLE node and its group
							// setting from the node map
							Node node = sn.getJungleNode();
							if (item.getToHide().contains(
									node.get(KeysAndTags.NODE_COLOUR_GROUP))) {
								nodesToHide.add(sn);
							}

						}
						Iterator<shark.touchgraph.graphlayout.Edge> seIterator = tgPanel
								.getAllEdges();
						while (seIterator.hasNext()) {
							// retrieve next element
							shark.touchgraph.graphlayout.Edge se = (shark.touchgraph.graphlayout.Edge) seIterator
									.next();
							// retrieve the matching JUNGLE edge and its group
							// setting from the edge map
							Edge edge = se.getJungleEdge();
							if (item.getToHide().contains(
									edge.get(KeysAndTags.EDGE_COLOUR_GROUP))) {
								edgesToHide.add(se);
							}
						}
					}
					if (item.hasDegreeCutoff()) {
						// get all nodes
						Iterator<shark.touchgraph.graphlayout.Node> snIterator = tgPanel
								.getAllNodes();
						while (snIterator.hasNext()) {
							// retrieve next element
							shark.touchgraph.graphlayout.Node sn = (shark.touchgraph.graphlayout.Node) snIterator
									.next();
							// Degree counts only edges not marked for hiding: with cutoff 1, a
							// node left with a single edge outside edgesToHide is hidden.
							if (sn.unhiddenEdgeCount(edgesToHide) <= item
									.getDegreeCutoff()
									&& !nodesToHide.contains(sn))
								nodesToHide.add(sn);
						}
					}
					setVisibleNodes(nodesToHide, false);
					setVisibleEdges(edgesToHide, false);
					// Neighbour tags are turned off and the checkbox is cleared so the two agree.
					cbDNT.setSelected(false);					
					tgPanel.setNTsVisible(false);
				}
				groupsChanged();
			}
		};
		return listener;
	}

	/**
	 * The legend is refilled from the graph's group lists and recoloured, and the group menus are
	 * rebuilt; container mode is redrawn because its containers follow the groups.
	 */
	private void groupsChanged() {
		this.lPanel.clear();
		this.lPanel.setNodeGroups((ArrayList<String>) graph
				.get(KeysAndTags.NODE_GROUP));
		this.lPanel.setEdgeGroups((ArrayList<String>) graph
				.get(KeysAndTags.EDGE_GROUP));
		this.lPanel.updateLegendPanel();
		reColor();
		setGroupMenus();
		if (mode == MODE_CONTAINER)
			goContainer();
	}

	/**
	 * Writes the flag into NODE_LABELON for every node in the graph, including nodes not currently
	 * drawn.
	 */
	private void updateNodeLabelMap(boolean showLabels) {
			NodeCursor c = graph.nodes();
			while (c.ok()) {
				Node jn = c.node();
				graph.getNodeMap(KeysAndTags.NODE_LABELON).setBool(jn, showLabels);
				c.next();
			}		
	}

	/**
	 * The group list is rebuilt after each node, so once the loop ends it is ["node"]; a graph
	 * with no nodes leaves the list as it was.
	 */
	private void regroupAllNodes() {
		NodeCursor c = graph.nodes();
		while (c.ok()) {
			Node jn = c.node();
			graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).set(jn,"node");
			rebuildNodeGroups();
			c.next();
		}
	}

	/**
	 * On a node, NODE_GROUP holds the group given at load time, while on the graph the same key
	 * holds the group list; this copies the former back into each node's colour group.
	 */
	private void resetNodeGroups() {
		NodeCursor c = graph.nodes();
		while (c.ok()) {
			Node jn = c.node();
			graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).set(jn,jn.get(KeysAndTags.NODE_GROUP));
			rebuildNodeGroups();
			c.next();
		}
	}

	private void regroupAllEdges() {
		EdgeCursor c = graph.edges();
		while (c.ok()) {
			Edge je = c.edge();
			graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).set(je,"edge");
			rebuildEdgeGroups();
			c.next();
		}
	}

	private void resetEdgeGroups() {
		EdgeCursor c = graph.edges();
		while (c.ok()) {
			Edge je = c.edge();
			graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).set(je,je.get(KeysAndTags.EDGE_GROUP));
			rebuildEdgeGroups();
			c.next();
		}
	}

	
	/**
	 * Clears the hidden mark on every drawn edge, then resets the damper and repaints.
	 */
	private void unhideAllEdges() {
		this.tgPanel.updateDrawPositions();
		Iterator<shark.touchgraph.graphlayout.Edge> seIterator = tgPanel
				.getAllEdges();
		while (seIterator.hasNext())
			seIterator.next().unhide();
		this.tgPanel.resetDamper();
		this.tgPanel.validate();
		this.tgPanel.repaint();
	}

	/**
	 * Hiding also marks edges as user-hidden, which setVisibleNodes checks so that showing a node
	 * does not bring those edges back. Showing an edge clears the mark and also shows both of its
	 * ends.
	 */
	private void setVisibleEdges(
			List<shark.touchgraph.graphlayout.Edge> edgesToEdit, boolean visible) {
		this.tgPanel.updateDrawPositions();
		if (!visible)
			for (shark.touchgraph.graphlayout.Edge se : edgesToEdit) {
				se.setVisible(false);
				se.setSelectedHidden(true);
			}
		else {
			for (shark.touchgraph.graphlayout.Edge se : edgesToEdit) {
				se.setVisible(true);
				se.setSelectedHidden(false);
				se.to.setVisible(true);
				se.from.setVisible(true);
			}
		}
		this.tgPanel.cullMissing();
		this.tgPanel.updateDrawPositions();
		this.tgPanel.resetDamper();
		this.tgPanel.validate();
		this.tgPanel.repaint();
	}

	/**
	 * Hiding leaves edges as they are; showing a node also shows its edges unless they were hidden
	 * by the user through setVisibleEdges.
	 */
	private void setVisibleNodes(
			List<shark.touchgraph.graphlayout.Node> nodesToEdit, boolean visible) {
		this.tgPanel.updateDrawPositions();
		if (!visible)
			for (shark.touchgraph.graphlayout.Node sn : nodesToEdit)
				sn.setVisible(false);
		else {
			for (shark.touchgraph.graphlayout.Node sn : nodesToEdit) {
				sn.setVisible(true);
				Iterator<shark.touchgraph.graphlayout.Edge> edges = sn
						.getEdges();
				while (edges.hasNext()) {
					shark.touchgraph.graphlayout.Edge e = edges.next();
					if (!e.isSelectedHidden())
						e.setVisible(true);
				}

			}
		}
		this.tgPanel.cullMissing();
		this.tgPanel.updateDrawPositions();
		this.tgPanel.resetDamper();
		this.tgPanel.validate();
		this.tgPanel.repaint();
	}

	private void unhideAllNodes() {
		this.tgPanel.updateDrawPositions();
		this.tgPanel.resetDamper();
		this.tgPanel.showAllNodes();
		this.tgPanel.resetDamper();
		this.tgPanel.validate();
		this.tgPanel.repaint();
	}

	/**
	 * Uses its own chooser, so the shared chooser's selection is left unchanged; the text comes
	 * from getBasicSaveString.
	 */
	private void saveToFileBasic() {
		JFileChooser fc = new JFileChooser();
		File file = new File("*/tabDelim.txt");
		fc.setSelectedFile(file);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		int returnVal = fc.showSaveDialog(this); // supply the save dialog box
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				FileWriter fileWriter = new FileWriter(fc.getSelectedFile()); // send output to chosen file
				BufferedWriter buffWriter = new BufferedWriter(fileWriter); // open a buffer on this file
				buffWriter.append(getBasicSaveString());
				buffWriter.close();
			} catch (IOException e) {
				showFileSaveException(e);
			}
		}
	}

	/**
	 * Starts the separate MeldeRex conversion window; the current graph is not affected.
	 */
	private void convertTabDelim() {
		MeldeRex parser = new MeldeRex();
		parser.runGui();
	}

	/**
	 * Lists node ids under each node group, then source and target ids separated by a tab under
	 * each edge group. Example: "#Nodes\n#A\nn1\n\n#Edges\n#E\nn1\tn2". Elements whose colour
	 * group is not in the graph's group list are left out.
	 */
	private CharSequence getBasicSaveString() {
		StringBuffer out = new StringBuffer();
		out.append("#Nodes");
		ArrayList<String> nodeGroups = (ArrayList<String>) graph.get(KeysAndTags.NODE_GROUP);
		for(String group : nodeGroups){
			out.append("\n#"+group);
			NodeCursor c = graph.nodes();
			while(c.ok()){
				Node jn = c.node();
				String g = graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).get(jn).toString();
				if(group.equals(g)){
					String id = graph.getNodeMap(KeysAndTags.NODE_ID).get(jn).toString();
					out.append("\n"+id);
				}
				c.next();
			}
		}
		out.append("\n\n");
		out.append("#Edges");
		ArrayList<String> edgeGroups = (ArrayList<String>) graph.get(KeysAndTags.EDGE_GROUP);
		for(String group : edgeGroups){
			out.append("\n#"+group);
			EdgeCursor c = graph.edges();
			while(c.ok()){
				Edge je = c.edge();
				String g = graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).get(je).toString();
				if(group.equals(g)){
					String source = graph.getNodeMap(KeysAndTags.NODE_ID).get(je.source()).toString();
					String target = graph.getNodeMap(KeysAndTags.NODE_ID).get(je.target()).toString();
					out.append("\n"+source+"\t"+target);
				}
				c.next();
			}
		}	
		return out.toString();
	}
}

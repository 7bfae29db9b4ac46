package jungle.graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Base class for a JUNGLE graph.
 */
public class Graph implements DataAcceptor, DataProvider, Serializable{
	HashMap dataProviders = new HashMap();
	HashMap indices = new HashMap();

	ArrayList listeners = new ArrayList();
	
	private String graphId;
	private String graphDescription;
	private boolean hasDefinedLayout = false;
	

	NodeList nodes = new NodeList();
	EdgeList edges = new EdgeList();
	
	/**
	 * The parent graph of this graph (in case it was constructed as a subgraph
	 * or through cloning).
	 */
	protected Graph parent;
	
	
	/**
	 * Clones this graph, storing a reference to itself as the parent. Nodes have
	 * predecessor references to available nodes, as well as all data providers
	 * and indices (besides those associated with <code>this</code>).
	 * 
	 * @return a clone of this graph
	 */
	public Graph clone(){
		Graph g = new Graph();
		// Keyed by new node or edge, holding the original one. It is registered under this graph
		// below, so n.get(original) gives the original node.
		DataMap map = new NodeEdgeMapImpl();
		// Original node to new node, registered in the clone's indices under this graph.
		NodeIndex ind = g.createNodeIndex(this);
		// Like ind but also covers edges; used to remap data providers and indices.
		HashMap h = new HashMap();
		
		/*
		 * clone nodes and prepare for edges
		 */
		NodeCursor n = nodes();
		while(n.ok()){
			Node n0 = n.node();
			
			Node n1 = g.createNode();
			map.set(n1, n0);
			ind.put(n0, n1);
			h.put(n0, n1);
			
			n.next();
		}
		
		/*
		 * clone edges
		 */
		EdgeCursor e = edges();
		while(e.ok()){
			Edge e0 = e.edge();
			Node s0 = e0.source();
			Node t0 = e0.target();
			
			Node s1 = ind.get(s0);
			Node t1 = ind.get(t0);
			
			// Edges are created in the original order, so getIndex positions match in the clone.
			Edge e1 = g.createEdge(s1, t1);
			map.set(e1, e0);
			h.put(e0, e1);
			e.next();
		}
		
		/*
		 * clone graph map data
		 */
		Iterator keys = graphmap.map.keySet().iterator();
		// Graph-level values are copied by reference, not deep-copied.
		while(keys.hasNext()){
			Object k = keys.next();
			g.set(k, get(k));
		}
		
		/*
		 * clone any data providers except for the parent node map 
		 */
		Iterator providerKeys = dataProviders.keySet().iterator();
		while(providerKeys.hasNext()){
			Object k = providerKeys.next();
			// Skips this graph's own link to its parent; the clone gets a fresh parent link to
			// this graph instead. When parent is null, nothing is skipped.
			if(!k.equals(parent)){
				DataProvider d = (DataProvider) dataProviders.get(k);
				if(d instanceof NodeMap){
					NodeMap nm = g.createNodeMap(k);
					NodeCursor nodeCursor = nodes();
					while(nodeCursor.ok()){
						Node n0 = nodeCursor.node();
						Node newNode = (Node) h.get(n0);
						nm.set(newNode, d.get(n0));
						nodeCursor.next();
					}
				}else if(d instanceof EdgeMap){
					EdgeMap nm = g.createEdgeMap(k);
					EdgeCursor edgeCursor = edges();
					while(edgeCursor.ok()){
						Edge e0 = edgeCursor.edge();
						Edge newEdge = (Edge) h.get(e0);
						nm.set(newEdge, d.get(e0));
						edgeCursor.next();
					}
				}else{
					// Providers that are neither NodeMap nor EdgeMap are shared with the clone,
					// not copied.
					g.addDataProvider(k, d);
				}
			}
		}

		/*
		 * clone any indices - except for underlying indices (parent)
		 */
		Iterator indexKeys = indices.keySet().iterator();
		while(indexKeys.hasNext()){
			Object k = indexKeys.next();
			if(!k.equals(parent)){
				Object d = indices.get(k);
				if(d instanceof NodeIndex){
					NodeIndex di = (NodeIndex) d;
					NodeIndex ni = g.createNodeIndex(k);
					Iterator keyIt = di.getKeys().iterator();
					while(keyIt.hasNext()){
						Object lab = keyIt.next();
						Node n0 = di.get(lab);
						Node newNode = (Node) h.get(n0);
						ni.put(lab, newNode);
					}
				}else if(d instanceof EdgeIndex){
					EdgeIndex di = (EdgeIndex) d;
					EdgeIndex ni = g.createEdgeIndex(k);
					Iterator keyIt = di.getKeys().iterator();
					while(keyIt.hasNext()){
						Object lab = keyIt.next();
						Edge e0 = di.get(lab);
						Edge newEdge = (Edge) h.get(e0);
						ni.put(lab, newEdge);
					}
				}
			}
		}

		
		// Added last so the remapping loops above never see it.
		g.addDataProvider(this, map);
		
		g.parent = this;
		return g;
	}

	/**
	 * Returns a subgraph containing the clones of the nodes in the specified list.
	 * 
	 * @param list the node list to create the subgraph from
	 * @return the subgraph for the specified list of nodes
	 */
	public Graph subgraph(NodeList list){
		// Works on a clone, so this graph is left unchanged.
		Graph g = clone();
		
		NodeList removals = new NodeList();
		NodeCursor nc = g.nodes();
		while(nc.ok()){
			Node n = nc.node();
			// Nodes are matched through the parent map. For example, with list holding the
			// originals of nodes A and B, every other clone node is removed.
			if(!list.contains(n.get(this))){
				removals.push(n);
			}
			nc.next();
		}
		
		// Removing a node also removes all its edges, so only edges between kept nodes survive.
		NodeCursor nc1 = removals.cursor();
		while(nc1.ok()){
			g.removeNode(nc1.node());
			nc1.next();
		}
		return g;
	}

	/**
	 * Stores <code>data</code> and associates it with <code>key</code>.
	 *
	 * @param key the key for data retrieval
	 * @param data the data to store
	 */
	public void addDataProvider(Object key, DataProvider data){
		dataProviders.put(key, data);
	}

	/**
	 * Returns a stored data element for <code>key</code>.
	 *
	 * @param key the key for data retrieval
	 * @return the data associated with <code>key</code>, or null if none was found
	 */
	public DataProvider getDataProvider(Object key){
		// Returns null when nothing is stored under key.
		return (DataProvider) dataProviders.get(key);
	}

	/**
	 * Removes data associated with <code>key</code>.
	 *
	 * @param key the key for data removal
	 */
	public void removeDataProvider(Object key){
		dataProviders.remove(key);
	}

	/**
	 * Add a listener interested in graph events to graph
	 *
	 * @param listener the listener to add
	 */
	public void addGraphListener(GraphListener listener){
		listeners.add(listener);
	}

	/**
	 * Remove listener from graph events
	 *
	 * @param listener the listener to remove
	 */
	public void removeGraphListener(GraphListener listener){
		listeners.remove(listener);
	}

	/**
	 * Throws ClassCastException if the provider under key is not a NodeMap.
	 */
	public NodeMap getNodeMap(Object key){
		return (NodeMap) dataProviders.get(key);
	}

	public EdgeMap getEdgeMap(Object key){
		return (EdgeMap) dataProviders.get(key);
	}

	public Node getNode(int i){
		return (Node) nodes.get(i);
	}

	public Edge getEdge(int i){
		return (Edge) edges.get(i);
	}

	/*
	 * -----------------------------------------------------------------------
	 * Nodes
	 * -----------------------------------------------------------------------
	 */

	public void clear(){
		// Removing the current node is fine: JList.remove leaves the removed cell's succ link in
		// place, so c.next() still advances. Each edge and node removal fires its own events.
		NodeCursor c = nodes.cursor();
		while(c.ok()){
			removeNode(c.node());
			c.next();
		}
	}
	
	public void clearParent(){
		// The parent map and index are keyed by the parent object, so they must be removed before
		// parent is cleared.
		removeDataProvider(parent);
		removeIndex(parent);
		parent = null;
	}

	public boolean isEmpty(){
		return countNodes() == 0;
	}

	public Node createNode(){
		Node n = new Node(this);
		nodes.push(n);
		fire(new GraphEvent(this, GraphEvent.NODE_CREATION, n));
		return n;
	}

	public void removeNode(Node n){
		// Same iteration rule as clear(). Edges go first, so listeners see the node edge-free in
		// PRE_NODE_REMOVAL. Entries in node maps and indices are left in place.
		EdgeCursor c = n.edges();
		while(c.ok()){
			removeEdge(c.edge());
			c.next();
		}
		fire(new GraphEvent(this, GraphEvent.PRE_NODE_REMOVAL, n));
		nodes.remove(n);
		fire(new GraphEvent(this, GraphEvent.POST_NODE_REMOVAL, n));
		
	}

	public Node firstNode(){
		return nodes.first();
	}

	public NodeMap createNodeMap(Object key){
		NodeMap nm = new NodeMapImpl();
		addDataProvider(key, nm);
		return nm;
	}

	public NodeIndex createNodeIndex(Object key){
		NodeIndex ni = new NodeIndexImpl();
		indices.put(key, ni);
		return ni;		
	}

	/**
	 * Returns a NodeCursor to all nodes of the graph
	 */
	public NodeCursor nodes(){
		return nodes.cursor();
	}

	public int countNodes(){
		return nodes.size();
	}

	public boolean containsEdge(Node v, Node w){
		// Directed check: only an edge from v to w counts. Cost is linear in v's out-degree.
		EdgeCursor c = v.outEdges();
		while(c.ok()){
			if(c.edge().target.equals(w)){
				return true;
			}
			c.next();
		}
		return false;
	}

	/*
	 * -----------------------------------------------------------------------
	 * Edges
	 * -----------------------------------------------------------------------
	 */

	public Edge createEdge(Node v, Node w){
		// Parallel edges are allowed; nothing checks for an existing edge from v to w.
		Edge e = new Edge(this, v, w);
		edges.push(e);
		fire(new GraphEvent(this, GraphEvent.EDGE_CREATION, e));
		return e;
	}

	public void removeEdge(Edge e){
		// PRE fires while the edge is still linked, POST after it is unlinked. Both events fire
		// even if e is not in this graph.
		fire(new GraphEvent(this, GraphEvent.PRE_EDGE_REMOVAL, e));
		
		e.source.out.remove(e);
		e.source.edges.remove(e);
		e.target.in.remove(e);
		e.target.edges.remove(e);			
		edges.remove(e);
		fire(new GraphEvent(this, GraphEvent.POST_EDGE_REMOVAL, e));
	}

	public int countEdges(){
		return edges.size();
	}

	public void clearEdges(){
		EdgeCursor e = edges.cursor();
		while(e.ok()){
			removeEdge(e.edge());
			e.next();
		}
	}

	public EdgeCursor edges(){
		return edges.cursor();
	}

	public Edge firstEdge(){
		return edges.first();
	}

	public EdgeMap createEdgeMap(Object key){
		EdgeMap em = new EdgeMapImpl();
		addDataProvider(key, em);
		return em;
	}

	public EdgeIndex createEdgeIndex(Object key){
		EdgeIndex ei = new EdgeIndexImpl();
		indices.put(key, ei);
		return ei;
	}
	
	/*
	 * -----------------------------------------------------------------------
	 * Index information
	 * -----------------------------------------------------------------------
	 */
	
	public int getIndex(Node n){
		return nodes.getIndex(n);
	}
	
	public int getIndex(Edge e){
		return edges.getIndex(e);
	}
	
	public NodeIndex getNodeIndex(Object key){
		return (NodeIndex) indices.get(key);
	}
	
	public EdgeIndex getEdgeIndex(Object key){
		return (EdgeIndex) indices.get(key);
	}
	
	public void removeIndex(Object key){
		indices.remove(key);
	}

	/*
	 * -----------------------------------------------------------------------
	 * Internal helper methods
	 * -----------------------------------------------------------------------
	 */

	/**
	 * Notifies all graph listeners of this event (if any exist).
	 * @param e the event to fire
	 */
	private void fire(GraphEvent e){
		// Listeners run synchronously in registration order. They must not add or remove listeners
		// from onGraphEvent, or the iterator throws ConcurrentModificationException.
		Iterator i = listeners.iterator();
		while(i.hasNext()){
			GraphListener l = (GraphListener) i.next();
			l.onGraphEvent(e);
		}
	}

	/*
	 * -----------------------------------------------------------------------
	 * DataAcceptor/Provider implementation for graph use
	 * -----------------------------------------------------------------------
	 */
	private final DataMapImpl graphmap = new DataMapImpl(); 

	public void set(Object handle, Object value){
		graphmap.set(handle, value);
	}

	public void setBool(Object handle, boolean value){
		graphmap.setBool(handle, value);
	}

	public void setDouble(Object handle, double value){
		graphmap.setDouble(handle, value);
	}

	public void setInt(Object handle, int value){
		graphmap.setInt(handle, value);
	}

	public Object get(Object handle){
		return graphmap.get(handle);
	}

	public boolean getBool(Object handle){
		return graphmap.getBool(handle);
	}

	public double getDouble(Object handle){
		return graphmap.getDouble(handle);
	}

	public int getInt(Object handle){
		return graphmap.getInt(handle);
	}



	/*
	 * -----------------------------------------------------------------------
	 * Map and Index implementations
	 * -----------------------------------------------------------------------
	 */

	private class DataMapImpl implements DataMap, Serializable{
		/**
		 * Holds graph-level values, separate from the per-node and per-edge providers.
		 */
		private final HashMap map = new HashMap();

		public void set(Object handle, Object value){
			map.put(handle, value);
		}

		public void setBool(Object handle, boolean value){
			map.put(handle, new Boolean(value));
		}

		public void setDouble(Object handle, double value){
			map.put(handle, new Double(value));
		}

		public void setInt(Object handle, int value){
			map.put(handle, new Integer(value));
		}

		public Object get(Object handle){
			return map.get(handle);
		}

		/**
		 * Absent handles give false, 0.0 or 0. A value of another type throws ClassCastException;
		 * for example, setInt(h, 3) followed by getDouble(h) fails because an Integer is not a
		 * Double.
		 */
		public boolean getBool(Object handle){
			Boolean b = (Boolean) map.get(handle);
			if(b != null) return b.booleanValue();
			else return false;
		}

		public double getDouble(Object handle){
			Double d = (Double) map.get(handle);
			if(d != null) return d.doubleValue();
			else return 0.0;
		}

		public int getInt(Object handle){
			Integer i = (Integer) map.get(handle);
			if(i != null) return i.intValue();
			else return 0;
		}

	}

	private class EdgeMapImpl extends DataMapImpl implements EdgeMap{

	}

	private class NodeMapImpl extends DataMapImpl implements NodeMap{

	}

	/**
	 * Implements both interfaces so one map can hold node and edge keys, as the parent map in
	 * clone does.
	 */
	private class NodeEdgeMapImpl extends DataMapImpl implements NodeMap, EdgeMap{

	}


	private class IndexImpl implements Serializable{
		protected HashMap map = new HashMap();

		protected void putObject(Object handle, Object value){
			map.put(handle, value);
		}

		protected Object getObject(Object handle){
			return map.get(handle);
		}
		
		/**
		 * Returns the index keys
		 * @return the index keys
		 */
		public Set getKeys(){
			// Returns the live key set of the map, not a copy.
			return map.keySet();
		}
		
		public boolean exists(Object key){
			return map.containsKey(key);
		}
	}

	private class NodeIndexImpl extends IndexImpl implements NodeIndex{
		public void put(Object key, Node n){
			putObject(key, n);
		}
		public Node get(Object key){
			return (Node) getObject(key);
		}
	}

	private class EdgeIndexImpl extends IndexImpl implements EdgeIndex{
		public void put(Object key, Edge e){
			putObject(key, e);
		}

		public Edge get(Object key){
			return (Edge) getObject(key);
		}
	}

	/**
	 * Sets the id for the graph to <code>id</code> 
	 * @param id the unique identifier of the graph
	 */
	public void setId(String id) {
		this.graphId = id;
	}
	
	/**
	 * Returns the unique identifier of the graph
	 * 
	 * @return the unique identifier of the graph
	 */
	public String getId() {
		return this.graphId;
	}

	/**
	 * Sets the description for the graph to <code>description</code> 
	 * @param description the description of the graph
	 */
	public void setDescription(String description) {
		this.graphDescription = description;
	}
	
	/**
	 * Gets the description of the graph
	 * 
	 * @return the description of the graph
	 */
	public String getDescription() {
		return this.graphDescription;
	}

	public void setHasDefinedLayout(boolean bool) {
		this.hasDefinedLayout = bool;
	}

	public boolean getHasDefinedLayout() {
		return this.hasDefinedLayout;
	}
	
	/**
	 * Returns the internal list itself. Changes made through it fire no events and leave node edge
	 * lists untouched.
	 */
	public NodeList getNodeList() {
		return this.nodes;
	}
	
	public EdgeList getEdgeList() {
		return this.edges;
	}
}

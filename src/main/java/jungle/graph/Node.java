package jungle.graph;

import java.io.Serializable;

/**
 * in and out hold directed edges; edges holds both kinds.
 */
public class Node implements DataProvider, Serializable{
	Graph graph;
	EdgeList in = new EdgeList();
	EdgeList out = new EdgeList();
	EdgeList edges = new EdgeList();
	
	public Node(Graph g){
		graph = g;
	}

	/**
	 * Returns the graph containing this particular node object
	 * @return the owning graph of this node
	 */
	public Graph getGraph(){
		return graph;
	}
	
	/**
	 * A self-loop is counted twice, since it sits twice in edges.
	 */
	public int degree(){
		return edges.size();
	}
	
	public int inDegree(){
		return in.size();
	}
	
	public int outDegree(){
		return out.size();
	}

	public EdgeCursor edges(){
		return edges.cursor();
	}

	public EdgeCursor inEdges(){
		return in.cursor();
	}

	public EdgeCursor outEdges(){
		return out.cursor();
	}

	public NodeCursor neighbours(){
		return makeNeighbourCursor(edges);
	}

	public NodeCursor predecessors(){
		return makeNeighbourCursor(in);
	}

	public NodeCursor successors(){
		return makeNeighbourCursor(out);
	}

	/**
	 * Matches edges in either direction and returns the first one found, or null.
	 */
	public Edge getEdge(Node opposite){
		EdgeCursor e = edges();
		while(e.ok()){
			if(e.edge().opposite(this).equals(opposite)){
				return e.edge();
			}
			e.next();
		}
		return null;
	}

	public boolean isNeighbour(Node opposite){
		return getEdge(opposite) != null;
	}

	/**
	 * Creates a cursor over the distinct neighbours reached via a list of edges (parameter).
	 *
	 * @param edges the list of edges to create the cursor for
	 */
	private NodeCursor makeNeighbourCursor(EdgeList edges){
		// Builds a snapshot, so later edge changes do not show in the returned cursor. Self-loops
		// are skipped, and parallel edges give the neighbour only once.
		NodeList l = new NodeList();
		EdgeCursor c = edges.cursor();
		while(c.ok()){
			Node n = c.edge().opposite(this);
			if(!n.equals(this) && !l.contains(n)){
				l.push(n);
			}
			c.next();
		}
		return l.cursor();
	}

	/*
	 * DataAcceptor/Provider
	 */
	public Object get(Object handle){
		DataProvider dp = graph.getDataProvider(handle);
		if(dp != null) return dp.get(this);
		else return null;
	}

	public boolean getBool(Object handle){
		DataProvider dp = graph.getDataProvider(handle);
		if(dp != null) return dp.getBool(this);
		else return false;
	}

	public double getDouble(Object handle){
		DataProvider dp = graph.getDataProvider(handle);
		if(dp != null) return dp.getDouble(this);
		else return 0.0;
	}

	public int getInt(Object handle){
		DataProvider dp = graph.getDataProvider(handle);
		if(dp != null) return dp.getInt(this);
		else return 0;
	}

	/**
	 * Returns the node name (if any).
	 *
	 * @return the name of the node
	 */
	public String toString(){
		// Null when there is no "name" provider or no entry for this node. A non-String value
		// throws ClassCastException.
		return (String) get("name");
	}
}

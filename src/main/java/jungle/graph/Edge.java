package jungle.graph;

import java.io.Serializable;

/**
 * An edge stores no data itself; its values live in the owning graph's data providers, with the
 * edge as key.
 */
public class Edge implements DataProvider, Serializable {
	Graph graph;
	Node source;
	Node target;

	/**
	 * Registers this edge in both endpoints' lists. For a self-loop (v == w) it lands in in, out,
	 * and twice in edges. Graph.createEdge also adds it to the graph's list.
	 */
	protected Edge(Graph g, Node v, Node w){
		this.graph = g;
		this.source = v;
		this.target = w;

		v.out.push(this);
		v.edges.push(this);
		w.in.push(this);
		w.edges.push(this);
	}

	/**
	 * Returns a reference to the owning graph of this edge
	 * @return the owning graph of this edge
	 */
	public Graph getGraph(){
		return graph;
	}

	/**
	 * Returns the node this edge is coming from
	 * @return the source node of this edge
	 */
	public Node source(){
		return source;
	}

	/**
	 * Returns the node this edge is pointing to
	 * @return the target node of this edge
	 */
	public Node target(){
		return target;
	}

	/**
	 * Returns the opposite end of this edge regarding a node
	 * @param v the node for which the opposite is to be found
	 * @return the opposite node for <code>v</code>
	 */
	public Node opposite(Node v){
		// Returns null when v is neither endpoint. For a self-loop it returns v itself.
		if(v.equals(source)) return target;
		else if(v.equals(target)) return source;
		else return null;
	}

	/**
	 * Returns null when no provider is registered under handle in the graph, not only when the
	 * provider has no entry for this edge.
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

}

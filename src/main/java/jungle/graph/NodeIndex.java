package jungle.graph;

import java.util.Set;

/**
 * Maps arbitrary keys to nodes; the graph keeps these apart from its data providers.
 */
public interface NodeIndex {
	public void put(Object key, Node n);
	public Node get(Object key);
	public Set getKeys();
	public boolean exists(Object key);
}

/*
 * Keyed lookup of edges; Graph backs it with a HashMap, so a second put for a key replaces the
 * first.
 */
package jungle.graph;

import java.util.Set;

public interface EdgeIndex {
	public void put(Object key, Edge e);
	public Edge get(Object key);
	public Set getKeys();
	public boolean exists(Object key);
}

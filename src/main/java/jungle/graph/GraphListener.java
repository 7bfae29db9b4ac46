/*
 * Receives graph events, which are fired synchronously in registration order when nodes and edges
 * are created or removed.
 */
package jungle.graph;

public interface GraphListener{
	public void onGraphEvent(GraphEvent e);
}

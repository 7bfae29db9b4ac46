/*
 * Cursor over edges, where edge() returns the current element typed as Edge.
 */
package jungle.graph;

public interface EdgeCursor extends JCursor{
	public Edge edge();
	public EdgeCursor clone();
}

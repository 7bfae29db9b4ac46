package jungle.graph;

/**
 * A cursor positioned on nodes.
 */
public interface NodeCursor extends JCursor{
	public Node node();
	public NodeCursor clone();
}

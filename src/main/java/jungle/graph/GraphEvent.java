/*
 * Records one change to a Graph: its kind, and the node or edge involved; Graph builds one per
 * creation or removal and hands it to each listener in turn.
 */
package jungle.graph;

/**
 * data is the Node or Edge the event concerns.
 */
public class GraphEvent{
	Graph graph;
	byte type;
	Object data;

	/**
	 * PRE events fire while the item is still linked into the graph, POST events after it is
	 * removed.
	 */
	public static final byte EDGE_CREATION = 0;
	public static final byte PRE_EDGE_REMOVAL = 1;
	public static final byte POST_EDGE_REMOVAL = 2;

	public static final byte NODE_CREATION = 3;
	public static final byte PRE_NODE_REMOVAL = 4;
	public static final byte POST_NODE_REMOVAL = 5;


	public GraphEvent(Graph graph, byte type, Object data){
		this.graph = graph;
		this.type = type;
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public byte getType() {
		return type;
	}

	public Graph getGraph(){
		return graph;
	}
}

package jungle.graph;

/**
 * data is the Node or Edge the event concerns.
 */
public class GraphEvent{
	Graph graph;
	byte type;
	Object data;

	public static byte EDGE_CREATION;
	public static byte PRE_EDGE_REMOVAL;
	public static byte POST_EDGE_REMOVAL;

	public static byte NODE_CREATION;
	public static byte PRE_NODE_REMOVAL;
	public static byte POST_NODE_REMOVAL;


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

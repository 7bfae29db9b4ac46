package meldeRex;

/**
 * Basic implementation of edge data.
 * In the .tab formatting, each edge line takes the form of one of the following:
 * <ul>
 * <li>a) EdgeID edgeLabel edgeGroup nodeSource nodeTarget edgeType</li>
 * <li>b) //comment goes here</li>
 * </ul>
 * @see DataElement
 */
public class Edge implements DataElement {
	/**
	 * TabToGraph uses this id as the locateEdge key that edge annotations are resolved against.
	 */
	private String id;
	/**
	 * Read with Integer.parseInt from the sixth tab field, so a non-numeric field throws
	 * NumberFormatException.
	 */
	private int edgeType;
	private String edgeLabel;
	private String edgeGroup;
	/**
	 * Source and target are node ids; TabToGraph skips an edge if either id matches no node.
	 */
	private String sourceNodeId;
	private String targetNodeId;
	
	// Accessor methods:

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getEdgeType() {
		return edgeType;
	}

	public void setEdgeType(int edgeType) {
		this.edgeType = edgeType;
	}

	public String getEdgeLabel() {
		return edgeLabel;
	}

	public void setEdgeLabel(String edgeLabel) {
		this.edgeLabel = edgeLabel;
	}

	public String getSourceNodeId() {
		return sourceNodeId;
	}

	public void setSourceNodeId(String sourceNodeId) {
		this.sourceNodeId = sourceNodeId;
	}

	public String getTargetNodeId() {
		return targetNodeId;
	}

	public void setTargetNodeId(String targetNodeId) {
		this.targetNodeId = targetNodeId;
	}

	public String getEdgeGroup() {
		return edgeGroup;
	}

	public void setEdgeGroup(String edgeGroup) {
		this.edgeGroup = edgeGroup;
	}
	
}

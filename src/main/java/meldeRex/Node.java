package meldeRex;

/**
 * Basic implementation of node data.
 * In the .tab formatting, each node line takes the form of one of the following:
 * <ul>
 * <li>a) NodeID nodeName nodeGroup xCoordinate yCoordinate</li>
 * <li>b) //comment goes here</li>
 * </ul>
 * @see Edge
 */
public class Node implements DataElement {
	private final String id;
	private String name;
	private String group;
	private double x;
	private double y;

	public Node(String id) {
		this.id = id;
	}

	// Accessor methods:

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}

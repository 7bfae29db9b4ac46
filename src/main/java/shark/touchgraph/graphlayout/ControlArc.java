package shark.touchgraph.graphlayout;

/**
 * An edge for a control relationship, drawn as an arrow towards the controlled node.
 */
public class ControlArc extends Edge {

    public ControlArc(Node f, Node t) {
        super(f, t, DEFAULT_LENGTH);
        setStyle(1);
    }
}

package shark.touchgraph.graphlayout;

import java.awt.Graphics;

/**
 * An edge the layout uses to hold two elements at a distance; it is never drawn.
 */
public class InvisibleEdge extends Edge {

    public InvisibleEdge(Node f, Node t, int len) {
        super(f, t, len);
    }

    @Override
    public boolean containsPoint(double px, double py) {
        return false;
    }

    @Override
    public void paint(Graphics g, TGPanel tgPanel) {
    }
}

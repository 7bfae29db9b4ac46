package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A circle drawn round the nodes of one group. The layout keeps its nodes inside it. Its label
 * is the group's name, and so is its id, by which it is recoloured.
 */
public class NodeContainer extends Node {

    private final Vector<Node> members = new Vector<Node>();
    private Color color = BACK_DEFAULT_COLOR;

    public NodeContainer(State st) {
        super(st);
    }

    public void addNode(Node n) {
        members.add(n);
    }

    public void removeNode(Node n) {
        members.remove(n);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void setLabel(String label) {
        super.setLabel(label);
        setID(label);
    }

    /**
     * The room inside for the nodes, growing with their number.
     */
    public int getRealInteriorRadius() {
        return 30 + (int) (15 * Math.sqrt(members.size()));
    }

    public int getRealRadius() {
        return getRealInteriorRadius() + 10;
    }

    @Override
    public boolean containsPoint(double px, double py, Graphics g) {
        return false;
    }

    @Override
    public void paint(Graphics g, TGPanel tgPanel) {
        int r = tgPanel.lensRadius(getRealRadius());
        int cx = (int) drawx;
        int cy = (int) drawy;
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 60));
        g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
        g.setColor(color);
        g.drawOval(cx - r, cy - r, 2 * r, 2 * r);
        g.setFont(TEXT_FONT);
        g.setColor(textColor);
        g.drawString(label, cx - g.getFontMetrics().stringWidth(label) / 2, cy - r - 3);
    }
}

package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.io.Serializable;

/**
 * A drawn edge between two nodes. The layout pulls its ends towards its length. It stands for
 * an edge of the JUNGLE graph. Its style follows the edge type: 1 ends in an arrow, 2 in a bar,
 * any other is a plain line.
 */
public class Edge implements Serializable {

    public static int DEFAULT_LENGTH = 40;
    public static final Color DEFAULT_COLOR = Color.gray;
    public static final Color MOUSE_OVER_COLOR = new Color(255, 200, 0);

    public Node from;
    public Node to;
    protected Color col = DEFAULT_COLOR;
    protected int length;
    protected int style;
    protected boolean visible = true;
    private boolean selectedHidden;
    private String id;
    private jungle.graph.Edge jungleEdge;

    public Edge(Node f, Node t) {
        this(f, t, DEFAULT_LENGTH);
    }

    public Edge(Node f, Node t, int len) {
        from = f;
        to = t;
        length = len;
    }

    public Node getFrom() {
        return from;
    }

    public Node getTo() {
        return to;
    }

    public Node getOtherEndpt(Node n) {
        return n == from ? to : from;
    }

    public void setColor(Color c) {
        col = c;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Hidden on purpose, so it stays hidden when its nodes are shown again.
     */
    public boolean isSelectedHidden() {
        return selectedHidden;
    }

    public void setSelectedHidden(boolean selectedHidden) {
        this.selectedHidden = selectedHidden;
    }

    public void unhide() {
        visible = true;
        selectedHidden = false;
    }

    /** Shown on screen: not hidden, and both its nodes shown. */
    boolean isShown() {
        return visible && from.isVisible() && to.isVisible();
    }

    public jungle.graph.Edge getJungleEdge() {
        return jungleEdge;
    }

    public void setJungleEdge(jungle.graph.Edge jungleEdge) {
        this.jungleEdge = jungleEdge;
    }

    /**
     * Whether the edge, as last drawn, crosses the area of the given size.
     */
    public boolean intersects(Dimension d) {
        return new Line2D.Double(from.drawx, from.drawy, to.drawx, to.drawy)
                .intersects(0, 0, d.getWidth(), d.getHeight());
    }

    public boolean containsPoint(double px, double py) {
        return Line2D.ptSegDist(from.drawx, from.drawy, to.drawx, to.drawy, px, py) < 4;
    }

    /**
     * Where the line from (x1, y1) meets the edge of the target node.
     */
    public Point getArrowCenter(int x1, int y1, Node to) {
        double vx = to.drawx - x1;
        double vy = to.drawy - y1;
        double len = Math.max(1, Math.sqrt(vx * vx + vy * vy));
        double r = Math.max(to.getWidth(), to.getHeight()) / 2.0 + 2;
        return new Point((int) (to.drawx - vx * r / len), (int) (to.drawy - vy * r / len));
    }

    public void paintArrow(Graphics g, int x1, int y1, int x2, int y2, Color c, int style, Node to) {
        g.setColor(c);
        g.drawLine(x1, y1, x2, y2);
        if (style != 1 && style != 2) {
            return;
        }
        Point tip = getArrowCenter(x1, y1, to);
        double vx = x2 - x1;
        double vy = y2 - y1;
        double len = Math.max(1, Math.sqrt(vx * vx + vy * vy));
        double ux = vx / len;
        double uy = vy / len;
        if (style == 1) {
            int[] xs = {tip.x, (int) (tip.x - 9 * ux + 4 * uy), (int) (tip.x - 9 * ux - 4 * uy)};
            int[] ys = {tip.y, (int) (tip.y - 9 * uy - 4 * ux), (int) (tip.y - 9 * uy + 4 * ux)};
            g.fillPolygon(xs, ys, 3);
        } else {
            g.drawLine((int) (tip.x + 5 * uy), (int) (tip.y - 5 * ux), (int) (tip.x - 5 * uy), (int) (tip.y + 5 * ux));
        }
    }

    public void paint(Graphics g, TGPanel tgPanel) {
        Color c = tgPanel.getMouseOverE() == this ? MOUSE_OVER_COLOR : col;
        if (intersects(tgPanel.getSize())) {
            paintArrow(g, (int) from.drawx, (int) from.drawy, (int) to.drawx, (int) to.drawy, c, style, to);
        }
    }
}

package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A drawn node: its place in the layout (x, y), where it is drawn after the lenses (drawx,
 * drawy), its look, and the edges that meet it. It stands for a node of the JUNGLE graph.
 */
public class Node implements Serializable {

    public static final Color BACK_DEFAULT_COLOR = new Color(160, 160, 210);
    public static final Color TEXT_DEFAULT_COLOR = Color.black;
    public static final Color BORDER_COLOR = Color.darkGray;
    public static final Color MOUSE_OVER_COLOR = new Color(255, 200, 0);
    public static final Font TEXT_FONT = new Font("SansSerif", Font.PLAIN, 11);
    public static final Font TAG_FONT = new Font("SansSerif", Font.BOLD, 9);

    private String id;
    protected String label = "";
    protected int type;
    protected Color backColor = BACK_DEFAULT_COLOR;
    protected Color textColor = TEXT_DEFAULT_COLOR;
    protected int width = 12;
    protected int height = 12;

    public double x, y;
    public double drawx, drawy;
    /** the movement the layout has worked out for its next step */
    public double dx, dy;
    public boolean fixed;
    public boolean justMadeLocal;
    public boolean markedForRemoval;
    public double repulsion = 100;
    /** edges shown on screen (not hidden, both ends shown) */
    public int visibleEdgeCnt;
    /** edges this node stands for in the whole network, where known */
    public int globalEdgeCount;
    public boolean showingLabel;
    protected boolean visible = true;

    private NodeContainer container;
    private jungle.graph.Node jungleNode;
    final Vector<Edge> edges = new Vector<Edge>();

    /**
     * A node with the state's next free id, placed at random near the centre.
     */
    public Node(State st) {
        id = String.valueOf(st.getNextNodeID());
        x = Math.random() * 200 - 100;
        y = Math.random() * 200 - 100;
    }

    public static Color myBrighter(Color c) {
        return new Color((c.getRed() + 255) / 2, (c.getGreen() + 255) / 2, (c.getBlue() + 255) / 2);
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBackColor(Color c) {
        backColor = c;
    }

    public void setTextColor(Color c) {
        textColor = c;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void showLabel() {
        showingLabel = true;
    }

    public void hideLabel() {
        showingLabel = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSticky() {
        return fixed;
    }

    public jungle.graph.Node getJungleNode() {
        return jungleNode;
    }

    public void setJungleNode(jungle.graph.Node jungleNode) {
        this.jungleNode = jungleNode;
    }

    public boolean hasContainer() {
        return container != null;
    }

    public NodeContainer getContainer() {
        return container;
    }

    public void setContainer(NodeContainer container) {
        this.container = container;
    }

    public double getXLocation() {
        return x;
    }

    public double getYLocation() {
        return y;
    }

    public void setXLocation(double x) {
        this.x = x;
    }

    public void setYLocation(double y) {
        this.y = y;
    }

    /**
     * Every edge that meets this node, the layout's invisible ones included.
     */
    public Iterator<Edge> getEdges() {
        return new Vector<Edge>(edges).iterator();
    }

    /**
     * The drawn edges that meet this node, shown or hidden.
     */
    public int edgeCount() {
        return unhiddenEdgeCount(new Vector<Edge>());
    }

    /**
     * The drawn edges that meet this node and are not in the given collection.
     */
    public int unhiddenEdgeCount(Collection<Edge> hidden) {
        int count = 0;
        for (Edge e : new Vector<Edge>(edges)) {
            if (!(e instanceof InvisibleEdge) && !hidden.contains(e)) {
                count++;
            }
        }
        return count;
    }

    /** Width as drawn: wide enough for the label when it shows. */
    int paintWidth(Graphics g) {
        if (!showingLabel) {
            return width;
        }
        return Math.max(width, g.getFontMetrics(TEXT_FONT).stringWidth(label) + 10);
    }

    int paintHeight(Graphics g) {
        if (!showingLabel) {
            return height;
        }
        return Math.max(height, g.getFontMetrics(TEXT_FONT).getHeight() + 4);
    }

    /**
     * Whether the point lies on this node as last drawn.
     */
    public boolean containsPoint(double px, double py, Graphics g) {
        return Math.abs(px - drawx) <= paintWidth(g) / 2.0 + 1 && Math.abs(py - drawy) <= paintHeight(g) / 2.0 + 1;
    }

    public void paint(Graphics g, TGPanel tgPanel) {
        int w = paintWidth(g);
        int h = paintHeight(g);
        int left = (int) drawx - w / 2;
        int top = (int) drawy - h / 2;
        boolean over = tgPanel.getMouseOverN() == this;
        boolean ringed = over || tgPanel.getSelect() == this;
        g.setColor(over ? myBrighter(backColor) : backColor);
        if (showingLabel) {
            g.fillRoundRect(left, top, w, h, 8, 8);
        } else {
            g.fillOval(left, top, w, h);
        }
        if (tgPanel.bordersVisible() || ringed) {
            g.setColor(ringed ? MOUSE_OVER_COLOR : BORDER_COLOR);
            if (showingLabel) {
                g.drawRoundRect(left, top, w, h, 8, 8);
            } else {
                g.drawOval(left, top, w, h);
            }
        }
        if (showingLabel) {
            g.setFont(TEXT_FONT);
            FontMetrics fm = g.getFontMetrics();
            g.setColor(textColor);
            g.drawString(label, (int) drawx - fm.stringWidth(label) / 2, (int) drawy + fm.getAscent() / 2 - 1);
        }
        int hidden = edgeCount() - visibleEdgeCnt;
        if (tgPanel.ntsVisible() && hidden > 0) {
            paintTag(g, left + w - 4, top - 6, String.valueOf(hidden));
        }
    }

    /**
     * The neighbour tag: how many of this node's edges are hidden.
     */
    private void paintTag(Graphics g, int tagX, int tagY, String text) {
        g.setFont(TAG_FONT);
        int tw = g.getFontMetrics().stringWidth(text) + 4;
        g.setColor(Color.red);
        g.fillRect(tagX, tagY, tw, 11);
        g.setColor(Color.white);
        g.drawString(text, tagX + 2, tagY + 9);
    }
}

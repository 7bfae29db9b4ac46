/*
 * Holds the current State's element sets and draws the visible set. Nodes and edges go into the
 * complete set, and cullMissing rebuilds the visible set from each element's shown flag and
 * recounts every node's shown edges, which feed the hidden-edge tags drawn by Node. Drawing maps
 * each node's layout place through the lens set and then offsets it by half the panel size;
 * toLayout does the reverse for mouse points. Hover, selection and drag state live here for the
 * mouse handler, while motion calls pass straight to the TGLayout created and started in the
 * constructor.
 */
package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import main.InterViewPanel;

import shark.touchgraph.graphlayout.graphelements.GraphEltSet;
import shark.touchgraph.graphlayout.graphelements.VisibleLocality;

/**
 * The drawing area. It holds the State: every node and edge, and the visible part that is laid
 * out and drawn. The layout's relaxer moves the nodes; the lens set maps their places to the
 * screen, centred on the panel.
 */
public class TGPanel extends JPanel {

    public static final Color BACK_COLOR = Color.white;
    public static final Color POOL_COLOR = new Color(230, 159, 0);
    public static final Color COMP_COLOR = new Color(86, 180, 233);

    /**
     * setState replaces it as a whole; display flags such as NTVisible and bordersVisible live on
     * it, so they change with the state.
     */
    public State _current;
    private final TGLayout tgLayout;
    private TGLensSet tgLensSet;
    private InterViewPanel interViewPanel;
    private Node mouseOverN;
    private Edge mouseOverE;
    private Node select;

    public TGPanel() {
        // setState runs before tgLayout exists; it only rebuilds the element sets, so it does not
        // need the layout yet.
        setState(new State());
        setBackground(BACK_COLOR);
        tgLayout = new TGLayout(this);
        tgLayout.start();
    }

    /**
     * Shows the given state; a new State gets empty element sets.
     */
    public void setState(State s) {
        // A State may arrive without sets; the visible locality is built over the complete set, so
        // it draws on the same elements.
        if (s.completeEltSet == null) {
            s.completeEltSet = new GraphEltSet();
        }
        if (s.visibleLocality == null) {
            s.visibleLocality = new VisibleLocality(s.completeEltSet);
        }
        _current = s;
        // Hover and selection refer to elements of the old state, so they are dropped.
        mouseOverN = null;
        mouseOverE = null;
        select = null;
        cullMissing();
    }

    /** The element set that is laid out and drawn. */
    public GraphEltSet getGES() {
        return _current.visibleLocality;
    }

    public void setLensSet(TGLensSet lensSet) {
        tgLensSet = lensSet;
    }

    public void setInterViewPanel(InterViewPanel ivp) {
        interViewPanel = ivp;
    }

    public InterViewPanel getInterViewPanel() {
        return interViewPanel;
    }

    public void addNode(Node n) {
        _current.completeEltSet.addNode(n);
        if (n.isVisible()) {
            getGES().addNode(n);
        }
    }

    public void addEdge(Edge e) {
        _current.completeEltSet.addEdge(e);
        // Both ends record the edge, so Node.getEdges and the counts below include it even while
        // it is hidden.
        e.from.edges.add(e);
        e.to.edges.add(e);
        if (e.isShown()) {
            getGES().addEdge(e);
        }
        // Recounting after the add keeps each end's hidden-edge tag current without a full
        // cullMissing.
        countVisibleEdges(e.from);
        countVisibleEdges(e.to);
    }

    public void deleteEdge(Edge e) {
        _current.completeEltSet.deleteEdge(e);
        getGES().deleteEdge(e);
        e.from.edges.remove(e);
        e.to.edges.remove(e);
        countVisibleEdges(e.from);
        countVisibleEdges(e.to);
        // The hover reference is dropped so a removed edge is not highlighted.
        if (mouseOverE == e) {
            mouseOverE = null;
        }
    }

    /**
     * Removes the node with its edges, and from its container.
     */
    public void deleteNode(Node n) {
        // getEdges iterates a copy, so deleteEdge removing the edge from this node's list does not
        // disturb the loop.
        for (Iterator<Edge> i = n.getEdges(); i.hasNext();) {
            deleteEdge(i.next());
        }
        _current.completeEltSet.deleteNode(n);
        getGES().deleteNode(n);
        if (n.hasContainer()) {
            n.getContainer().removeNode(n);
        }
        if (mouseOverN == n) {
            mouseOverN = null;
        }
        if (select == n) {
            select = null;
        }
    }

    public void clearAll() {
        _current.completeEltSet.clearAll();
        getGES().clearAll();
        mouseOverN = null;
        mouseOverE = null;
    }

    public void clearSelect() {
        select = null;
    }

    public void setSelect(Node n) {
        select = n;
    }

    public Node getSelect() {
        return select;
    }

    /**
     * The network's nodes, shown or hidden; containers are left out.
     */
    public Iterator<Node> getAllNodes() {
        Vector<Node> nodes = new Vector<Node>();
        // The node list is copied first, so the returned iterator is a snapshot that later adds or
        // deletes do not affect.
        for (Node n : new Vector<Node>(_current.completeEltSet.nodes)) {
            if (!(n instanceof NodeContainer)) {
                nodes.add(n);
            }
        }
        return nodes.iterator();
    }

    /**
     * The network's edges, shown or hidden; the layout's invisible edges are left out.
     */
    public Iterator<Edge> getAllEdges() {
        Vector<Edge> edges = new Vector<Edge>();
        for (Edge e : new Vector<Edge>(_current.completeEltSet.edges)) {
            if (!(e instanceof InvisibleEdge)) {
                edges.add(e);
            }
        }
        return edges.iterator();
    }

    public void setSticky(Node n) {
        n.fixed = true;
    }

    public void setUnsticky(Node n) {
        n.fixed = false;
    }

    public void stickAllNodes() {
        for (Iterator<Node> i = getAllNodes(); i.hasNext();) {
            setSticky(i.next());
        }
    }

    public void freeAllNodes() {
        for (Iterator<Node> i = getAllNodes(); i.hasNext();) {
            setUnsticky(i.next());
        }
    }

    /**
     * Shows every node and edge again, those hidden on purpose too.
     */
    public void showAllNodes() {
        // Nodes and edges are only flagged here; the one cullMissing at the end rebuilds the
        // visible set once.
        for (Node n : new Vector<Node>(_current.completeEltSet.nodes)) {
            n.setVisible(true);
        }
        for (Edge e : new Vector<Edge>(_current.completeEltSet.edges)) {
            e.unhide();
        }
        cullMissing();
    }

    /**
     * Rebuilds the visible part from what is marked shown, and recounts each node's shown edges.
     */
    public void cullMissing() {
        GraphEltSet visible = getGES();
        // Clearing and refilling, rather than patching, makes the visible set match the flags
        // after every call; nodes go in before edges.
        visible.clearAll();
        for (Node n : new Vector<Node>(_current.completeEltSet.nodes)) {
            if (n.isVisible()) {
                visible.addNode(n);
            }
        }
        for (Edge e : new Vector<Edge>(_current.completeEltSet.edges)) {
            if (e.isShown()) {
                visible.addEdge(e);
            }
        }
        // Every node is recounted, containers too, because hiding one edge changes the counts at
        // both of its ends. Example: a node with five drawn edges, two of them hidden, gets 3, and
        // Node.paint shows a tag of 2.
        for (Node n : new Vector<Node>(_current.completeEltSet.nodes)) {
            countVisibleEdges(n);
        }
    }

    private void countVisibleEdges(Node n) {
        int count = 0;
        for (Edge e : new Vector<Edge>(n.edges)) {
            // Invisible layout edges are skipped here as in Node.edgeCount, so the difference
            // between the two counts covers only hidden drawn edges.
            if (!(e instanceof InvisibleEdge) && e.isShown()) {
                count++;
            }
        }
        n.visibleEdgeCnt = count;
    }

    public void setNTsVisible(boolean visible) {
        _current.NTVisible = visible;
        repaint();
    }

    public boolean ntsVisible() {
        return _current.NTVisible;
    }

    public void toggleBorders() {
        _current.bordersVisible = !_current.bordersVisible;
        repaint();
    }

    public boolean bordersVisible() {
        return _current.bordersVisible;
    }

    public void resetDamper() {
        tgLayout.resetDamper();
    }

    public void startMotion() {
        tgLayout.resetDamper();
    }

    public void stopMotion() {
        tgLayout.stopMotion();
    }

    public void freezeMotion() {
        tgLayout.freezeMotion();
    }

    public void setSpringConstant(double k) {
        tgLayout.setSpringConstant(k);
    }

    public void setDragNode(Node n) {
        tgLayout.setDragNode(n);
    }

    /**
     * A new graph is shown: nothing is hovered or selected.
     */
    public void fireResetEvent() {
        mouseOverN = null;
        mouseOverE = null;
        select = null;
        repaint();
    }

    public Node getMouseOverN() {
        return mouseOverN;
    }

    public Edge getMouseOverE() {
        return mouseOverE;
    }

    public void setMouseOver(Node n, Edge e) {
        mouseOverN = n;
        mouseOverE = e;
    }

    /**
     * The shown node, or failing that the shown edge, under the screen point; containers and
     * invisible edges are never found.
     */
    public Object findElementAt(int sx, int sy) {
        // Node size depends on label width, which needs font metrics, so a Graphics is taken.
        // getGraphics gives null when the panel is not displayable, and then only edges are
        // tested.
        Graphics g = getGraphics();
        if (g != null) {
            Vector<Node> nodes = new Vector<Node>(getGES().nodes);
            try {
                // Scans from the end because paintDirect draws nodes in list order, so the last
                // node is on top and wins where nodes overlap; a node also wins over an edge
                // beneath it.
                for (int i = nodes.size() - 1; i >= 0; i--) {
                    if (nodes.get(i).containsPoint(sx, sy, g)) {
                        return nodes.get(i);
                    }
                }
            } finally {
                // getGraphics returns a new context, which is disposed here even when a node is
                // found.
                g.dispose();
            }
        }
        for (Edge e : new Vector<Edge>(getGES().edges)) {
            if (e.containsPoint(sx, sy)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The layout point drawn at the given screen point.
     */
    public TGPoint2D toLayout(double sx, double sy) {
        // Undoes updateDrawPositions: the centring is taken off, then the lenses are undone in
        // reverse. Example: on an 800 by 600 panel with no rotation, zoom or pan, screen point
        // (500, 300) gives layout point (100, 0).
        TGPoint2D p = new TGPoint2D(sx - getWidth() / 2.0, sy - getHeight() / 2.0);
        if (tgLensSet != null) {
            tgLensSet.undoLens(p);
        }
        return p;
    }

    int lensRadius(int radius) {
        return tgLensSet == null ? radius : tgLensSet.applyLens(radius);
    }

    /**
     * Places every node on the screen from its layout place, through the lenses.
     */
    public void updateDrawPositions() {
        // Hidden nodes are placed too, so their draw positions are current when they are shown
        // again.
        for (Node n : new Vector<Node>(_current.completeEltSet.nodes)) {
            TGPoint2D p = new TGPoint2D(n.x, n.y);
            if (tgLensSet != null) {
                tgLensSet.applyLens(p);
            }
            n.drawx = p.x + getWidth() / 2.0;
            n.drawy = p.y + getHeight() / 2.0;
        }
    }

    public void repaintAfterMove() {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // super.paintComponent clears the panel to the background colour before the graph is drawn
        // over it.
        super.paintComponent(g);
        paintDirect((Graphics2D) g);
    }

    /**
     * Paints the shown graph: containers first, then edges, then nodes with their labels.
     */
    public void paintDirect(Graphics2D g) {
        // Filling its own background and recomputing positions lets this draw into a fresh
        // off-screen image as well as on screen.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(BACK_COLOR);
        g.fillRect(0, 0, getWidth(), getHeight());
        updateDrawPositions();
        Vector<Node> nodes = new Vector<Node>(getGES().nodes);
        // Three passes put group circles under edges and edges under nodes; the node list is
        // copied once, so the first and last passes see the same nodes.
        for (Node n : nodes) {
            if (n instanceof NodeContainer) {
                n.paint(g, this);
            }
        }
        for (Edge e : new Vector<Edge>(getGES().edges)) {
            if (!(e instanceof InvisibleEdge)) {
                e.paint(g, this);
            }
        }
        for (Node n : nodes) {
            if (!(n instanceof NodeContainer)) {
                n.paint(g, this);
            }
        }
    }
}

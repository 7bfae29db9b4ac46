
/*
 * Base for the GUI tests. Before each test it starts the program through JNets.main on the event
 * thread, picks out the new JNets frame with its InterViewPanel and TGPanel, and disposes the
 * frame afterwards. Subclasses drive menus by item text, read the graph through nodes, edges, node
 * and containers, and read what is seen by painting the panel into an image and sampling pixels.
 * choose returns at once so the caller can answer a dialog, while chooseAndWait returns after the
 * click has run.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import main.InterViewPanel;
import monkey.KeysAndTags;

import org.junit.After;
import org.junit.Before;

import shark.touchgraph.graphlayout.Edge;
import shark.touchgraph.graphlayout.Node;
import shark.touchgraph.graphlayout.NodeContainer;
import shark.touchgraph.graphlayout.TGPanel;
import testsupport.Gui;

/**
 * The main window, started as a user starts it, and driven through its menus.
 */
public abstract class JNetsWindow {

    /**
     * Set by start before each test and used by every helper below.
     */
    protected JFrame frame;
    protected InterViewPanel view;
    protected TGPanel tgPanel;

    @Before
    public void start() throws Exception {
        // Windows already open are recorded so that a JNets frame left from an earlier test is not
        // picked up again.
        List<Window> before = List.of(Window.getWindows());
        Gui.onEdt(() -> {
            JNets.main(new String[0]);
            return null;
        });
        frame = (JFrame) Gui.waitForWindow(w -> w instanceof JFrame && "JNets".equals(((JFrame) w).getTitle())
                && !before.contains(w));
        view = Gui.find(frame.getContentPane(), InterViewPanel.class, x -> true);
        tgPanel = view.tgPanel;
    }

    @After
    public void stop() throws Exception {
        Gui.onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /**
     * Searches the menus depth first in menu-bar order, submenus included, and returns the first
     * item with exactly this text, or null.
     */
    protected JMenuItem item(String text) {
        List<JMenuItem> found = new ArrayList<JMenuItem>();
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            collect(bar.getMenu(i), text, found);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A JMenu is matched on its own text before its entries are searched, so submenus can be found
     * too. Components that are not menu items, such as separators, are skipped.
     */
    private static void collect(JMenuItem m, String text, List<JMenuItem> found) {
        if (text.equals(m.getText())) {
            found.add(m);
        }
        if (m instanceof JMenu) {
            for (Component c : ((JMenu) m).getMenuComponents()) {
                if (c instanceof JMenuItem) {
                    collect((JMenuItem) c, text, found);
                }
            }
        }
    }

    /** Chooses a menu item as a user does; what it opens is answered by the caller. */
    protected void choose(String text) {
        JMenuItem m = item(text);
        // The click is queued rather than waited on, so a modal dialog it opens cannot block the
        // test thread.
        Gui.later(m::doClick);
    }

    protected void chooseAndWait(String text) throws Exception {
        JMenuItem m = item(text);
        Gui.onEdt(() -> {
            m.doClick();
            return null;
        });
    }

    /**
     * File(URI) accepts only file: URIs, so the resource must sit on disk rather than inside a
     * jar.
     */
    protected static File resource(String name) throws Exception {
        return new File(JNetsTest.class.getResource(name).toURI());
    }

    /**
     * Copies tgPanel's iterator into a list, giving a snapshot the tests can count and stream.
     */
    protected List<Node> nodes() {
        List<Node> list = new ArrayList<Node>();
        for (Iterator<Node> i = tgPanel.getAllNodes(); i.hasNext();) {
            list.add(i.next());
        }
        return list;
    }

    protected List<Edge> edges() {
        List<Edge> list = new ArrayList<Edge>();
        for (Iterator<Edge> i = tgPanel.getAllEdges(); i.hasNext();) {
            list.add(i.next());
        }
        return list;
    }

    /**
     * Returns the first node whose NODE_LABEL equals the label, or null; tests use null to check
     * that a node was removed.
     */
    protected Node node(String label) {
        for (Node n : nodes()) {
            if (label.equals(n.getJungleNode().get(KeysAndTags.NODE_LABEL))) {
                return n;
            }
        }
        return null;
    }

    /**
     * Reads the GES node list, where containers are held, from a copy, and keeps only the
     * NodeContainers.
     */
    protected List<NodeContainer> containers() {
        List<NodeContainer> list = new ArrayList<NodeContainer>();
        for (Node n : new ArrayList<Node>(tgPanel.getGES().nodes)) {
            if (n instanceof NodeContainer) {
                list.add((NodeContainer) n);
            }
        }
        return list;
    }

    /** File › Load Network Data (XGMML), choosing the test network. */
    protected void loadNetwork() throws Exception {
        choose("Load Network Data (XGMML)");
        Gui.chooseFile(resource("/network.xgmml"));
        // Waits for four nodes, four edges and A drawn in red, which shows that the network is
        // both loaded and coloured.
        Gui.waitUntil(() -> nodes().size() == 4 && edges().size() == 4 && node("A") != null
                && drawn(node("A")).equals(Color.red));
    }

    /** The view as drawn, painted as the PNG export paints it; called on the event thread. */
    protected BufferedImage drawing() {
        // The image has the panel's size and no alpha. A panel of zero width or height would make
        // the BufferedImage constructor throw.
        BufferedImage image = new BufferedImage(tgPanel.getWidth(), tgPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        tgPanel.paintDirect(g);
        g.dispose();
        return image;
    }

    /** A node's colour as drawn, just inside its top, clear of its label. */
    protected Color drawn(Node n) throws Exception {
        // Samples at the node's centre x, 2 pixels below its top edge. For example, drawy 100 and
        // height 20 give y = 100 - 10 + 2 = 92. The whole panel is repainted on each call.
        return Gui.onEdt(() -> new Color(drawing().getRGB((int) n.drawx, (int) (n.drawy - n.getHeight() / 2.0 + 2))));
    }

    /** Whether some pixel drawn within dx and dy of a node's centre passes the test. */
    protected boolean drawnNear(Node n, int dx, int dy, Predicate<Color> test) throws Exception {
        // Checks (2dx+1)(2dy+1) pixels and stops at the first match. A node near the panel's edge
        // may put a point outside the image, where getRGB throws.
        return Gui.onEdt(() -> {
            BufferedImage image = drawing();
            for (int x = -dx; x <= dx; x++) {
                for (int y = -dy; y <= dy; y++) {
                    if (test.test(new Color(image.getRGB((int) n.drawx + x, (int) n.drawy + y)))) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** The colour of a group's icon in the legend. */
    protected Color legendColour(String group) throws Exception {
        // Finds the row whose name in column 1 equals the group, paints its icon into an image of
        // the icon's size, and samples the centre pixel; a 12 by 12 icon gives pixel (6,6).
        // Returns null if no row matches.
        return Gui.onEdt(() -> {
            JTable t = legend();
            for (int r = 0; r < t.getRowCount(); r++) {
                if (group.equals(t.getValueAt(r, 1))) {
                    Icon icon = (Icon) t.getValueAt(r, 0);
                    BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                            BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = image.createGraphics();
                    icon.paintIcon(t, g, 0, 0);
                    g.dispose();
                    return new Color(image.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() / 2));
                }
            }
            return null;
        });
    }

    protected JTable legend() {
        // The legend is told apart from other tables by column 1 being named legend.
        return Gui.find(frame.getContentPane(), JTable.class, t -> "legend".equals(t.getColumnName(1)));
    }

    /**
     * Group names in column 1, in the order the rows are shown.
     */
    protected List<String> legendRows() throws Exception {
        return Gui.onEdt(() -> {
            List<String> rows = new ArrayList<String>();
            JTable t = legend();
            for (int r = 0; r < t.getRowCount(); r++) {
                rows.add((String) t.getValueAt(r, 1));
            }
            return rows;
        });
    }

    protected List<String> submenu(String text) {
        List<String> items = new ArrayList<String>();
        // Every component of the submenu is cast to JMenuItem, so this expects item entries only.
        for (Component c : ((JMenu) item(text)).getMenuComponents()) {
            items.add(((JMenuItem) c).getText());
        }
        return items;
    }

    protected void mouse(int id, int button, int modifiers, double x, double y) throws Exception {
        Gui.onEdt(() -> {
            // Builds the event with a click count of 1 and popup trigger set to false, and
            // dispatches it on the event thread straight to tgPanel.
            tgPanel.dispatchEvent(new MouseEvent(tgPanel, id, System.currentTimeMillis(), modifiers, (int) x, (int) y,
                    1, false, button));
            return null;
        });
    }

    /** Right-clicks at the point and returns the items of the menu that opens. */
    protected List<JMenuItem> rightClick(double x, double y) throws Exception {
        // Sends a button-3 press, then looks through every window's layered pane for a showing
        // popup. It collects the popup's items and hides the menu so it does not carry over into
        // the next step.
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, java.awt.event.InputEvent.BUTTON3_DOWN_MASK, x, y);
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        for (Window w : Window.getWindows()) {
            javax.swing.JPopupMenu menu = w instanceof javax.swing.RootPaneContainer
                    ? Gui.find(((javax.swing.RootPaneContainer) w).getLayeredPane(), javax.swing.JPopupMenu.class,
                            javax.swing.JPopupMenu::isShowing) : null;
            if (menu != null) {
                for (Component c : menu.getComponents()) {
                    items.add((JMenuItem) c);
                }
                Gui.onEdt(() -> {
                    menu.setVisible(false);
                    return null;
                });
            }
        }
        return items;
    }

    protected static List<String> texts(List<JMenuItem> items) {
        List<String> texts = new ArrayList<String>();
        for (JMenuItem i : items) {
            texts.add(i.getText());
        }
        return texts;
    }

    /**
     * Clicks every item with exactly this text, each on the event thread and waiting for it.
     */
    protected static void click(List<JMenuItem> items, String text) throws Exception {
        for (JMenuItem i : items) {
            if (i.getText().equals(text)) {
                Gui.onEdt(() -> {
                    i.doClick();
                    return null;
                });
            }
        }
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import main.InterViewPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import shark.touchgraph.ColorPicker;
import shark.touchgraph.graphlayout.Edge;
import shark.touchgraph.graphlayout.Node;
import shark.touchgraph.graphlayout.NodeContainer;
import shark.touchgraph.graphlayout.TGPanel;
import testsupport.Gui;

/**
 * The main window, started as a user starts it, and driven through its menus.
 */
public class JNetsTest {

    protected JFrame frame;
    protected InterViewPanel view;
    protected TGPanel tgPanel;

    @Before
    public void start() throws Exception {
        int before = Window.getWindows().length;
        Gui.onEdt(() -> {
            JNets.main(new String[0]);
            return null;
        });
        frame = (JFrame) Gui.waitForWindow(w -> w instanceof JFrame && "JNets".equals(((JFrame) w).getTitle())
                && indexOf(w) >= before);
        view = Gui.find(frame.getContentPane(), InterViewPanel.class, x -> true);
        tgPanel = view.tgPanel;
    }

    private static int indexOf(Window w) {
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++) {
            if (all[i] == w) {
                return i;
            }
        }
        return -1;
    }

    @After
    public void stop() throws Exception {
        Gui.onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    protected JMenuItem item(String text) {
        List<JMenuItem> found = new ArrayList<JMenuItem>();
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            collect(bar.getMenu(i), text, found);
        }
        return found.isEmpty() ? null : found.get(0);
    }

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
        Gui.later(m::doClick);
    }

    protected void chooseAndWait(String text) throws Exception {
        JMenuItem m = item(text);
        Gui.onEdt(() -> {
            m.doClick();
            return null;
        });
    }

    protected static File resource(String name) throws Exception {
        return new File(JNetsTest.class.getResource(name).toURI());
    }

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

    protected Node node(String label) {
        for (Node n : nodes()) {
            if (n.getLabel().equals(label)) {
                return n;
            }
        }
        return null;
    }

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
        Gui.waitUntil(() -> nodes().size() == 4 && edges().size() == 4 && node("A") != null
                && node("A").getBackColor().equals(Color.red));
    }

    protected JTable legend() {
        return Gui.find(frame.getContentPane(), JTable.class, t -> "legend".equals(t.getColumnName(1)));
    }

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
        for (Component c : ((JMenu) item(text)).getMenuComponents()) {
            items.add(((JMenuItem) c).getText());
        }
        return items;
    }

    @Test
    public void startOpensTheMainWindow() {
        List<String> menus = new ArrayList<String>();
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            menus.add(frame.getJMenuBar().getMenu(i).getText());
        }
        assertEquals(List.of("File", "Mode", "Display", "Subgroups", "Help"), menus);
        assertFalse(item("Subgroups").isEnabled());
        assertTrue(tgPanel.isShowing());
        assertNotNull(Gui.find(frame.getContentPane(), AbstractButton.class, b -> b.getText().equals("Reset view")));
    }

    @Test
    public void loadedNetworkIsDrawnByGroupWithLegendAndMenus() throws Exception {
        loadNetwork();
        assertEquals(new Color(0, 0, 255), edges().get(0).getColor());
        assertTrue(node("A").showingLabel);
        assertFalse(node("B").showingLabel);
        assertEquals(node("C").getBackColor(), node("D").getBackColor());
        assertEquals(List.of("kinase", "receptor", "binds", "inhibits"), legendRows());
        assertTrue(item("Subgroups").isEnabled());
        assertEquals(List.of("kinase", "receptor"), submenu("Create subgroups from node group"));
        assertEquals(List.of("binds", "inhibits"), submenu("Investigate/Edit edge group"));
        // drawn on screen, inside the panel
        Node a = node("A");
        assertTrue(new Rectangle(tgPanel.getSize()).contains(a.drawx, a.drawy));
    }

    @Test
    public void aFileThatIsNotXgmmlEndsInTheErrorDialog() throws Exception {
        choose("Load Network Data (XGMML)");
        Gui.chooseFile(resource("/network.tab"));
        assertTrue(Gui.answerMessage().startsWith("Exception"));
        assertTrue(frame.isShowing());
    }

    @Test
    public void containerModeDrawsAContainerRoundEachGroup() throws Exception {
        loadNetwork();
        chooseAndWait("Container");
        Gui.waitUntil(() -> containers().size() == 2);
        for (NodeContainer c : containers()) {
            assertEquals(c.getLabel(), c.getID());
            for (Node member : c.getNodes()) {
                assertEquals(c, member.getContainer());
                assertEquals(c.getLabel(), member.getJungleNode().get(monkey.KeysAndTags.NODE_COLOUR_GROUP));
            }
            assertEquals(2, c.getNodes().size());
        }
        // the view's own code is handed neither containers nor the layout's invisible edges
        assertEquals(4, nodes().size());
        assertEquals(4, edges().size());
        // coloured as its group, through its id
        Gui.waitUntil(() -> containers().stream().anyMatch(c -> c.getID().equals("kinase") && c.getColor().equals(Color.red)));
        chooseAndWait("Topology");
        Gui.waitUntil(() -> containers().isEmpty() && nodes().size() == 4);
    }

    @Test
    public void displayMenuItemsDoWhatTheySay() throws Exception {
        loadNetwork();
        chooseAndWait("Show all Labels");
        assertTrue(nodes().stream().allMatch(n -> n.showingLabel));
        assertTrue(node("B").getJungleNode().getBool(monkey.KeysAndTags.NODE_LABELON));
        chooseAndWait("Hide all Labels");
        assertTrue(nodes().stream().noneMatch(n -> n.showingLabel));
        chooseAndWait("Stick all Nodes");
        assertTrue(nodes().stream().allMatch(Node::isSticky));
        chooseAndWait("Free all Nodes");
        assertTrue(nodes().stream().noneMatch(Node::isSticky));
        chooseAndWait("Neighbour Tags");
        assertFalse(tgPanel.ntsVisible());
        boolean borders = tgPanel.bordersVisible();
        chooseAndWait("Borders");
        assertEquals(!borders, tgPanel.bordersVisible());

        // a hidden node is culled from the drawing with its edges, and counted on its neighbours
        Node a = node("A");
        Gui.onEdt(() -> {
            a.setVisible(false);
            tgPanel.cullMissing();
            return null;
        });
        assertFalse(tgPanel.getGES().nodes.contains(a));
        assertEquals(2, tgPanel.getGES().edges.size());
        assertEquals(1, node("B").visibleEdgeCnt);
        chooseAndWait("Show all Elements");
        assertTrue(tgPanel.getGES().nodes.contains(a));
        assertEquals(4, tgPanel.getGES().edges.size());

        chooseAndWait("Toggle text colour");
        Gui.waitUntil(() -> nodes().stream().allMatch(n -> n.getTextColor().equals(Color.white)));
        Color b = node("B").getBackColor();
        chooseAndWait("Reset colour memory");
        Gui.waitUntil(() -> node("B").getBackColor().equals(b));
    }

    @Test
    public void clickingALegendRowRecoloursItsGroup() throws Exception {
        loadNetwork();
        JTable table = legend();
        Gui.later(() -> {
            Rectangle cell = table.getCellRect(1, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
        });
        ColorPicker picker = (ColorPicker) Gui.waitForWindow(w -> w instanceof ColorPicker);
        Gui.onEdt(() -> {
            Gui.find(picker, JColorChooser.class, x -> true).setColor(Color.green);
            Gui.find(picker, AbstractButton.class, x -> x.getText().equals("OK")).doClick();
            return null;
        });
        Gui.waitUntil(() -> node("C").getBackColor().equals(Color.green) && node("D").getBackColor().equals(Color.green));
        assertEquals(Color.red, node("A").getBackColor());
    }

    @Test
    public void testSerializeWritesAndReadsItsState() throws Exception {
        main.TestSerialize.main(new String[0]);
        assertTrue(new File("test.out").length() > 0);
    }
}

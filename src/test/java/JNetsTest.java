import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;

import org.junit.Test;

import shark.touchgraph.ColorPicker;
import shark.touchgraph.graphlayout.Node;
import shark.touchgraph.graphlayout.NodeContainer;
import testsupport.Gui;

/**
 * Starting the program, loading and drawing a network, the Mode and Display menus and the legend.
 */
public class JNetsTest extends JNetsWindow {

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

/*
 * Checks the main window from start-up through loading a network, the Mode and Display menus and
 * the legend. Each test gets a fresh window from JNetsWindow's @Before, and most load
 * network.xgmml. In that network A and B are kinase, C and D are receptor, and the edges are binds
 * or inhibits. Colours are read from pixels of the view as painted, through drawn and
 * legendColour, rather than from model fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;

import org.junit.Test;

import shark.touchgraph.ColorPicker;
import shark.touchgraph.graphlayout.Node;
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
        // Subgroups stays disabled until a network is loaded.
        assertFalse(item("Subgroups").isEnabled());
        assertTrue(tgPanel.isShowing());
    }

    @Test
    public void loadedNetworkIsDrawnByGroupWithLegendAndMenus() throws Exception {
        loadNetwork();
        assertEquals(new Color(0, 0, 255), legendColour("binds"));
        assertTrue(node("A").showingLabel);
        assertFalse(node("B").showingLabel);
        // C and D are both receptor, so they are drawn in one colour.
        assertEquals(drawn(node("C")), drawn(node("D")));
        assertEquals(List.of("kinase", "receptor", "binds", "inhibits"), legendRows());
        assertTrue(item("Subgroups").isEnabled());
        assertEquals(List.of("kinase", "receptor"), submenu("Create subgroups from node group"));
        assertEquals(List.of("binds", "inhibits"), submenu("Investigate/Edit edge group"));
        // drawn on screen, inside the panel
        Node a = node("A");
        assertTrue(new Rectangle(tgPanel.getSize()).contains(a.drawx, a.drawy));
    }

    @Test
    public void linkedNodesFiledAtOnePlaceAreLaidOutApart() throws Exception {
        // B given A's position; A-B joins them
        File f = File.createTempFile("jnets", ".xgmml");
        f.deleteOnExit();
        // The replacement relies on the position attributes appearing in network.xgmml exactly as
        // written here.
        Files.writeString(f.toPath(), Files.readString(resource("/network.xgmml").toPath())
                .replace("<att name=\"x\" value=\"50.0\"/><att name=\"y\" value=\"20.0\"/>",
                        "<att name=\"x\" value=\"10.0\"/><att name=\"y\" value=\"20.0\"/>"));
        choose("Load Network Data (XGMML)");
        Gui.chooseFile(f);
        // a position once NaN stays NaN, so the layout never gets there
        Gui.waitUntil(() -> nodes().size() == 4 && node("B") != null
                && nodes().stream().allMatch(n -> Double.isFinite(n.x) && Double.isFinite(n.y))
                && (node("A").x != node("B").x || node("A").y != node("B").y));
    }

    @Test
    public void aFileThatIsNotXgmmlEndsInTheErrorDialog() throws Exception {
        choose("Load Network Data (XGMML)");
        Gui.chooseFile(resource("/network.tab"));
        // network.tab is not XGMML, so loading it ends in a message that starts with Exception,
        // and the window stays open.
        assertTrue(Gui.answerMessage().startsWith("Exception"));
        assertTrue(frame.isShowing());
    }

    @Test
    public void containerModeDrawsAContainerRoundEachGroup() throws Exception {
        loadNetwork();
        chooseAndWait("Container");
        // Containers appear after the menu click returns, so their number is waited on.
        Gui.waitUntil(() -> containers().size() == 2);
        // each container is known by its group's name, by which it is coloured, and holds that group
        assertEquals(List.of("kinase", "receptor"), containers().stream().map(Node::getID).sorted().toList());
        for (Node n : nodes()) {
            assertEquals(n.getContainer().getID(), n.getJungleNode().get(monkey.KeysAndTags.NODE_COLOUR_GROUP));
        }
        // the view's own code is handed neither containers nor the layout's invisible edges
        assertEquals(4, nodes().size());
        assertEquals(4, edges().size());
        // Switching back to Topology removes the containers and leaves the four nodes.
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
        // Neighbour Tags starts on, so one choice turns it off. Borders is checked against its
        // state before the toggle.
        assertFalse(tgPanel.ntsVisible());
        boolean borders = tgPanel.bordersVisible();
        chooseAndWait("Borders");
        assertEquals(!borders, tgPanel.bordersVisible());

        // Labels are shown again so that text is drawn where whiteTextOn looks.
        chooseAndWait("Show all Labels");
        assertFalse(whiteTextOn(node("B")));
        chooseAndWait("Toggle text colour");
        Gui.waitUntil(() -> whiteTextOn(node("B")));
        Color b = drawn(node("B"));
        chooseAndWait("Reset colour memory");
        // B's fill, sampled clear of its label, must read the same after resetting colour memory
        // as it did just after the text colour was toggled.
        Gui.waitUntil(() -> drawn(node("B")).equals(b));
    }

    /** Whether the middle of a node, where its label is written, shows near-white text. */
    private boolean whiteTextOn(Node n) throws Exception {
        // Scans a 7 by 7 square around the centre, three pixels each way. A pixel counts as
        // near-white when red, green and blue are all over 200.
        return drawnNear(n, 3, 3, c -> c.getRed() > 200 && c.getGreen() > 200 && c.getBlue() > 200);
    }

    @Test
    public void clickingALegendRowRecoloursItsGroup() throws Exception {
        loadNetwork();
        JTable table = legend();
        // Presses 5 pixels inside row 1, column 1, which is the receptor row. The press is queued
        // because it opens the ColorPicker that is waited for next.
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
        // Both receptor nodes take the new colour, while A, in kinase, stays red.
        Gui.waitUntil(() -> drawn(node("C")).equals(Color.green) && drawn(node("D")).equals(Color.green));
        assertEquals(Color.green, legendColour("receptor"));
        assertEquals(Color.red, drawn(node("A")));
    }
}

/*
 * Drives the main window the way a user would: menu choices, synthetic mouse events and file
 * dialogs, then checks what comes out, such as node draw positions, drawn pixel colours, info
 * panels, control values and the bytes of saved files. The inherited frame and tgPanel are the
 * shared state, and start() replaces the frame with a fresh window. Most tests call loadStill
 * first, so that every node stays in place and the coordinates read before an action still hold
 * afterwards. The private helpers find the scroll-bar controls by their ranges, read the info
 * panel's text, and save through a dialog and wait for the file to be written.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jungle.graph.Graph;
import main.EdgeInfoPanel;
import main.NodeInfoPanel;
import meldeRex.guiComponents.MeldeRexGui;
import monkey.AnnotationStore;
import monkey.KeysAndTags;
import monkey.XgmmlParser;

import org.junit.Test;

import shark.touchgraph.graphlayout.Node;
import testsupport.Gui;

/**
 * The main window's other jobs: the mouse, the controls, saving and loading, config files, export
 * and Help.
 */
public class JNetsJobsTest extends JNetsWindow {

    /** Chooses a menu item that saves, and a new file in its dialog; returns the file once written. */
    private File saveThrough(String menuItem, String suffix) throws Exception {
        // createTempFile makes the file and the next line deletes it, so the dialog is given a new
        // file and the length check below can only pass once the save has written something.
        File f = File.createTempFile("jnets", suffix);
        f.delete();
        f.deleteOnExit();
        choose(menuItem);
        Gui.chooseFile(f);
        // A deleted file has length 0, so this wait ends only after the save has written at least
        // one byte.
        Gui.waitUntil(() -> f.length() > 0);
        return f;
    }

    /** The network loaded, every node stuck so that only the user moves it. */
    private void loadStill() throws Exception {
        loadNetwork();
        // Sticking every node keeps the layout from moving them, so draw positions read later stay
        // valid between mouse events.
        chooseAndWait("Stick all Nodes");
        // updateDrawPositions runs on the event thread so that drawx and drawy match the screen
        // before the tests read them.
        Gui.onEdt(() -> {
            tgPanel.updateDrawPositions();
            return null;
        });
    }

    /**
     * The controls are told apart only by range and orientation. In the zoom test, setting the
     * -100..100 bar to 25 doubles on-screen distances, and setting the -180..180 bar to 90 turns
     * the drawing a quarter turn.
     */
    private JScrollBar bar(int min, int max) {
        return Gui.find(frame.getContentPane(), JScrollBar.class, b -> b.getMinimum() == min && b.getMaximum() == max
                && b.getOrientation() == JScrollBar.HORIZONTAL);
    }

    /** The text of every text area of the info panel that shows on the right. */
    private String infoText() throws Exception {
        return Gui.onEdt(() -> {
            java.awt.Container info = Gui.find(frame.getContentPane(), NodeInfoPanel.class, x -> true);
            StringBuilder sb = new StringBuilder();
            // The predicate appends each area's text and is always false, because append returns
            // the builder and never null, so its only use is the appending.
            Gui.find(info, JTextArea.class, x -> sb.append(x.getText()) == null);
            return sb.toString();
        });
    }

    /** Whether the mouse-over ring shows round the node. */
    private boolean ringed(Node n) throws Exception {
        // The ring is recognised by colour alone: strong red, fairly strong green and little blue
        // near the node.
        return drawnNear(n, 14, 12, c -> c.getRed() > 200 && c.getGreen() > 150 && c.getBlue() < 100);
    }

    @Test
    public void mouseHoversDragsPansAndOpensMenus() throws Exception {
        loadStill();
        Node a = node("A");
        Node b = node("B");
        // With no button down, moving the mouse onto A's draw position makes A the mouse-over
        // node.
        mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, 0, a.drawx, a.drawy);
        assertEquals(a, tgPanel.getMouseOverN());

        double ax = a.drawx;
        // Press, drag 40 pixels to the right, then release; the node's draw x must follow to
        // within 1 pixel.
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, a.drawx, a.drawy);
        mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, InputEvent.BUTTON1_DOWN_MASK, ax + 40, a.drawy);
        mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 0, ax + 40, a.drawy);
        assertEquals(ax + 40, a.drawx, 1);
        // the node last pressed stays ringed once the mouse has left it
        mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, 0, 3, 3);
        assertTrue(ringed(a));
        assertFalse(ringed(b));

        double bx = b.drawx;
        // Pressing on empty background at (3, 3) and dragging 20 pixels pans the whole view, so B,
        // which was never touched, also shifts by 20.
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 3, 3);
        mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, InputEvent.BUTTON1_DOWN_MASK, 23, 3);
        Gui.onEdt(() -> {
            tgPanel.updateDrawPositions();
            return null;
        });
        assertEquals(bx + 20, b.drawx, 1);

        List<javax.swing.JMenuItem> menu = rightClick(b.drawx, b.drawy);
        assertEquals(List.of("Hide node", "Focus", "Free node", "Show label", "Info"), texts(menu));
        click(menu, "Info");
        String info = infoText();
        // B's info lists its degree, its value annotation and its neighbours A and C, each on its
        // own line.
        assertTrue(info, info.contains("Node Degree: 2"));
        assertTrue(info, info.contains("value= 12"));
        assertTrue(info, info.contains("A\n") && info.contains("C\n"));
        Gui.onEdt(() -> {
            Gui.find(frame.getContentPane(), AbstractButton.class, x -> x.getText().equals("close")).doClick();
            return null;
        });
        // Clicking the panel's close button removes the info panel from the frame.
        assertNull(Gui.find(frame.getContentPane(), NodeInfoPanel.class, x -> true));

        Gui.onEdt(() -> {
            tgPanel.updateDrawPositions();
            return null;
        });
        // The midpoint of A and B lies on the A-B edge and on no node, so this right click opens
        // the edge menu.
        menu = rightClick((a.drawx + b.drawx) / 2, (a.drawy + b.drawy) / 2);
        assertEquals(List.of("Hide edge", "Spring", "Info"), texts(menu));
        click(menu, "Info");
        assertNotNull(Gui.find(frame.getContentPane(), EdgeInfoPanel.class, x -> true));

        // A right click on empty background opens the view menu.
        assertEquals(List.of("Shake", "Stop motion"), texts(rightClick(3, 3)));
        click(rightClick(b.drawx, b.drawy), "Hide node");
        // culled with its edges, and counted on its neighbours until shown again
        assertFalse(tgPanel.getGES().nodes.contains(b));
        // Hiding B removes its two edges, so 2 of the 4 remain and A is left with one visible
        // edge.
        assertEquals(2, tgPanel.getGES().edges.size());
        assertEquals(1, a.visibleEdgeCnt);
        chooseAndWait("Show all Elements");
        assertTrue(tgPanel.getGES().nodes.contains(b));
        assertEquals(4, tgPanel.getGES().edges.size());
    }

    @Test
    public void zoomAndRotateControlsChangeTheView() throws Exception {
        loadStill();
        Node a = node("A");
        Node c = node("C");
        // Example: if C sits at (dx, dy) from A, zooming doubles that to (2dx, 2dy), and a
        // 90-degree turn maps it to (-dy, dx).
        double dx = c.drawx - a.drawx;
        double dy = c.drawy - a.drawy;
        Gui.onEdt(() -> {
            bar(-100, 100).setValue(25);
            tgPanel.updateDrawPositions();
            return null;
        });
        assertEquals(2 * dx, c.drawx - a.drawx, 1);
        Gui.onEdt(() -> {
            bar(-100, 100).setValue(0);
            bar(-180, 180).setValue(90);
            tgPanel.updateDrawPositions();
            return null;
        });
        assertEquals(-dy, c.drawx - a.drawx, 1);
        assertEquals(dx, c.drawy - a.drawy, 1);
    }

    /** Load Graph As Binary in a fresh window, closing the old one. */
    private void loadBinaryInNewWindow(File saved) throws Exception {
        // start() replaces frame, so the old window is held here and disposed on the event thread
        // once the new one is up.
        JFrame old = frame;
        start();
        Gui.onEdt(() -> {
            old.dispose();
            return null;
        });
        choose("Load Graph As Binary");
        Gui.chooseFile(saved);
        // All four nodes showing marks the end of the binary load.
        Gui.waitUntil(() -> nodes().size() == 4);
    }

    @Test
    public void binarySaveLoadsBackInAFreshWindow() throws Exception {
        loadStill();
        Gui.onEdt(() -> {
            // Non-default values go on all three controls before saving, so the asserts below show
            // that the binary file restores them.
            bar(-100, 100).setValue(10);
            bar(-180, 180).setValue(30);
            bar(1, 100).setValue(50);
            return null;
        });
        double ax = node("A").x;
        loadBinaryInNewWindow(saveThrough("Binary", ".iv"));
        // The layout x is compared with zero tolerance, so the binary round trip must keep the
        // coordinate exactly.
        assertEquals(ax, node("A").x, 0);
        assertTrue(node("A").isSticky());
        assertEquals(10, bar(-100, 100).getValue());
        assertEquals(30, bar(-180, 180).getValue());
        assertEquals(50, bar(1, 100).getValue());
        assertEquals(List.of("kinase", "receptor", "binds", "inhibits"), legendRows());
        assertTrue(item("Subgroups").isEnabled());
        assertEquals(List.of("kinase", "receptor"), submenu("Investigate/Edit node group"));

        // Container mode must hold two containers before the second save, so that the reload can
        // be checked for both the mode and the containers.
        chooseAndWait("Container");
        Gui.waitUntil(() -> containers().size() == 2);
        loadBinaryInNewWindow(saveThrough("Binary", ".iv"));
        assertTrue(item("Container").isSelected());
        assertEquals(2, containers().size());
    }

    @Test
    public void xgmmlAndTextSavesHoldTheNetwork() throws Exception {
        loadStill();
        File xgmml = saveThrough("XGMML Format", ".xgmml");
        Node old = node("A");
        choose("Load Network Data (XGMML)");
        Gui.chooseFile(xgmml);
        // A node A that is a different object from old shows that the network was replaced, and
        // drawing it red shows the load has finished.
        Gui.waitUntil(() -> node("A") != null && node("A") != old && nodes().size() == 4
                && drawn(node("A")).equals(Color.red));
        // drawn where it was saved
        assertEquals(old.x, node("A").getJungleNode().getDouble(KeysAndTags.NODE_XCOORD), 0);
        assertEquals(List.of("kinase", "receptor", "binds", "inhibits"), legendRows());

        File text = saveThrough("Basic text output", ".txt");
        // The text format lists nodes, then edges, each under a '#' group header. Edges are
        // tab-separated id pairs, a blank line separates the two sections, and there is no
        // trailing newline.
        assertEquals("#Nodes\n#kinase\nn1\nn2\n#receptor\nn3\nn4\n\n#Edges\n#binds\nn1\tn2\nn2\tn3\n#inhibits\nn3\tn4\nn1\tn4",
                new String(Files.readAllBytes(text.toPath())));
    }

    @Test
    public void configFileShapesMenusLensRightClickAndCustomMenu() throws Exception {
        loadStill();
        // a file that is not XML: the parser's own error is shown
        choose("Load Config File...");
        // A tab file is not XML, so the message starts with the XML parser's own exception name.
        Gui.chooseFile(resource("/network.tab"));
        assertTrue(Gui.answerMessage().startsWith("Exception: org.jdom.input.JDOMParseException"));
        choose("Load Config File...");
        Gui.chooseFile(resource("/config.xml"));
        // The zoom bar reaching 20 shows the config has been applied, and the later asserts depend
        // on that.
        Gui.waitUntil(() -> bar(-100, 100).getValue() == 20);
        assertEquals(45, bar(-180, 180).getValue());
        assertFalse(item("Mode").isVisible());
        assertTrue(item("Help").isVisible());
        // creating subgroups is switched off; investigating stays
        assertFalse(item("Create subgroups from whole network").isVisible());
        assertFalse(item("Group all nodes").isVisible());
        assertTrue(item("Investigate/Edit node group").isVisible());
        Node b = node("B");
        // Next to the menu opened earlier in the mouse test, the config has removed Hide node and
        // keeps the rest.
        assertEquals(List.of("Focus", "Free node", "Show label", "Info"), texts(rightClick(b.drawx, b.drawy)));

        chooseAndWait("Heavy");
        // B and C pass, with edge B-C; the hidden group "weak" holds every other edge, so A and D
        // are left with no edge and fall under the degree cutoff
        Gui.waitUntil(() -> tgPanel.getGES().nodes.size() == 2);
        assertTrue(tgPanel.getGES().nodes.contains(b));
        assertTrue(tgPanel.getGES().nodes.contains(node("C")));
        assertEquals(1, tgPanel.getGES().edges.size());
        assertEquals(List.of("heavy", "light", "strong", "weak"), legendRows());
    }

    @Test
    public void exportsPngAndPdfOfTheDrawing() throws Exception {
        loadStill();
        File png = saveThrough("Export as PNG", ".png");
        BufferedImage image = ImageIO.read(png);
        Node a = node("A");
        assertEquals(tgPanel.getWidth(), image.getWidth());
        // In the PNG, the pixel 6 to the left of A's centre lies inside A's red shape, so the
        // export matches the screen drawing.
        assertEquals(Color.red.getRGB(), image.getRGB((int) a.drawx - 6, (int) a.drawy));

        File pdf = saveThrough("Export as PDF", ".pdf");
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        // The single PDF page is as wide as the panel, to within 1 unit.
        assertEquals(tgPanel.getWidth(), reader.getPageSize(1).getWidth(), 1);
    }

    @Test
    public void convertTabDelimOpensTheConverterThatWritesTheNetwork() throws Exception {
        choose("Convert Tab-delim...");
        Window converter = Gui.waitForWindow(x -> x instanceof MeldeRexGui);
        File output = File.createTempFile("converted", ".xml");
        output.deleteOnExit();
        JTextField input = Gui.find((MeldeRexGui) converter, JTextField.class, x -> true);
        // a path to no file: the reader says so
        Throwable missing = Gui.onEdt(() -> {
            input.setText(output.getPath() + ".none");
            try {
                ((MeldeRexGui) converter).getBufferedReader();
                return null;
            } catch (RuntimeException e) {
                return e.getCause();
            }
        });
        assertTrue(missing instanceof java.io.FileNotFoundException);
        Gui.onEdt(() -> {
            input.setText(resource("/network.tab").getPath());
            return null;
        });
        // The click goes through Gui.later because the button opens a save dialog, and the test
        // thread has to stay free to answer that dialog.
        Gui.later(Gui.find((MeldeRexGui) converter, JButton.class, b -> b.getText().equals("Build XGMML"))::doClick);
        // the progress bar runs while the save dialog is open
        Gui.waitUntil(() -> Gui.find((MeldeRexGui) converter, javax.swing.JProgressBar.class,
                javax.swing.JProgressBar::isShowing) != null);
        Gui.chooseFile(output);
        // The converter closes itself once the file is written, so a window that is no longer
        // displayable marks the end of the conversion.
        Gui.waitUntil(() -> !converter.isDisplayable());

        XgmmlParser parser = new XgmmlParser(output.toURI().toURL());
        Graph g = parser.getGraph();
        AnnotationStore store = new AnnotationStore(parser);
        assertEquals(3, g.countNodes());
        assertEquals(2, g.countEdges());
        assertEquals(List.of("kinase", "receptor"), g.get(KeysAndTags.NODE_GROUP));
        assertEquals(List.of("binds", "inhibits"), g.get(KeysAndTags.EDGE_GROUP));
        // The converted file must keep labels, y coordinates, single and multi-valued annotations
        // and edge types, looked up by node id and by "from:to" edge ids.
        jungle.graph.Node a = g.getNodeIndex(KeysAndTags.NODE_ID).get("n1");
        assertEquals("A", a.get(KeysAndTags.NODE_LABEL));
        assertEquals(20.0, a.getDouble(KeysAndTags.NODE_YCOORD), 0);
        assertTrue(g.getHasDefinedLayout());
        assertEquals("12", store.getNodeAnnot("a1").get(g.getNodeIndex(KeysAndTags.NODE_ID).get("n2")));
        assertEquals(List.of("go:1", "go:2"), store.getNodeAnnot("m1").get(a));
        assertTrue(store.getNodeAnnot("m1").isMulti());
        assertEquals("0.5", store.getEdgeAnnot("a3").get(g.getEdgeIndex(KeysAndTags.EDGE_ID).get("n1:n2")));
        assertEquals(2, g.getEdgeIndex(KeysAndTags.EDGE_ID).get("n2:n3").getInt(KeysAndTags.EDGE_TYPE));
    }

    @Test
    public void helpAboutNamesTheProgram() throws Exception {
        choose("About JNets");
        assertTrue(Gui.answerMessage().startsWith("JNets"));
    }
}

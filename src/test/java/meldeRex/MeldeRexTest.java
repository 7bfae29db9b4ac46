package meldeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextField;

import jungle.graph.Graph;
import meldeRex.guiComponents.MeldeRexGui;
import monkey.AnnotationStore;
import monkey.KeysAndTags;
import monkey.XgmmlParser;

import org.junit.Test;

import testsupport.Gui;

public class MeldeRexTest {

    @Test
    public void convertsTabDelimitedFileToXgmmlThroughItsWindow() throws Exception {
        File input = new File(getClass().getResource("/network.tab").toURI());
        File output = File.createTempFile("converted", ".xml");
        output.deleteOnExit();

        Gui.onEdt(() -> {
            new MeldeRex().runGui();
            return null;
        });
        Window w = Gui.waitForWindow(x -> x instanceof MeldeRexGui);
        JTextField field = Gui.find((MeldeRexGui) w, JTextField.class, x -> true);
        JButton build = Gui.find((MeldeRexGui) w, JButton.class, b -> b.getText().equals("Build XGMML"));
        Gui.onEdt(() -> {
            field.setText(input.getPath());
            return null;
        });
        Gui.later(build::doClick);
        Gui.chooseFile(output);
        Gui.waitUntil(() -> !w.isDisplayable());

        XgmmlParser parser = new XgmmlParser(output.toURI().toURL());
        Graph g = parser.getGraph();
        AnnotationStore store = new AnnotationStore(parser);
        assertEquals(3, g.countNodes());
        assertEquals(2, g.countEdges());
        assertEquals(Arrays.asList("kinase", "receptor"), g.get(KeysAndTags.NODE_GROUP));
        assertEquals(Arrays.asList("binds", "inhibits"), g.get(KeysAndTags.EDGE_GROUP));
        jungle.graph.Node a = g.getNodeIndex(KeysAndTags.NODE_ID).get("n1");
        assertEquals("A", a.get(KeysAndTags.NODE_LABEL));
        assertEquals(20.0, a.getDouble(KeysAndTags.NODE_YCOORD), 0);
        assertTrue(g.getHasDefinedLayout());
        assertEquals("12", store.getNodeAnnot("a1").get(g.getNodeIndex(KeysAndTags.NODE_ID).get("n2")));
        assertEquals(Arrays.asList("go:1", "go:2"), store.getNodeAnnot("m1").get(a));
        assertTrue(store.getNodeAnnot("m1").isMulti());
        assertEquals("0.5", store.getEdgeAnnot("a3").get(g.getEdgeIndex(KeysAndTags.EDGE_ID).get("n1:n2")));
        assertEquals(2, g.getEdgeIndex(KeysAndTags.EDGE_ID).get("n2:n3").getInt(KeysAndTags.EDGE_TYPE));
    }

    @Test
    public void skipsLinesOfOtherWidthsButRefusesMalformedNumbers() {
        TabDelimReader ok = new TabDelimReader(new BufferedReader(new StringReader(
                "n1\tA\tg\t1\t2\nthree\tfields\tonly\nn2\tB\tg\t3\t4\n")));
        assertEquals(2, ok.getNodes().size());
        try {
            new TabDelimReader(new BufferedReader(new StringReader("e1\tA-B\tbinds\tn1\tn2\tone\n")));
            throw new AssertionError("a non-numeric edge type was accepted");
        } catch (NumberFormatException expected) {
        }
    }
}

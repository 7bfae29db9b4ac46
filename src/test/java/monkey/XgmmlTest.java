/*
 * Loads the network.xgmml test resource with XgmmlParser and checks the graph and the
 * AnnotationStore built from it. It also saves them with XgmmlOutputter and reads the saved file
 * back to the same contents. Two further cases cover a config that keeps only some nodes, and a
 * file with an unknown att type or an att without a value.
 */
package monkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;

import jungle.graph.Edge;
import jungle.graph.Graph;
import jungle.graph.Node;

import org.jdom.output.XMLOutputter;
import org.junit.Test;

public class XgmmlTest {

    /**
     * Shared with the subgraph tests, which build their graphs from the same resource.
     */
    public static URL network() {
        return XgmmlTest.class.getResource("/network.xgmml");
    }

    static Node node(Graph g, String id) {
        return g.getNodeIndex(KeysAndTags.NODE_ID).get(id);
    }

    /** Checks what the test network holds, as read by XgmmlParser. */
    static void assertTestNetwork(Graph g, AnnotationStore store) {
        assertEquals(4, g.countNodes());
        assertEquals(4, g.countEdges());
        // Group lists come out in first-seen order, each group once.
        assertEquals(Arrays.asList("kinase", "receptor"), g.get(KeysAndTags.NODE_GROUP));
        assertEquals(Arrays.asList("binds", "inhibits"), g.get(KeysAndTags.EDGE_GROUP));
        Node a = node(g, "n1");
        assertEquals("A", a.get(KeysAndTags.NODE_LABEL));
        assertEquals("kinase", a.get(KeysAndTags.NODE_COLOUR_GROUP));
        assertEquals(10.0, a.getDouble(KeysAndTags.NODE_XCOORD), 0);
        assertEquals(60.0, node(g, "n4").getDouble(KeysAndTags.NODE_YCOORD), 0);
        assertTrue(a.getBool(KeysAndTags.NODE_LABELON));
        assertFalse(node(g, "n2").getBool(KeysAndTags.NODE_LABELON));
        assertEquals(20, a.getInt(KeysAndTags.NODE_SIZE));
        assertEquals(12, node(g, "n2").getInt(KeysAndTags.NODE_SIZE));
        // The nodes carry x and y coordinates, and the graph reports a defined layout.
        assertTrue(g.getHasDefinedLayout());
        // The index finds the edge by its end ids "n1:n4", while the edge's own id value read from
        // the file is "e4".
        Edge ad = g.getEdgeIndex(KeysAndTags.EDGE_ID).get("n1:n4");
        assertEquals("inhibits", ad.get(KeysAndTags.EDGE_COLOUR_GROUP));
        assertEquals(2, ad.getInt(KeysAndTags.EDGE_TYPE));
        assertEquals("e4", ad.get(KeysAndTags.EDGE_ID));

        // Annotations are found by the att name in the file, such as a1, and keep the file's label
        // and type.
        NodeAnnotation weight = store.getNodeAnnot("a1");
        assertEquals("Weight", weight.getLabel());
        assertEquals(AnnotType.INT, weight.getType());
        assertFalse(weight.isMulti());
        // Values come back as strings even for INT and DOUBLE annotations.
        assertEquals("12", weight.get(node(g, "n2")));
        NodeAnnotation go = store.getNodeAnnot("m1");
        assertTrue(go.isMulti());
        // A multi-valued annotation gives a list in file order, and a node with no value gives
        // null.
        assertEquals(Arrays.asList("go:1", "go:2"), go.get(a));
        assertNull(go.get(node(g, "n3")));
        EdgeAnnotation score = store.getEdgeAnnot("a3");
        assertEquals(AnnotType.DOUBLE, score.getType());
        assertEquals("0.7", score.get(ad));
    }

    @Test
    public void loadsNodesEdgesGroupsAndAnnotations() throws Exception {
        XgmmlParser parser = new XgmmlParser(network());
        assertTestNetwork(parser.getGraph(), new AnnotationStore(parser));
        // Group colours are read from the file into getGroupCols, keyed by group name.
        assertEquals(new Color(255, 0, 0), parser.getGroupCols().get("kinase"));
        assertEquals("Test network", parser.getGraph().getDescription());
    }

    @Test
    public void savedNetworkReadsBackTheSame() throws Exception {
        XgmmlParser parser = new XgmmlParser(network());
        Graph g = parser.getGraph();
        AnnotationStore store = new AnnotationStore(parser);
        // preset annotations are computed at load and never written
        store.addAnnotation(PresetAnnot.NODE_DEGREE.getAnnot(g));
        assertEquals("2", store.getNodeAnnot("preset_degree").get(node(g, "n1")));
        // A copy of the colours is saved, so the check after reading back compares against what
        // was written.
        Hashtable<String, Color> cols = new Hashtable<String, Color>(parser.getGroupCols());

        File out = File.createTempFile("saved", ".xgmml");
        out.deleteOnExit();
        FileWriter w = new FileWriter(out);
        new XMLOutputter().output(new XgmmlOutputter().getOutputDoc(g, store, cols), w);
        w.close();

        XgmmlParser back = new XgmmlParser(out.toURI().toURL());
        AnnotationStore backStore = new AnnotationStore(back);
        // The file read back passes the same checks as the original, so nothing is lost on save.
        assertTestNetwork(back.getGraph(), backStore);
        assertEquals(cols, new Hashtable<String, Color>(back.getGroupCols()));
        // The preset annotation does not appear after reading back, and the graph id "g1"
        // survives.
        assertNull(backStore.getAnnot("preset_degree"));
        assertEquals("g1", back.getGraph().getId());
    }

    @Test
    public void aConfigThatKeepsSomeNodesKeepsOnlyTheEdgesBetweenThem() throws Exception {
        File f = File.createTempFile("config", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<config><nodes><node>n1</node><node>n2</node></nodes></config>");
        w.close();
        // The parser is built from the config first and given the network afterwards with
        // setSourceURL. Only n1 and n2 are kept, and of the edges only A-B has both ends among
        // them.
        XgmmlParser parser = new XgmmlParser(new config.Config(f.toURI().toURL()));
        parser.setSourceURL(network(), "network.xgmml");
        assertEquals(2, parser.getGraph().countNodes());
        assertEquals(1, parser.getGraph().countEdges());
    }

    @Test
    public void unknownTypesAndValuelessAnnotationsStillLoad() throws Exception {
        File f = File.createTempFile("odd", ".xgmml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<graph xmlns='http://www.cs.rpi.edu/XGMML' id='g'><node id='n1' name='A'>"
                + "<att name='a9' label='Shade' type='colour' value='red'/><att name='a8' label='Note' type='string'/>"
                + "</node></graph>");
        w.close();
        XgmmlParser parser = new XgmmlParser(f.toURI().toURL());
        AnnotationStore store = new AnnotationStore(parser);
        NodeAnnotation shade = store.getNodeAnnot("a9");
        // The type "colour" matches no AnnotType and gives a null type, yet the value "red" is
        // still stored.
        assertNull(shade.getType());
        assertFalse(store.getNodeAnnot("a8").isMulti());
        // Neither label list holds a null entry, even with the odd annotations present.
        assertFalse(Arrays.asList(AnnotGroup.NODE_ANNOTS.getAnnotLabels(store)).contains(null));
        assertFalse(Arrays.asList(AnnotGroup.ALL_ANNOTS.getAnnotLabels(store)).contains(null));
        assertEquals("red", shade.get(parser.getGraph().getNode(0)));
        // With no group in the file, the node falls into the single group "node". Without
        // coordinates there is no defined layout.
        assertEquals(Arrays.asList("node"), parser.getGraph().get(KeysAndTags.NODE_GROUP));
        assertFalse(parser.getGraph().getHasDefinedLayout());
    }
}

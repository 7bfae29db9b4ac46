/*
 * Reads small text inputs through the three parsers in jungle.io and checks the graphs they build:
 * nodes, edges, group lists and per-element values. Each input is written by write to a temporary
 * file first, and the parser is given that file.
 */
package jungle.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import jungle.graph.Graph;
import jungle.graph.Node;

import org.junit.Test;

public class ParsersTest {

    /**
     * Public and static because ConstraintsTest reuses it. The text is written as UTF-8, and the
     * file is deleted when the JVM exits.
     */
    public static File write(String text) throws IOException {
        File f = File.createTempFile("jnets", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void interactionParserReadsNodesThenEdges() throws IOException {
        // A node line is name then group. The first "//" switches to edge lines: source, target,
        // group and type. The "#" line and blank lines add nothing, and the line after the second
        // "//" adds no edge, as the count of two shows.
        Graph g = new InteractionParser(write(
                "# nodes\nA\tg1\n\nB\tg2\nC\tg1\n//\nA\tB\tbinds\t1\n\nB\tC\n//\nC\tA\n")).getGraph();
        assertEquals(3, g.countNodes());
        assertEquals(2, g.countEdges());
        // Group lists hold each group once, in first-seen order. The edge B to C has no group and
        // adds none.
        assertEquals(Arrays.asList("g1", "g2"), g.get("nodegroups"));
        assertEquals(Arrays.asList("binds"), g.get("edgegroups"));
        Node a = g.getNodeIndex("name").get("A");
        assertEquals("g1", a.get("nodelabel"));
        // Edges are indexed under "source:target", so "A:B" finds the first edge line.
        assertEquals("binds", g.getEdgeIndex("ename").get("A:B").get("edgelabel"));
        assertEquals(1, g.getEdgeIndex("ename").get("A:B").getInt("edgetype"));
        assertTrue(a.isNeighbour(g.getNodeIndex("name").get("B")));
    }

    @Test
    public void ppiParserMakesOneGraphPerSpecies() throws IOException {
        // A "#" line names a species and opens a new graph, and "//" ends it. The third field of
        // an edge line becomes a double score. An edge line with no third field leaves the score
        // null.
        PPIParser p = new PPIParser(write("#yeast\nA\tB\t0.5\n\nB\tC\n//\n#fly\nA\tB\t1.0\n"));
        assertEquals(Arrays.asList("yeast", "fly"), Arrays.asList(p.getSpeciesNames()));
        Graph yeast = p.getGraphs()[0];
        assertEquals(3, yeast.countNodes());
        assertEquals(2, yeast.countEdges());
        assertEquals(0.5, yeast.getEdge(0).get("score"));
        assertEquals(null, yeast.getEdge(1).get("score"));
        assertEquals(2, p.getGraphs()[1].countNodes());
    }

    @Test
    public void notungParserReadsTreeWithLengthsAndNhx() throws IOException {
        // The tree is nested brackets, closed by ";", and may span lines. X and B*LOST are
        // children of one bracket, X and C are children of R, which gives five nodes and four
        // edges. The NHX block sets species from S, bootstrap from B and duplication from D=Y.
        Graph t = new NotungParser(write(
                "((A:1,B*LOST:2)X:3[&&NHX:S=human:B=90:D=Y],\nC:4)R;")).getTree();
        assertEquals(5, t.countNodes());
        assertEquals(4, t.countEdges());
        Node x = t.getNodeIndex("name").get("X");
        assertEquals("human", x.get("species"));
        assertEquals(90.0, x.getDouble("bootstrap"), 0);
        assertTrue(x.getBool("duplication?"));
        // The "*LOST" suffix on B's name marks it as a loss.
        assertTrue(t.getNodeIndex("name").get("B*LOST").getBool("loss?"));
        // The ":3" after X lands on the edge from its parent R, not on X itself.
        assertEquals(3.0, t.getNodeIndex("name").get("R").getEdge(x).getDouble("branchLength"), 0);
    }

    @Test(expected = IOException.class)
    public void notungParserRefusesTreeWithoutSemicolon() throws IOException {
        // The same tree without the closing ";" is refused with an IOException.
        new NotungParser(write("(A,B)R")).getTree();
    }
}

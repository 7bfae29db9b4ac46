/*
 * Checks the three ways Constraints gets a distance matrix, d, plus ids, getIndex and the largest
 * distance dmax. The three ways are a parsed tree, a graph, and a text file.
 */
package jungle.optimiser;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.io.NotungParser;
import jungle.io.ParsersTest;

import org.junit.Test;

public class ConstraintsTest {

    @Test
    public void treeConstraintsSumBranchLengths() throws IOException {
        // In the tree, leaf distance is the sum of branch lengths on the path between leaves. A to
        // B is 1+2=3, A to C is 1+3+4=8, and B to C is 2+3+4=9, the largest, so dmax is 9.
        Graph t = new NotungParser(ParsersTest.write("((A:1,B:2)X:3,C:4)R;")).getTree();
        Constraints c = Constraints.getTreeConstraints(t);
        int a = c.getIndex("A"), b = c.getIndex("B"), cc = c.getIndex("C");
        assertEquals(3, c.d[a][b], 1e-9);
        assertEquals(8, c.d[a][cc], 1e-9);
        assertEquals(c.d[a][cc], c.d[cc][a], 0);
        assertEquals(9, c.dmax, 1e-9);
        // A name not in ids gives -1.
        assertEquals(-1, c.getIndex("nobody"));
    }

    @Test
    public void graphConstraintsAreShortestPaths() {
        // Matrix rows follow node creation order, and ids takes each node's "name" value.
        Graph g = new Graph();
        g.createNodeMap("name");
        Node[] n = new Node[4];
        for (int i = 0; i < 4; i++) {
            n[i] = g.createNode();
            g.getNodeMap("name").set(n[i], "n" + i);
        }
        g.createEdge(n[0], n[1]);
        g.createEdge(n[1], n[2]);
        Constraints c = Constraints.getGraphConstraints(g);
        // In the graph, distance is the hop count of the shortest path: n0 to n2 goes through n1,
        // which gives 2. n3 has no edge yet, so its distance is infin.
        assertEquals(2, c.d[0][2], 0);
        assertEquals(1, c.d[2][1], 0);
        assertEquals(Constraints.infin, c.d[0][3], 0);
        assertEquals("n3", c.ids[3]);
        g.createEdge(n[2], n[3]);
        // Once n3 is joined to the chain, the longest shortest path, n0 to n3, is 3.
        assertEquals(3, Constraints.getGraphConstraints(g).dmax, 0);
    }

    @Test
    public void loadReadsLowerTriangleAndRaisesZeroDistances() throws IOException {
        // The first line gives the count, then each row gives a name and its lower-triangle
        // values, which may wrap onto the next line, as B's diagonal 0 does. Each value is
        // mirrored across the diagonal. C's off-diagonal 0 is raised to dmin, while diagonal zeros
        // stay 0.
        Constraints c = Constraints.loadConstraints(ParsersTest.write("3\nA 0\nB 2\n 0\nC 0 5 0\n"));
        assertEquals(2, c.d[0][1], 0);
        assertEquals(2, c.d[1][0], 0);
        assertEquals(Constraints.dmin, c.d[2][0], 0);
        assertEquals(5, c.d[1][2], 0);
        assertEquals(0, c.d[1][1], 0);
        assertEquals(5, c.dmax, 0);
        assertEquals(2, c.getIndex("C"));
    }
}

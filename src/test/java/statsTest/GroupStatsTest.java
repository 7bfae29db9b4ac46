/*
 * Builds a fixed ten-node graph with a string and an int annotation, then runs TestSet and
 * TestSingle over a four-node group and checks the rows they produce: counts as "hit\n/total"
 * strings, the test name, a direction sign and formatted p-values. TestSet gives one row per
 * annotation value and TestSingle one row for a single constraint, and each is read through
 * getData() only after process(). JUnit builds a fresh instance for each test method, so the edges
 * one test adds never reach the others.
 */
package statsTest;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import jungle.graph.Edge;
import jungle.graph.EdgeList;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeList;
import monkey.AnnotationStore;
import monkey.EdgeAnnotation;
import monkey.NodeAnnotation;
import monkey.QueryType;

import org.junit.Test;

public class GroupStatsTest {

    /**
     * Ten nodes; the group holds the first four. "flag" is yes on nodes 0, 1, 2 and 9, no on the
     * rest; "score" is the node's number.
     */
    private final Graph graph = new Graph();
    private final NodeList group = new NodeList();
    /**
     * Only flag and score are registered here; the annotations built inside the multi-valued test
     * are passed straight to TestSet and TestSingle.
     */
    private final AnnotationStore store = new AnnotationStore();
    private final NodeAnnotation flag = new NodeAnnotation("a1", "Flag", "string");
    private final NodeAnnotation score = new NodeAnnotation("a2", "Score", "int");

    public GroupStatsTest() {
        for (int i = 0; i < 10; i++) {
            Node n = graph.createNode();
            if (i < 4) {
                group.addNode(n);
            }
            flag.put(n, i < 3 || i == 9 ? "yes" : "no");
            score.put(n, Integer.toString(i));
        }
        store.addAnnotation(flag);
        store.addAnnotation(score);
    }

    /**
     * Looks rows up by their first column and fails with the missing value as message, so the
     * assertions do not depend on the order TestSet emits rows in.
     */
    private static Object[] row(Object[][] data, String value) {
        for (Object[] row : data) {
            if (row[0].equals(value)) {
                return row;
            }
        }
        throw new AssertionError(value);
    }

    @Test
    public void testSetGivesOneRowPerValueWithCorrectedPValues() {
        // Columns read below: 0 value, 1 count over the whole graph, 2 count in the group, 3 test
        // name, 4 direction, 5 raw p, 6 corrected p.
        TestSet t = new TestSet(graph, store, flag, group, 4, "G");
        t.process();
        assertEquals("G True:", t.getColumnNames()[2]);
        Object[][] data = t.getData();
        assertEquals(2, data.length);
        // both tables give 40/210; Benjamini-Hochberg ties average 0.19 and 0.38
        Object[] yes = row(data, "yes");
        assertEquals("4\n/10", yes[1]);
        assertEquals("3\n/4", yes[2]);
        assertEquals("Fisher's Exact", yes[3]);
        // Direction is "+" because 3 of 4 in the group beats the graph's 4 of 10; "no" gets "-"
        // with 1 of 4 against 6 of 10.
        assertEquals("+", yes[4]);
        assertEquals("1.904762E-1", yes[5]);
        assertEquals("2.857143E-1", yes[6]);
        assertEquals("-", row(data, "no")[4]);
        assertEquals("1\n/4", row(data, "no")[2]);
    }

    /**
     * After setMulti(true) each element holds a Vector of values, so every put below wraps its one
     * value this way.
     */
    private static Vector<String> values(String value) {
        Vector<String> v = new Vector<String>();
        v.add(value);
        return v;
    }

    @Test
    public void multiValuedAnnotationsCountOnlyTheElementsThatCarryThem() {
        // edges 0-1 and 1-2, the edge group holds 0-1; only 0-1 has a pathway, only nodes 0 and 2 a GO term
        Edge e01 = graph.createEdge(graph.getNode(0), graph.getNode(1));
        graph.createEdge(graph.getNode(1), graph.getNode(2));
        EdgeList edgeGroup = new EdgeList(e01);
        EdgeAnnotation path = new EdgeAnnotation("m2", "Pathway", "string");
        path.setMulti(true);
        path.put(e01, values("p1"));
        NodeAnnotation go = new NodeAnnotation("m1", "GO", "string");
        go.setMulti(true);
        go.put(graph.getNode(0), values("go:1"));
        go.put(graph.getNode(2), values("go:1"));

        TestSet edgesByEdge = new TestSet(graph, store, path, edgeGroup, 5, "E");
        edgesByEdge.process();
        // Column 1 counts over both edges of the graph, and only 0-1 carries p1.
        assertEquals("1\n/2", edgesByEdge.getData()[0][1]);
        TestSet edgesByNode = new TestSet(graph, store, go, edgeGroup, 5, "E");
        edgesByNode.process();
        // Column 2 counts within the one-edge group, and 0-1 qualifies through node 0.
        assertEquals("1\n/1", edgesByNode.getData()[0][2]);
        // 1-2 counts through its target alone
        TestSingle oneValue = new TestSingle(graph, store, go, edgeGroup, 5, "go:1", QueryType.STRINGEQUAL, "E");
        oneValue.process();
        assertEquals("2\n/2", oneValue.getData()[0][1]);
        // nodes 0 and 1 touch the pathway edge; node 2 only the edge without one
        TestSet nodesByEdge = new TestSet(graph, store, path, group, 4, "G");
        nodesByEdge.process();
        assertEquals("2\n/10", nodesByEdge.getData()[0][1]);
    }

    @Test
    public void testSingleCountsOneConstraint() {
        // Only scores 7, 8 and 9 exceed 6, and none of those nodes is in the group.
        TestSingle t = new TestSingle(graph, store, score, group, 4, "6", QueryType.GREATERTHAN, "G");
        t.process();
        Object[] r = t.getData()[0];
        assertEquals("Score > 6", r[0]);
        assertEquals("3\n/10", r[1]);
        assertEquals("0\n/4", r[2]);
        assertEquals("Fisher's Exact", r[3]);
        assertEquals("-", r[4]);
        // Tables with 0 to 3 hits weigh 35, 105, 63 and 7 out of 210; the ones no likelier than
        // the observed 35 sum to 42, giving 0.2.
        assertEquals("2E-1", r[5]);
    }
}

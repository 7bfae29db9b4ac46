/*
 * Checks that a graph tells its listeners about each change through an event type, in the order
 * the changes happen. Two node creations and an edge creation come first. Removing node a then
 * sends the removal of its edge to b before the node's own removal events.
 */
package jungle.graph;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GraphEventTest {

    @Test
    public void listenersTellEachKindOfChangeApart() {
        Graph g = new Graph();
        List<Byte> types = new ArrayList<Byte>();
        g.addGraphListener(e -> types.add(e.getType()));
        Node a = g.createNode();
        Node b = g.createNode();
        g.createEdge(a, b);
        g.removeNode(a);
        assertEquals(Arrays.asList(GraphEvent.NODE_CREATION, GraphEvent.NODE_CREATION, GraphEvent.EDGE_CREATION,
                GraphEvent.PRE_EDGE_REMOVAL, GraphEvent.POST_EDGE_REMOVAL, GraphEvent.PRE_NODE_REMOVAL,
                GraphEvent.POST_NODE_REMOVAL), types);
        // Seven events carry six distinct types, so only the two node creations share a type.
        assertEquals(6, types.stream().distinct().count());
    }
}

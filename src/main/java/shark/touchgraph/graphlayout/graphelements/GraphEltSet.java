package shark.touchgraph.graphlayout.graphelements;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import shark.touchgraph.graphlayout.Edge;
import shark.touchgraph.graphlayout.Node;

/**
 * The nodes and edges of a drawn graph, with the nodes also registered by id. Iteration works on
 * a copy of the lists, so the work done may change the set.
 */
public class GraphEltSet implements Serializable, Cloneable {

    public Vector<Node> nodes = new Vector<Node>();
    public Vector<Edge> edges = new Vector<Edge>();
    public Hashtable<String, Node> nodeIDRegistry = new Hashtable<String, Node>();

    public void addNode(Node n) {
        if (!nodes.contains(n)) {
            nodes.addElement(n);
            if (n.getID() != null) {
                nodeIDRegistry.put(n.getID(), n);
            }
        }
    }

    public void addEdge(Edge e) {
        if (!edges.contains(e)) {
            edges.addElement(e);
        }
    }

    public void deleteNode(Node n) {
        nodes.remove(n);
        if (n.getID() != null && nodeIDRegistry.get(n.getID()) == n) {
            nodeIDRegistry.remove(n.getID());
        }
    }

    public void deleteEdge(Edge e) {
        edges.remove(e);
    }

    public void clearAll() {
        nodes.clear();
        edges.clear();
        nodeIDRegistry.clear();
    }

    public Node findNode(String id) {
        return id == null ? null : nodeIDRegistry.get(id);
    }

    /**
     * The first edge joining the two nodes, in either direction; null if there is none.
     */
    public Edge findEdge(Node from, Node to) {
        for (Edge e : edges) {
            if ((e.from == from && e.to == to) || (e.from == to && e.to == from)) {
                return e;
            }
        }
        return null;
    }

    public void forAllNodes(TGForEachNode fen) {
        for (Node n : new Vector<Node>(nodes)) {
            fen.forEachNode(n);
        }
    }

    public void forAllEdges(TGForEachEdge fee) {
        for (Edge e : new Vector<Edge>(edges)) {
            fee.forEachEdge(e);
        }
    }

    public void forAllNodePairs(TGForEachNodePair fenp) {
        Vector<Node> copy = new Vector<Node>(nodes);
        for (int i = 0; i < copy.size(); i++) {
            for (int j = i + 1; j < copy.size(); j++) {
                fenp.forEachNodePair(copy.get(i), copy.get(j));
            }
        }
    }

    /**
     * A copy with lists of its own holding the same nodes and edges.
     */
    @Override
    public Object clone() {
        GraphEltSet copy = new GraphEltSet();
        copy.nodes.addAll(nodes);
        copy.edges.addAll(edges);
        copy.nodeIDRegistry.putAll(nodeIDRegistry);
        return copy;
    }
}

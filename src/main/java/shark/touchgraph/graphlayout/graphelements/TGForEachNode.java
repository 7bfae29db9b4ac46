package shark.touchgraph.graphlayout.graphelements;

import shark.touchgraph.graphlayout.Node;

/**
 * Work done on each node of an element set.
 */
public abstract class TGForEachNode {

    public abstract void forEachNode(Node n);
}

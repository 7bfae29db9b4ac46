package shark.touchgraph.graphlayout.graphelements;

import shark.touchgraph.graphlayout.Node;

/**
 * Work done on each unordered pair of distinct nodes of an element set.
 */
public abstract class TGForEachNodePair {

    public abstract void forEachNodePair(Node n1, Node n2);
}

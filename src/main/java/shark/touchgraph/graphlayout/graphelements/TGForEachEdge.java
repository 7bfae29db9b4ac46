package shark.touchgraph.graphlayout.graphelements;

import shark.touchgraph.graphlayout.Edge;

/**
 * Work done on each edge of an element set.
 */
public abstract class TGForEachEdge {

    public abstract void forEachEdge(Edge e);
}

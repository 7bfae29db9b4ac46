package shark.touchgraph.graphlayout.graphelements;

/**
 * The part of a complete element set that is shown and laid out: visible nodes, and visible
 * edges between them.
 */
public class VisibleLocality extends GraphEltSet {

    private final GraphEltSet completeEltSet;

    public VisibleLocality(GraphEltSet completeEltSet) {
        this.completeEltSet = completeEltSet;
    }
}

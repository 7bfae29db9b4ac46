package shark.touchgraph.graphlayout.graphelements;

/**
 * The part of a complete element set that is shown and laid out: visible nodes, and visible
 * edges between them. Its owner fills it from the complete set that it is made for.
 */
public class VisibleLocality extends GraphEltSet {

    public VisibleLocality(GraphEltSet completeEltSet) {
    }
}

package shark.touchgraph.graphlayout.interaction;

/**
 * A way of working on the graph with the mouse, switched on as a whole.
 */
public abstract class TGUserInterface {

    public abstract void activate();
}

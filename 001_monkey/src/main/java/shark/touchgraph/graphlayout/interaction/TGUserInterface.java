package shark.touchgraph.graphlayout.interaction;

/**
 * A way of working on the graph with the mouse, switched on and off as a whole.
 */
public abstract class TGUserInterface {

    public abstract void activate();

    public abstract void deactivate();
}

package shark.touchgraph.graphlayout.interaction;

/**
 * A way of working on the graph with the mouse, switched on and off as a whole.
 */
public abstract class TGUserInterface {

    private boolean active;

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }
}

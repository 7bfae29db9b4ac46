package shark.touchgraph.graphlayout.interaction;

/**
 * A user interface which can remove itself once a single action is completed.
 */
 public abstract class TGSelfDeactivatingUI extends TGUserInterface {

	/**
	 * boolean flag determines whether the UI should disable itself once a single action has been done.
	 */
	boolean selfDeactivate = true;

    /**
     * Pass false to keep the interface active after its single action completes.
     */
    public void setSelfDeactivate(boolean sd){
        selfDeactivate = sd;
    }

}

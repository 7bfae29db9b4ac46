/*
 * Labels events passed between the GUI and its parent listener.
 */
package meldeRex.guiComponents;

public enum GoEvent {
	XGMML, FINISHED
}

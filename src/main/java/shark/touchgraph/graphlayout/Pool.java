/*
 * A physical entity with the pool background and globalEdgeCount 1; the labeled constructor chains
 * to the unlabeled one.
 */
package shark.touchgraph.graphlayout;

public class Pool extends PhysicalEntity {
    
	public Pool(State st){
		super(st);
		this.globalEdgeCount = 1;
		setType(4);
		setBackColor(TGPanel.POOL_COLOR);
	}
	public Pool(State st, String label){
		this(st);
		if (label!=null) {
			setLabel(label);
		}
	}
	

}

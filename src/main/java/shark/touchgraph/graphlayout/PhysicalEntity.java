/*
 * A node with type code 4 and the component background color; the label is set only when it is
 * non-null.
 */
package shark.touchgraph.graphlayout;

public class PhysicalEntity extends Node {
    
	public PhysicalEntity(State st){
		super(st);
		setType(4);
		setBackColor(TGPanel.COMP_COLOR);
	}
	public PhysicalEntity(State st, String label){
		super(st);
		setType(4);
		setBackColor(TGPanel.COMP_COLOR);
		if (label!=null)  {
			setLabel(label);
		}
	}
	

}

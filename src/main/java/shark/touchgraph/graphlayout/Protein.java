/*
 * A 30x20 node with type code 2; the unlabeled and labeled constructors set different background
 * colors.
 */
package shark.touchgraph.graphlayout;

import java.awt.Color;

public class Protein extends PhysicalEntity {
    
	public Protein(State st){
		super(st);
		setType(2);
		
		setBackColor(Color.decode("#cc79a7"));
		setHeight(20);
		setWidth(30);
		
		}
	public Protein(State st, String label){
		super(st,label);
		setType(2);
		setBackColor(Color.decode("#AB00AB"));
		setHeight(20);
		setWidth(30);
	}



	

}

/*
 * Supplies plain 11 and 10 point Arial fonts for the panel components, as a new Font on each call.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.Font;

public class MyFonts {
	public static Font smallFont(){
		Font f=new Font("Arial",Font.PLAIN,11);
		return f;
	}
	public static Font smallerFont(){
		Font f=new Font("Arial",Font.PLAIN,10);
		return f;
	}

}

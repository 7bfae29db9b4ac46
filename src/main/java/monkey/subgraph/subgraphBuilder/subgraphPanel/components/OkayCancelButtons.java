/*
 * Lays out an OK and a Cancel button side by side, both reporting to one listener, with OK
 * starting disabled and Cancel enabled.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OkayCancelButtons extends JPanel{
	private final JButton okBut;
	private final JButton cancelBut;
	public OkayCancelButtons(ActionListener listener){
		okBut=getBut("OK",listener,false);
		cancelBut=getBut("Cancel",listener,true);
		setLayout(new GridBagLayout());
		add(okBut,MyGridBagCons.getGridBagCons(0,0));
		add(cancelBut,MyGridBagCons.getGridBagCons(1,0));
	}
	private JButton getBut(String name,ActionListener listener,boolean enabled){
		JButton b=new JButton(name);
		b.setEnabled(enabled);
		b.addActionListener(listener);
		return b;
	}
	/**
	 * Toggles only the OK button; the panel and Cancel keep their state, so Cancel stays usable.
	 */
	public void setEnabled(boolean b){
		okBut.setEnabled(b);
	}
	public JButton getOkBut(){
		return okBut;
	}
	public JButton getCancelBut(){
		return cancelBut;
	}
}

/*
 * Shows a bordered pair of exclusive radio buttons choosing automatic or manual subgroup creation,
 * with automatic selected at start. Both buttons report to the listener given to the constructor,
 * which can tell them apart with the two getters.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class RadioAndCheck extends JPanel {
	private final JRadioButton manualRB;
	private final JRadioButton automaticRB;
	private final ButtonGroup rbg;
	private final ActionListener parentListener;
	public RadioAndCheck(ActionListener parentListener){
		// Set before the getRB calls, which attach it to each button.
		this.parentListener=parentListener;
		automaticRB=getRB("Automatic subgroup using a single annotation", true);
		manualRB=getRB("Create a subgroup manually by filtering annotation(s)", false);
		rbg=new ButtonGroup();
		rbg.add(automaticRB);
		rbg.add(manualRB);
		setLayout(new GridBagLayout());
		// Both rows fill horizontally. Top 4 and bottom 2 here, then top 2 and bottom 4 below,
		// leave 4 pixels above, between and beneath the buttons.
		add(automaticRB,MyGridBagCons.getGridBagCons(0, 0,new Insets(4,5,2,5),GridBagConstraints.HORIZONTAL));
		add(manualRB,MyGridBagCons.getGridBagCons(0,1,new Insets(2,5,4,5),GridBagConstraints.HORIZONTAL));
		Border b=BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		setBorder(b);
	}
	private JRadioButton getRB(String label, boolean selected){
		JRadioButton rb=new JRadioButton(label);
		// Added before setSelected, yet the owner is not told of the starting choice, because
		// setSelected raises no action event.
		rb.addActionListener(parentListener);
		rb.setSelected(selected);
		rb.setEnabled(true);
		rb.setHorizontalTextPosition(SwingConstants.RIGHT);
		rb.setFont(MyFonts.smallFont());
		return rb;
	}
	public JRadioButton getManualRB(){
		return manualRB;
	}
	public JRadioButton getAutomaticRB(){
		return automaticRB;
	}
}

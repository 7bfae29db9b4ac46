/*
 * Builds a panel where the user picks whether a new group covers nodes, edges or both, and sees or
 * types the group names. The three radio buttons and both name fields report actions to the
 * listener given to the constructor. The radio buttons also call back into this panel. Each of
 * those callbacks, and each setAutomatic call, reruns setInterface, which rewrites and enables the
 * two fields from the automatic flag and the selected button.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class GroupPanel extends JPanel implements ActionListener {
private final JLabel tfLabel;
	private final JTextField nodeNameTF;
	private final JTextField edgeNameTF;
	private final JRadioButton nodesOnlyRB;
	private final JRadioButton edgesOnlyRB;
	private final JRadioButton bothRB;
	private boolean automatic = true;
	private final ActionListener parentListener;
	public GroupPanel(ActionListener parentListener){
		// Must be set before the getTF and getRB calls below, which attach it to each control they
		// build.
		this.parentListener=parentListener;
		tfLabel = new JLabel("New group names:");
		tfLabel.setFont(MyFonts.smallFont());
		nodeNameTF=getTF();
		edgeNameTF=getTF();
		nodesOnlyRB=getRB("Make node group only", true);
		edgesOnlyRB=getRB("Make edge group only", false);
		bothRB=getRB("Group edges and nodes", false);
		// The group keeps one of the three buttons selected at a time; nodes-only starts selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(nodesOnlyRB);
		bg.add(edgesOnlyRB);
		bg.add(bothRB);
		JPanel buttons = new JPanel();
		buttons.setLayout(new GridLayout(3,1));
		buttons.add(nodesOnlyRB);
		buttons.add(edgesOnlyRB);
		buttons.add(bothRB);
		Border b = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		buttons.setBorder(b);
		setLayout(new GridBagLayout());
		Insets insets = new Insets(5,0,5,0);
		JPanel nameCont = new JPanel();
		nameCont.setLayout(new GridBagLayout());
		nameCont.add(tfLabel,MyGridBagCons.getGridBagCons(0, 0));
		nameCont.add(nodeNameTF,MyGridBagCons.getGridBagCons(0, 1));
		nameCont.add(edgeNameTF,MyGridBagCons.getGridBagCons(0, 2));
		nameCont.setBorder(b);

		// The same Insets object is reset before each add, so the buttons get 2,0,2,0 and the name
		// box 10,0,2,0. This relies on the layout keeping its own copy of the constraints when add
		// runs.
		insets.set(2, 0, 2, 0);
		add(buttons,MyGridBagCons.getGridBagCons(0, 0,insets));
		insets.set(10, 0, 2, 0);
		add(nameCont,MyGridBagCons.getGridBagCons(0, 1,insets));
	}
	/**
	 * Name fields start disabled with placeholder text; setInterface enables them only in manual
	 * mode when the selection needs them.
	 */
	private JTextField getTF(){
		JTextField tf=new JTextField();
		tf.setEditable(true);
		tf.setText("<automatic>");
		tf.setEnabled(false);
		tf.setPreferredSize(new Dimension(100,25));
		tf.setFont(MyFonts.smallFont());
		tf.addActionListener(parentListener);
		return tf;
	}
	/**
	 * Each button notifies both the parent listener and this panel, so a selection change reaches
	 * the owner and also refreshes the name fields.
	 */
	private JRadioButton getRB(String label,boolean selected){
		JRadioButton rb=new JRadioButton(label);
		rb.setSelected(selected);
		rb.setEnabled(true);
		rb.setHorizontalTextPosition(SwingConstants.RIGHT);
		rb.setFont(MyFonts.smallFont());
		rb.addActionListener(parentListener);
		rb.addActionListener(this);
		return rb;
	}
	public JTextField getNodeNameTF(){
		return nodeNameTF;
	}
	public JTextField getEdgeNameTF(){
		return edgeNameTF;
	}
	public JRadioButton getNodesOnlyRB(){
		return nodesOnlyRB;
	}
	public JRadioButton getEdgesOnlyRB(){
		return edgesOnlyRB;
	}
	public JRadioButton getBothRB(){
		return bothRB;
	}
	public void setAutomatic(boolean automatic){
		this.automatic=automatic;
		setInterface();
	}
	/**
	 * In automatic mode both fields stay disabled and the one not needed reads N/A. In manual mode
	 * only the needed fields are enabled; for example, manual with edges-only gives an enabled
	 * edge prompt and a disabled node field reading N/A.
	 */
	private void setInterface(){
		if (automatic){
			edgeNameTF.setText("<automatic edge group name>");
			nodeNameTF.setText("<automaitic node group name>");
			if (edgesOnlyRB.isSelected()){
				nodeNameTF.setText("<N/A>");
			} else if (nodesOnlyRB.isSelected()){
				edgeNameTF.setText("<N/A>");
			}
			nodeNameTF.setEnabled(false);
			edgeNameTF.setEnabled(false);
		} else {
			// Every refresh overwrites both fields, so a name the user typed is lost when the mode
			// or selection changes.
			edgeNameTF.setText("<add edge group name>");
			nodeNameTF.setText("<add node group name>");
			if (edgesOnlyRB.isSelected()){
				edgeNameTF.setEnabled(true);
				nodeNameTF.setText("<N/A>");
				nodeNameTF.setEnabled(false);
			} else if (nodesOnlyRB.isSelected()){
				nodeNameTF.setEnabled(true);
				edgeNameTF.setText("<N/A>");
				edgeNameTF.setEnabled(false);
			} else {
				nodeNameTF.setEnabled(true);
				edgeNameTF.setEnabled(true);
			}
		}
	}
	public void actionPerformed(ActionEvent e) {
		setInterface();
	}
}

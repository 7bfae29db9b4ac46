/*
 * Shows fixed help text for the subgroup builder in a read-only, word-wrapped text area inside a
 * scroll pane. The constructor fetches the text from getHelpString and styles the area to blend
 * with the panel. It then places the scroll pane as the panel's only component, with 10 pixel
 * margins. Nothing changes after construction.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SpHelp extends JPanel {
	public SpHelp(){
		String help = getHelpString();
		JTextArea text = new JTextArea();
		text.setText(help);
		text.setFont(MyFonts.smallFont());
		text.setEditable(false);
		// Copies the panel's background at construction so the text reads like a label; a later
		// change to the panel background is not followed.
		text.setBackground(this.getBackground());
		// Wraps at word boundaries rather than mid-word, so long paragraphs wrap to the width of
		// the view.
		text.setWrapStyleWord(true);
		text.setLineWrap(true);
		// The scroll pane keeps the long text reachable when the panel is small.
		JScrollPane scroll = new JScrollPane(text);
		setLayout(new GridBagLayout());
		Insets i = new Insets(10,10,10,10);
		// This helper gives fill BOTH and weights of 0.5, so the scroll pane grows with the panel.
		add(scroll,MyGridBagCons.getGridBagCons(0,0,i));
	}
	/**
	 * The help text opens with an aim paragraph, then has one section per tab. The first section
	 * covers automatic grouping by equal values of one annotation and manual grouping by combined
	 * constraints. It also explains how edges whose end nodes differ, or nodes touching different
	 * edge groups, fall into a 'multiple' group. The second walks through picking an element type,
	 * annotation and constraint, combining filters with separators, and confirming with OK or
	 * Cancel.
	 */
	private String getHelpString(){
		String help = 
			"Main aim:\n"+
			"This menu is for the creation of subgroups within networks, using a system that is designed to be as flexible as possible.\n\n"+
			"Tab 1: The Subgroup Options tab:\n\n"+
			"This tab deals with some initial options regarding the kind of subgroup or subgroups you want to create and how you wish to go about creating them.\n"+
			"First, choose whether the subgroups are to be created automatically or manually.\n"+
			"Automatic creation of subgroups will take a single annotation of your choice and group together elements that have identical values for that annotation. "+
			"For example, if the annotation takes the form of a boolean then two subgroups will be created, one called 'true' and another called 'false' "+
			"(so long as both of these outcomes are represented in the annotation values). "+
			"For numeric or string type annotations any number of groups may be created, depending on the number of different annotation values that are represented in the network.\n" +
			"The manual method will create a single extra subgroup; the elements of this subgroup are defined by a dynamic set of annotation constraints, from any number of annotations. "+
			"For example, the nodes of the new subgroup may have to be 'true' for 'booleanAnnotation' and  be >100 for 'integerAnnotation'.\n"+
			"If you have chosen the manual option, the text field below will become active; where the name for your new subgroup can be chosen. "+
			"Note: that for automatic subgroups, names are chosen automatically\n"+
			"Next you should choose whether the subgroup(s) that you are making will just be node groups, edgegroups, or whether you'd like to create both at the same time. "+
			"This is how these groupings work:\n"+
			"If you have chosen to create groups automatically, based on a node annotation, the nodes are grouped simply, as explained above. However, edge groupings, defined by node annotation, are made by examining the annotations of the two nodes connected by each edge. "+
			"For example, in the case of a boolean-type node annotation, if an edge connects two nodes with value 'false' for that annotation, then the edge will be grouped with all other edges connecting only 'false' nodes; however, if an edge connects nodes with different annotation values, "+
			"such as 'true' AND 'false', then the edge will be classed in a group called 'multiple'. "+
			"Node groups based on edge interactions work in a similar way; if nodes have only incidences of one edge group annotation value, they are classed with nodes in the same predicament; if nodes have multiple different edge-group incidences  they are classed as 'multiple'.\n"+
			"If you have chosen to make a subgroup using manual filtering, a similar methodology is employed. A subgroup of nodes created by constraining edge annotation values will include nodes that have an incidence of an edge that returns true for the "+
			"constraint on the annotation. Similarly, a subgroup of edges created using node annotation values will include edges that contact one or two nodes that return true for the node annotation "+
			"constraint.\n\n"+
			"Tab 2: The Filter Options tab:\n\n"+
			"This tab is for choosing the annotation and constraints used to create the subgroups.\n"+
			"On the right hand side, select the element type; if you want to choose a node annotation, select node from the drop down menu. This will update the lists below. "+
			"Next, select the annotation you wish to use. For automatic groupings this is sufficient information, so press the 'Add' button and press 'OK' to create these groups. "+
			"For manual creation of a subgroup, you must select the constraints that should be met for elements to become part of the new subgroup. For example in the 'Select Constraint' menu you might choose '>' and enter '100' "+
			"in the 'Enter Limit' text box - this selects elements that have a value >100 for the selected annotation. The types of constraints available will automatically reflect the data-type of the selected annotation.\n"+
			"If you have chosen manual creation of a subgroup, any number of annotation filters can be combined. To do this, use the separator buttons provided on the left. A list of the subgroup constraints "+
			"will appear in the text area below. You can select elements from this list and delete them using the delete button if required.\n"+
			"When your subgroup constraints are complete, press the 'OK' button to create the new subgroup(s), or press 'Cancel' to abort any changes.";

		// Every part is a string literal, so the concatenation is a compile-time constant and each
		// call returns the same string object.
		return help;
	}
}

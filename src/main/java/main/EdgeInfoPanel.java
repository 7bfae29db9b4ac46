/*
 * Builds a Swing panel describing one graph edge. The constructor takes a display edge and keeps
 * the underlying graph edge it wraps. goPanel then lays out three rows: a bold title with the edge
 * label and the source and target node labels, a scrollable list of every edge annotation in the
 * store with this edge's value, and the close button. Callers attach close handling through
 * addCloseListener, and each call to goPanel adds all three rows again.
 */
package main;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import monkey.AnnotationStore;
import monkey.EdgeAnnotation;
import monkey.KeysAndTags;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;

import shark.touchgraph.graphlayout.Edge;

public class EdgeInfoPanel extends JPanel {

	private final Edge sharkEdge;
	private final jungle.graph.Edge jungleEdge;
	private final AnnotationStore as;
	private final JButton close = new JButton("close");
	
	public EdgeInfoPanel(Edge sharkEdge, AnnotationStore as){
		this.sharkEdge = sharkEdge;
		// Every lookup in goPanel reads from this wrapped edge, not from the display edge.
		this.jungleEdge = sharkEdge.getJungleEdge();
		this.as = as;
		close.setSize(50, 30);
	}
	
	public void addCloseListener(ActionListener al){
		close.addActionListener(al);
	}
	
	public void goPanel(){
		// The edge id and both node labels are converted with toString and no null check, so they
		// must be present; only the edge label may be missing.
		String edgeId = jungleEdge.get(KeysAndTags.EDGE_ID).toString();
		Object edgeLabelValue = jungleEdge.get(KeysAndTags.EDGE_LABEL);
		String edgeLabel = edgeLabelValue != null ? edgeLabelValue.toString() : null;
		String edgeSourceLabel = jungleEdge.source().get(KeysAndTags.NODE_LABEL).toString();
		String edgeTargetLabel = jungleEdge.target().get(KeysAndTags.NODE_LABEL).toString();
		
		setMinimumSize(new Dimension(300,300));
		
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		
		String titleString = "";
		// The "Edge:" line appears only when a label exists, so label "binds" gives "Edge:
		// binds\nSource: A\nTarget: B".
		if(edgeLabel != null){titleString = titleString + "Edge: " + edgeLabel + "\n";}
		titleString = titleString + "Source: " + edgeSourceLabel + "\nTarget: " + edgeTargetLabel;
		
		JPanel titlePanel = new JPanel();
		JTextArea title = new JTextArea();
		title.setText(titleString);
		title.setEditable(false);
		// Matching the panel background makes the read-only text area look like a plain label.
		title.setBackground(getBackground());
		titlePanel.add(title);
		Font f = new Font("Ariel", Font.BOLD, 12);
		title.setFont(f);
		title.setWrapStyleWord(true);
		title.setLineWrap(true);
		double[] weights = {0.1, 0.1};
		add(titlePanel, MyGridBagCons.getGridBagCons(0, 0, weights , 1));
		
		// annotation area: [optional] fields/values of this edge
		JTextArea annotArea = new JTextArea();
		f = new Font("Ariel", Font.PLAIN, 11);
		annotArea.setFont(f);
		annotArea.setWrapStyleWord(true);
		annotArea.setLineWrap(true);
		
		//Build dynamic edge annotations and add them
		if(as.getEdgeAnnots().size() > 0){
			String content = "Edge Annotation:\n";
			annotArea.append(content);
			content = "";
			
			HashMap<String, EdgeAnnotation> edgeAnnots = as.getEdgeAnnots();
			if(edgeAnnots.size() > 0){
				for(Map.Entry entry : edgeAnnots.entrySet()){
					EdgeAnnotation na = (EdgeAnnotation) entry.getValue();
					
					// Each annotation starts on a fresh line, headed by its label.
					content = "\n" + na.getLabel() + " ";
					if(na.isMulti()){ //multi valued fields
						if(na.get(jungleEdge) != null){
							// Multi-valued annotations hold a vector of strings, printed one per
							// line. The closing newline is added only when the vector has values,
							// so an empty one leaves "values= " on its own.
							Vector<String> values = (Vector<String>) na.get(jungleEdge);
							content += "values= ";
							for (String value : values){
								content = content + "\n" + value;
							}
							if(values.size() > 0){
								content += "\n";
							}
						}
						else{
							content += "value= null\n";
						}
					}
					else{ //just display the single value
						if(na.get(jungleEdge) != null){
							content = content + "value= " + na.get(jungleEdge) + "\n";
						}
						else{
							content += "value= null\n";
						}
					}
					
					annotArea.append(content);
				}
			}
		}
		
		Container c = new Container();
		c.add(annotArea);
		JScrollPane annotScrollPane = new JScrollPane(annotArea);
		add(annotScrollPane, MyGridBagCons.getGridBagCons(0, 1));

		// With zero weights, the close button row takes no extra space when the panel is resized.
		weights[0] = 0.0;
		weights[1] = 0.0;
		
		add(close, MyGridBagCons.getGridBagCons(0, 2, weights, 0));
		
		this.setVisible(true);
	}
}

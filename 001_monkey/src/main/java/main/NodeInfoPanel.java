package main;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import monkey.AnnotationStore;
import monkey.KeysAndTags;
import monkey.NodeAnnotation;

import shark.touchgraph.graphlayout.Edge;
import shark.touchgraph.graphlayout.Node;

/**
 * Shows a node's label and group, its degree and neighbour count, its annotation values, its
 * neighbours and a close button. Components are built by goPanel, not the constructor.
 */
public class NodeInfoPanel extends JPanel {
    
    private final Node sharkNode;
    private final jungle.graph.Node jungleNode;
    private final AnnotationStore as;
    private ArrayList<jungle.graph.Node> currentNeighbours;
    private final JButton close = new JButton("close");
    
    public NodeInfoPanel(Node sharkNode, AnnotationStore as) {
        this.sharkNode = sharkNode;
        this.jungleNode = sharkNode.getJungleNode();
        this.as = as;
    }
    
    public void addCloseListener(ActionListener al) {
        close.addActionListener(al);
    }
    
    public void goPanel() {
        // Id and label must be set, or toString throws; only the group may be missing.
        String nodeId = jungleNode.get(KeysAndTags.NODE_ID).toString();
        String nodeLabel = jungleNode.get(KeysAndTags.NODE_LABEL).toString(); //node standard
        Object nodeGroupValue = jungleNode.get(KeysAndTags.NODE_COLOUR_GROUP);
        String nodeGroup = nodeGroupValue != null ? nodeGroupValue.toString() : null; //group column
        
        setMinimumSize(new Dimension(300, 300));
        
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        
        //TITLE CONSTRAINTS
        String titleString = nodeLabel + "  ";
        if (nodeGroup != null) {
            titleString = titleString + "of group: " + nodeGroup;
        }
        
        JPanel titlePanel = new JPanel();
        JTextArea title = new JTextArea();
        title.setText(titleString);
        title.setEditable(false);
        title.setBackground(getBackground());
        titlePanel.add(title);
        Font f = new Font("Ariel", Font.BOLD, 12);
        title.setFont(f);
        title.setWrapStyleWord(true);
        title.setLineWrap(true);
        // Weighty 0 keeps the title at its preferred height; the rest panel, weighty 3, takes all
        // extra height.
        add(titlePanel, getTitleConstraints());
        
        //THE REST CONSTRAINTS
        JPanel theRest = new JPanel();
        // Inner grid rows: 0 stats label, 1 stats, 2 annotation label, 3 annotations, 4 neighbour
        // label, 5 neighbour list, 6 close. Rows 2 and 3 stay empty when there are no node
        // annotations.
        theRest.setLayout(new GridBagLayout());
        
        //STANDARD AREA LABEL CONSTRAINTS AND STANDARD AREA CONSTRAINTS
        JLabel standardAreaLabel = new JLabel("Stats:\n");
        f = new Font("Ariel", Font.BOLD, 11);
        standardAreaLabel.setFont(f);
        
        JTextArea standardArea = new JTextArea();
        f = new Font("Ariel", Font.PLAIN, 11);
        standardArea.setFont(f);
        // Word wrap style has no effect without line wrap, so long lines here scroll sideways.
        standardArea.setWrapStyleWord(true);
        
        // Must run before the next two lines; currentNeighbours is null until it does.
        countNeighbours();
        // Degree counts every edge, so parallel edges and self-loops make it exceed the neighbour
        // count. Two edges to the same node give degree 2 but one neighbour.
        standardArea.append("Node Degree: " + sharkNode.edgeCount() + "\n"); //node degree
        standardArea.append("No. of Neighbours: " + currentNeighbours.size() + "\n"); //number of neighbours
        JScrollPane standardScrollPane = new JScrollPane(standardArea);
        
        //Annotation Area....
        JLabel annotAreaLabel = null;
        JTextArea annotArea = null;
        //Build dynamic nodes and add them, skipped if annotations is empty
        if (as.getNodeAnnots().size() > 0) {
            
            annotAreaLabel = new JLabel("Annotation Details:\n");
            f = new Font("Ariel", Font.BOLD, 11);
            annotAreaLabel.setFont(f);
            
            annotArea = new JTextArea();
            f = new Font("Ariel", Font.PLAIN, 11);
            annotArea.setFont(f);
            annotArea.setWrapStyleWord(true);
            annotArea.setLineWrap(true);
            
            String content = "Other Node Annotation:\n";
            annotArea.append(content);
            annotArea.setLineWrap(true);
            content = "";
            
            HashMap<String, NodeAnnotation> nodeAnnots = as.getNodeAnnots();
            if (nodeAnnots.size() > 0) {
                for (Map.Entry entry : nodeAnnots.entrySet()) {
                    NodeAnnotation na = (NodeAnnotation) entry.getValue();
                    //field name
                    content = "\n" + na.getLabel() + " ";
                    if (na.isMulti()) { //multi valued fields
                        if (na.get(jungleNode) != null) {
                            // Multi-valued annotations are read as a Vector of strings; any other
                            // stored type fails here or in the loop.
                            Vector<String> values = (Vector<String>) na.get(jungleNode);
                            content += "values= ";
                            for (String value : values) {
                                content = content + "\n" + value;
                            }
                            // An empty vector ends the entry without a newline; the next entry's
                            // leading newline still separates them.
                            if (values.size() > 0) {
                                content += "\n";
                            }
                        } else {
                            content += "value= null\n";
                        }
                    } else { //just display the single value
                        
                        if (na.get(jungleNode) != null) {
                            content = content + "value= " + na.get(jungleNode) + "\n";
                        } else {
                            content += "value= null\n";
                        }
                    }
                    annotArea.append(content);
                }
                // The label and scroll pane are added only when annotations exist, leaving rows 2
                // and 3 empty otherwise.
                theRest.add(annotAreaLabel, getLabelConstraints2());
                JScrollPane annotScrollPane = new JScrollPane(annotArea);
                // Line wrap is on, so long values wrap instead of needing a horizontal bar.
                annotScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                theRest.add(annotScrollPane, annotAreaConstraints());
            }
            
        }
        
        //NEIGHBOURS LABEL CONSTRAINTS AND NEIGHBOURS AREA CONSTRAINTS
        JLabel neighbourAreaLabel = new JLabel("Neighbour List:");
        f = new Font("Ariel", Font.BOLD, 11);
        neighbourAreaLabel.setFont(f);
        
        JTextArea neighbourArea = new JTextArea();
        f = new Font("Ariel", Font.PLAIN, 11);
        neighbourArea.setFont(f);
        neighbourArea.setWrapStyleWord(true);
        
        neighbourArea.append(getNeighboursList());
        
        JScrollPane neighbourScrollPane = new JScrollPane(neighbourArea);
        
        // Add order does not matter; each component's row comes from its gridy.
        theRest.add(standardAreaLabel, getLabelConstraints1());
        theRest.add(standardScrollPane, getStandardAreaConstraints());
        theRest.add(neighbourAreaLabel, getLabelConstraints3());
        theRest.add(neighbourScrollPane, getNeighbourAreaConstraints());
        theRest.add(close, getCloseConstraints());
        
        add(theRest, getTheRestConstraints());
        
        this.setVisible(true);
    }
    
    /**
     * Collects each distinct node at the other end of this node's edges, in the order first met. A
     * self-loop adds nothing, and a null iterator leaves the list empty.
     */
    private void countNeighbours() {
        currentNeighbours = new ArrayList<jungle.graph.Node>();
        Iterator<Edge> edges = sharkNode.getEdges();
        if (edges != null) {
            while (edges.hasNext()) {
                Edge edge = edges.next();
                Node neighbourFrom = edge.getFrom();
                Node neighbourTo = edge.getTo();
                if (!neighbourFrom.equals(sharkNode) && !currentNeighbours.contains(neighbourFrom.getJungleNode())) {
                    currentNeighbours.add(neighbourFrom.getJungleNode());
                } else if (!neighbourTo.equals(sharkNode) && !currentNeighbours.contains(neighbourTo.getJungleNode())) {
                    currentNeighbours.add(neighbourTo.getJungleNode());
                }
            }
        }
    }
    
    /**
     * One label per line in discovery order; empty string when there are no neighbours.
     */
    private String getNeighboursList() {
        String returnStr = "";
        if (currentNeighbours.size() > 0) {
            for (jungle.graph.Node neighbour : currentNeighbours) {
                returnStr = returnStr + neighbour.get(KeysAndTags.NODE_LABEL).toString() + "\n";
            }
        }
        return returnStr;
    }
    
    private GridBagConstraints getTitleConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(4, 2, 4, 2);
        return c;
    }
    
    private GridBagConstraints getTheRestConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 6;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 3;
        c.insets = new Insets(8, 8, 8, 8);
        return c;
    }
    
    private GridBagConstraints getLabelConstraints1() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0.01;
        c.insets = new Insets(4, 2, 4, 2);
        
        return c;
    }
    
    /**
     * Extra height is shared by weighty: stats 2, annotations 3, neighbours 1, labels and button
     * 0.01 each. About 60 spare pixels go roughly 20, 30 and 10.
     */
    private GridBagConstraints getStandardAreaConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 2;
        c.insets = new Insets(4, 2, 4, 2);
        
        return c;
    }
    
    private GridBagConstraints getLabelConstraints2() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0.01;
        c.weighty = 0.01;
        c.insets = new Insets(4, 2, 4, 2);
        
        return c;
    }
    
    private GridBagConstraints annotAreaConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 1;
        c.weighty = 3;
        c.insets = new Insets(4, 2, 4, 2);
        
        return c;
    }
    
    private GridBagConstraints getLabelConstraints3() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 4;
        c.weightx = 0.01;
        c.weighty = 0.01;
        c.insets = new Insets(4, 2, 4, 2);
        
        return c;
    }
    
    private GridBagConstraints getNeighbourAreaConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 5;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(4, 2, 4, 2);
        
        return c;
    }
    
    /**
     * Fill NONE keeps the button at its preferred size.
     */
    private GridBagConstraints getCloseConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.gridx = 0;
        c.gridy = 6;
        c.weightx = 0.01;
        c.weighty = 0.01;
        c.insets = new Insets(4, 2, 4, 2);
        
        return c;
    }
    
}

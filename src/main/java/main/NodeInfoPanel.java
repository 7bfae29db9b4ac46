/*
 * Builds a Swing panel that describes one graph node. It shows a title with the node's label and
 * colour group, stats (degree and distinct neighbour count), every stored node annotation's value
 * for this node, a list of neighbour labels and a close button. The constructor only stores
 * references, and the panel stays empty until goPanel is called. goPanel first runs
 * countNeighbours, so the stats line and the neighbour list read the same list. The layout has two
 * levels: the outer grid holds the title at row 0 and an inner panel at row 1, which stacks label
 * and area pairs in rows 0 to 6.
 */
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

public class NodeInfoPanel extends JPanel {

    /**
     * Display node whose edges are walked for the degree and neighbour list.
     */
    private final Node _sharkNode;
    /**
     * Graph node wrapped by the display node, used for the label, colour group and annotation
     * lookups.
     */
    private final jungle.graph.Node _jungleNode;
    private final AnnotationStore _as;
    /**
     * Null until countNeighbours runs, so getNeighboursList and the neighbour count in goPanel
     * depend on that call coming first.
     */
    private ArrayList<jungle.graph.Node> _currentNeighbours;
    /**
     * Created with the panel so listeners can be attached through addCloseListener before or after
     * goPanel lays it out.
     */
    private final JButton _close = new JButton("close");


    /**
     * Creates a new <code>NodeInfoPanel</code> instance.
     *
     * @param nodeToShow a <code>Node</code> object, the node to show
     * information about
     */
    public NodeInfoPanel(Node nodeToShow, AnnotationStore AS) {
        _sharkNode = nodeToShow;
        _jungleNode = nodeToShow.getJungleNode();
        _as = AS;
    }

    public void addCloseListener(ActionListener al) {
        _close.addActionListener(al);
    }


    public void goPanel() {
        // The label is required because toString is called on it directly, and a missing label
        // throws NullPointerException. The colour group on the next line is optional.
        String nodeLabel = _jungleNode.get(KeysAndTags.NODE_LABEL).toString();
        Object group = _jungleNode.get(KeysAndTags.NODE_COLOUR_GROUP);
        String nodeGroup = group != null ? group.toString() : null;

        setMinimumSize(new Dimension(300, 300));

        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

        // For label "A" and group "g" the title reads "A  of group: g". With no group it is just
        // "A" followed by two spaces.
        String titleString = nodeLabel + "  ";
        if (nodeGroup != null) {
            titleString += "of group: " + nodeGroup;
        }

        JPanel titlePanel = new JPanel();
        JTextArea title = new JTextArea();
        title.setText(titleString);
        title.setEditable(false);
        // Matching the panel background makes the read-only text area look like a label while
        // still wrapping long titles.
        title.setBackground(getBackground());
        titlePanel.add(title);
        Font f = new Font("Ariel", Font.BOLD, 12);
        title.setFont(f);
        title.setWrapStyleWord(true);
        title.setLineWrap(true);

        add(titlePanel, getTitleConstraints());
        JPanel theRest = new JPanel();
        theRest.setLayout(new GridBagLayout());
        JLabel standardAreaLabel = new JLabel("Stats:\n");
        f = new Font("Ariel", Font.BOLD, 11);
        standardAreaLabel.setFont(f);

        JTextArea standardArea = new JTextArea();
        f = new Font("Ariel", Font.PLAIN, 11);
        standardArea.setFont(f);
        standardArea.setWrapStyleWord(true);
        standardArea.setEditable(false);
        // Must come before the size read below and before getNeighboursList, because both use the
        // list this fills.
        countNeighbours();
        // Degree counts edges, while the next line counts distinct other nodes. Two parallel edges
        // to the same node give degree 2 but 1 neighbour, and a self-loop adds to degree only.
        standardArea.append("Node Degree: " + (_sharkNode.edgeCount()) + "\n");
        standardArea.append("No. of Neighbours: " + _currentNeighbours.size() +
                            "\n");

        JScrollPane standardScrollPane = new JScrollPane(standardArea);

        JLabel annotAreaLabel = null;
        JTextArea annotArea = null;
        /** Any other node annotations **/
        if (_as.getNodeAnnots().size() > 0) {
            // The annotation label and area are only built and added when the store holds at least
            // one node annotation. Otherwise inner rows 2 and 3 stay empty and the neighbour
            // section sits directly under the stats.
            annotAreaLabel = new JLabel("Annotation Details:\n");
            f = new Font("Ariel", Font.BOLD, 11);
            annotAreaLabel.setFont(f);
            annotArea = new JTextArea();
            f = new Font("Ariel", Font.PLAIN, 11);
            annotArea.setFont(f);
            annotArea.setWrapStyleWord(true);
            annotArea.setEditable(false);
            annotArea.setLineWrap(true);

            String content = "Other Node Annotation:\n";

            annotArea.append(content);
            annotArea.setLineWrap(true);
            content = "";
            HashMap<String, NodeAnnotation> nodeAnnots =
                _as.getNodeAnnots();
            if (nodeAnnots.size() > 0) {
                for (Map.Entry entry : nodeAnnots.entrySet()) {
                    NodeAnnotation na = (NodeAnnotation)entry.getValue();
                    // content is reset for each annotation, so each block starts on a new line
                    // with the annotation's label and is appended on its own at the end of the
                    // loop.
                    content = "\n" + na.getLabel() + " ";
                    // Multi-valued annotations are read as a Vector of strings with one value per
                    // line. Values ["x","y"] under label L give "\nL values= \nx\ny\n", and an
                    // empty vector gives "\nL values= " with no trailing newline.
                    if (na.isMulti()) {
                        if (na.get(_jungleNode) != null) {
                            Vector<String> values =
                                (Vector<String>)na.get(_jungleNode);
                            content += "values= ";
                            for (String value : values) {
                                content += "\n" + value;
                            }
                            if (values.size() > 0) {
                                content += "\n";
                            }
                        } else {
                            // A node with no value for this annotation shows the literal text
                            // "null".
                            content += "value= " +
                                "null" + "\n";
                        }
                    } else {
                        if (na.get(_jungleNode) != null) {
                            // A single value is rendered through its string conversion in the
                            // concatenation.
                            content += "value= " +
                                na.get(_jungleNode) + "\n";
                        } else {
                            content += "value= " +
                                "null" + "\n";

                        }
                    }
                    annotArea.append(content);
                }


                // Add label and area for node annotation
                theRest.add(annotAreaLabel,
                            getLabelConstraints2());

                // The annotation area is wrapped in a scroll pane so long annotation text scrolls
                // instead of stretching the panel.
                JScrollPane annotScrollPane = new JScrollPane(annotArea);
                // With horizontal scrolling off, the viewport width bounds the text area, so the
                // line wrapping set above actually takes effect.
                annotScrollPane.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                theRest.add(annotScrollPane,
                            annotAreaConstraints());
            }
        }


        JLabel neighbourAreaLabel = new JLabel("Neighbour List:");
        f = new Font("Ariel", Font.BOLD, 11);
        neighbourAreaLabel.setFont(f);
        JTextArea neighbourArea = new JTextArea();
        f = new Font("Ariel", Font.PLAIN, 11);
        neighbourArea.setFont(f);
        neighbourArea.setWrapStyleWord(true);
        neighbourArea.setEditable(false);
        // Neighbours appear in the order their edges were first met.
        neighbourArea.append(getNeighboursList());
        JScrollPane neighbourScrollPane = new JScrollPane(neighbourArea);

        // Add label and area for standard stats
        theRest.add(standardAreaLabel, getLabelConstraints1());
        // Inner rows run as follows: stats label and area at 0 to 1, annotations at 2 to 3,
        // neighbours at 4 to 5 and close at 6, so gaps remain if the annotation section was
        // skipped.
        theRest.add(standardScrollPane, getStandardAreaConstraints());

        // Add label and area for neighbour list
        theRest.add(neighbourAreaLabel, getLabelConstraints3());
        theRest.add(neighbourScrollPane, getNeighbourAreaConstraints());
        theRest.add(_close, getCloseConstraints());

        // The inner panel spans six rows with weighty 3.0 while the title has 0, so all extra
        // vertical space goes to the inner panel.
        add(theRest, getTheRestConstraints());
        setVisible(true);
    }

    /**
     * Rebuilds the neighbour list from scratch on each call. For each edge it takes whichever
     * endpoint is not this node and skips nodes already listed, comparing display nodes with
     * equals and deduplicating by graph node. A null edge iterator leaves the list empty. The
     * contains check is linear, so the work grows with edges times neighbours.
     */
    private void countNeighbours() {
        _currentNeighbours = new ArrayList<jungle.graph.Node>();
        Iterator<Edge> edges = _sharkNode.getEdges();
        if (edges != null) {
            while (edges.hasNext()) {
                Edge edge = edges.next();
                Node neighbourFrom = edge.getFrom();
                Node neighbourTo = edge.getTo();
                if (!neighbourFrom.equals(_sharkNode) &&
                    !_currentNeighbours.contains(
                        neighbourFrom.getJungleNode())) {
                    _currentNeighbours.add(
                        neighbourFrom.getJungleNode());
                } else if (!neighbourTo.equals(_sharkNode) &&
                           !_currentNeighbours.contains(
                    neighbourTo.getJungleNode())) {
                    _currentNeighbours.add(neighbourTo.getJungleNode());
                }
            }
        }
    }

    /**
     * Returns one label per line, or an empty string when there are no neighbours. As with the
     * title, each neighbour needs a non-null label.
     */
    private String getNeighboursList() {
        /** add list of neighbours **/
        String returnStr = "";
        if (_currentNeighbours.size() > 0) {
            for (jungle.graph.Node neighbour : _currentNeighbours) {
                returnStr +=
                    neighbour.get(KeysAndTags.NODE_LABEL).toString() + "\n";
            }
        }
        return returnStr;
    }


    /**
     * set contraints for elements on Panel
     *
     * @return a <code>GridBagConstraints</code> value
     */
    private GridBagConstraints getTitleConstraints() {
        // Title constraints: weighty 0 keeps the title at its preferred height, and weightx 1
        // stretches it across the full width.
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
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
        c.weightx = 1.0;
        c.weighty = 3.0;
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
        c.weightx = 1.0;
        // The tiny 0.01 weight lets a label row take almost none of the spare height, leaving it
        // to the text areas.
        c.weighty = 0.01;
        c.insets = new Insets(4, 2, 4, 2);
        return c;
    }


    private GridBagConstraints getStandardAreaConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0;
        // Spare height in the inner panel is shared by row weight: annotations 3.0, stats 2.0 and
        // neighbours 1.0. With all three present the stats area gets about a third of the spare
        // height.
        c.weighty = 2.0;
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
        c.weightx = 1.0;
        // The largest inner weight, so the annotation area grows most when the panel is enlarged.
        c.weighty = 3.0;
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
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(4, 2, 4, 2);
        return c;
    }

    private GridBagConstraints getCloseConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridheight = 1;
        c.gridwidth = 1;
        // fill NONE with the default centre anchor keeps the close button at its preferred size,
        // centred in its cell.
        c.fill = GridBagConstraints.NONE;
        c.gridx = 0;
        c.gridy = 6;
        c.weightx = 0.01;
        c.weighty = 0.01;
        c.insets = new Insets(4, 2, 4, 2);
        return c;
    }

}

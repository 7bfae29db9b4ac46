/*
 * Lets the user pick a statistics test for one group of nodes or edges and shows its results. The
 * element combo picks node or edge annotations, and fillAnnots fills the annotation combo from the
 * store. fillConstraints then lists the chosen annotation's constraints and sets which controls
 * are enabled. Run builds a TestSet for all values or a TestSingle for one constraint and limit,
 * processes it, and hands the output to a new StatResultsPanel. That panel then reports "ready"
 * and, on Close, "close" to the listener given here.
 */
package monkey.subgraph.subgraphEdit.editPanel.components;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import jungle.graph.EdgeList;
import jungle.graph.Graph;
import jungle.graph.NodeList;

import monkey.AnnotGroup;
import monkey.AnnotationStore;
import monkey.NetworkAnnotation;
import monkey.QueryType;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyFonts;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;

import statsTest.StatHandler;
import statsTest.TestSet;
import statsTest.TestSingle;

/**
 * Chooses a statistics test for one group: a node or edge annotation, then either all its values
 * (TestSet) or one constraint with a limit (TestSingle). Run fills a new StatResultsPanel, which
 * tells the listener "ready" and, on Close, "close".
 */
public class StatSelectPanel extends JPanel implements ActionListener {

    private final AnnotationStore store;
    private final NodeList nodesOfGroup;
    private final EdgeList edgesOfGroup;
    private final Graph graph;
    /**
     * 4 for a node group, 5 for an edge group.
     */
    private final int inputType;
    private final String groupName;
    private final ActionListener listener;

    private final JComboBox elemCB;
    private final JComboBox annotCB = new JComboBox();
    private final JRadioButton allValuesRB = new JRadioButton("All values", true);
    private final JRadioButton singleRB = new JRadioButton("One constraint");
    private final JComboBox constraintCB = new JComboBox();
    private final JTextField limitTF = new JTextField(6);
    private final JButton runBT = new JButton("Run Test");
    private StatResultsPanel resultsPanel;

    public StatSelectPanel(AnnotationStore store, NodeList nodesOfGroup, EdgeList edgesOfGroup, Graph graph,
            int inputType, String groupName, ActionListener listener) {
        this.store = store;
        this.nodesOfGroup = nodesOfGroup;
        this.edgesOfGroup = edgesOfGroup;
        this.graph = graph;
        this.inputType = inputType;
        this.groupName = groupName;
        this.listener = listener;

        // Index 0 stands for node annotations and 1 for edge annotations; fillAnnots relies on
        // this order.
        elemCB = new JComboBox(new String[]{AnnotGroup.NODE_ANNOTS.getComboLabel(), AnnotGroup.EDGE_ANNOTS.getComboLabel()});
        ButtonGroup bg = new ButtonGroup();
        bg.add(allValuesRB);
        bg.add(singleRB);
        elemCB.addActionListener(this);
        annotCB.addActionListener(this);
        allValuesRB.addActionListener(this);
        singleRB.addActionListener(this);
        runBT.addActionListener(this);

        setLayout(new GridBagLayout());
        int y = 0;
        JLabel title = new JLabel("Statistics test:");
        title.setFont(MyFonts.smallFont());
        add(title, MyGridBagCons.getGridBagCons(0, y++));
        add(elemCB, MyGridBagCons.getGridBagCons(0, y++));
        add(annotCB, MyGridBagCons.getGridBagCons(0, y++));
        add(allValuesRB, MyGridBagCons.getGridBagCons(0, y++));
        add(singleRB, MyGridBagCons.getGridBagCons(0, y++));
        add(constraintCB, MyGridBagCons.getGridBagCons(0, y++));
        add(limitTF, MyGridBagCons.getGridBagCons(0, y++));
        add(runBT, MyGridBagCons.getGridBagCons(0, y++));
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        // Fills both combos for the initial node choice, which also sets the enabled state of the
        // controls.
        fillAnnots();
    }

    /**
     * The results panel of the last run, or null before the first.
     */
    public StatResultsPanel getResultsPanel() {
        return resultsPanel;
    }

    public void actionPerformed(ActionEvent e) {
        // Changing the element kind refills both combos, and Run starts a test. Every other
        // source, that is the annotation combo and the two radio buttons, only refills the
        // constraints and the enabled state.
        if (e.getSource().equals(elemCB)) {
            fillAnnots();
        } else if (e.getSource().equals(runBT)) {
            runTest();
        } else {
            fillConstraints();
        }
    }

    private void fillAnnots() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        boolean nodes = elemCB.getSelectedIndex() == 0;
        // Annotations appear in the iteration order of the store's node or edge map, so the first
        // one shown is whatever that map yields first.
        for (NetworkAnnotation na : nodes ? store.getNodeAnnots().values() : store.getEdgeAnnots().values()) {
            model.addElement(na);
        }
        annotCB.setModel(model);
        // Called directly so that the constraint list and the enabled state follow the new
        // annotation list.
        fillConstraints();
    }

    private void fillConstraints() {
        NetworkAnnotation na = (NetworkAnnotation) annotCB.getSelectedItem();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // With no annotation, or one without a type, the constraint list stays empty.
        if (na != null && na.getType() != null) {
            for (QueryType qt : na.getType().getQueryTypeEnumSet()) {
                model.addElement(qt.getComboDesc());
            }
        }
        constraintCB.setModel(model);
        // Constraint and limit apply only in single-constraint mode, while Run needs only a
        // selected annotation.
        constraintCB.setEnabled(singleRB.isSelected());
        limitTF.setEnabled(singleRB.isSelected());
        runBT.setEnabled(na != null);
    }

    private void runTest() {
        NetworkAnnotation na = (NetworkAnnotation) annotCB.getSelectedItem();
        StatHandler test;
        if (allValuesRB.isSelected()) {
            // Which group list is tested depends on inputType, not on elemCB. An edge group (5)
            // passes its edges and any other value passes its nodes, whichever kind of annotation
            // is chosen.
            test = inputType == 5 ? new TestSet(graph, store, na, edgesOfGroup, inputType, groupName)
                    : new TestSet(graph, store, na, nodesOfGroup, inputType, groupName);
        } else {
            // The combo holds description strings, so the QueryType is looked up again from the
            // selected text. The limit is passed exactly as typed.
            QueryType qt = QueryType.getQueryType((String) constraintCB.getSelectedItem());
            String limit = limitTF.getText();
            test = inputType == 5 ? new TestSingle(graph, store, na, edgesOfGroup, inputType, limit, qt, groupName)
                    : new TestSingle(graph, store, na, nodesOfGroup, inputType, limit, qt, groupName);
        }
        // Each run makes a new results panel, which replaces the one getResultsPanel returns.
        resultsPanel = new StatResultsPanel();
        // The listener has to be attached before ready, because ready calls it with "ready".
        resultsPanel.addIvListener(listener);
        // Called on the event-dispatch thread that delivered the Run click, before ready reads the
        // column names and data.
        test.process();
        resultsPanel.ready(test.getColumnNames(), test.getData());
    }
}

/*
 * Drives the SubgraphBuilder dialog as a user would, on the Swing event thread through the Gui
 * helpers. It picks output options, chooses annotations and constraints, builds queries with
 * brackets and And/Or, and clicks OK. Each test then reads the colour groups written back onto the
 * four nodes (A to D) and onto named edges. Each test starts from a freshly parsed copy of the
 * test network, so regrouping in one test does not leak into another.
 */
package monkey.subgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import jungle.graph.Graph;
import monkey.AnnotationStore;
import monkey.KeysAndTags;
import monkey.XgmmlParser;
import monkey.subgraph.subgraphBuilder.SubgraphBuilder;
import monkey.subgraph.subgraphBuilder.subgraphPanel.SubgraphPanel;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.AnnotSelectPanel;

import org.junit.Test;

import config.Config;
import config.customMenu.CustomMenuItem;
import monkey.XgmmlTest;
import testsupport.Gui;

public class SubgraphBuilderTest {

    private final Graph graph;
    private final AnnotationStore store;
    /**
     * Action commands the builder sends to its listener, in order.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Set by open, then searched by button, filter and countListed.
     */
    private SubgraphPanel panel;

    public SubgraphBuilderTest() throws Exception {
        XgmmlParser parser = new XgmmlParser(XgmmlTest.network());
        graph = parser.getGraph();
        store = new AnnotationStore(parser);
    }

    /**
     * The group name and inputType go straight to the builder. The builder is made and shown on
     * the event thread and its panel kept for later lookups.
     */
    private SubgraphBuilder open(String group, int inputType) throws Exception {
        SubgraphBuilder b = Gui.onEdt(() -> {
            SubgraphBuilder builder = new SubgraphBuilder(store, graph, group, inputType);
            builder.setActionListener(e -> events.add(e.getActionCommand()));
            builder.runSgPanel();
            return builder;
        });
        panel = b.getSgPanel();
        return b;
    }

    /**
     * An exact match on the trimmed text comes first. A radio button whose label only starts with
     * the text comes second, which is how the longer option labels are found.
     */
    private AbstractButton button(String text) {
        AbstractButton b = Gui.find(panel, AbstractButton.class, x -> x.getText().trim().equals(text));
        if (b == null) {
            b = Gui.find(panel, JRadioButton.class, x -> x.getText().startsWith(text));
        }
        return b;
    }

    /** Clicks as a user does: a disabled button does nothing. */
    private void click(String text) throws Exception {
        AbstractButton b = button(text);
        Gui.onEdt(() -> {
            b.doClick();
            return null;
        });
    }

    /** Picks an annotation in the filter part, with a constraint and a limit when given. */
    private void filter(String elem, String annotId, String constraint, String limit) throws Exception {
        // The element combo is set first, because the annotation choice belongs to it.
        AnnotSelectPanel a = panel.getAnnotSelectPanelFinal();
        Gui.onEdt(() -> {
            a.getElemCB().setSelectedItem(elem);
            a.getAnnotCB().setSelectedItem(store.getAnnot(annotId));
            // A null constraint picks only the annotation. groupBy relies on this for automatic
            // grouping.
            if (constraint != null) {
                a.getConstraintCB().setSelectedItem(constraint);
                a.getLimitTF().setText(limit);
            }
            return null;
        });
    }

    /** Groups automatically by one annotation, with the output option given. */
    private void groupBy(String group, int inputType, String output, String elem, String annotId) throws Exception {
        open(group, inputType);
        click(output);
        filter(elem, annotId, null, null);
        click("Add");
        click("OK");
    }

    /**
     * Returns groups in the order n1 to n4, that is A to D.
     */
    private List<String> nodeGroups() {
        List<String> groups = new ArrayList<String>();
        for (String id : new String[]{"n1", "n2", "n3", "n4"}) {
            groups.add((String) graph.getNodeIndex(KeysAndTags.NODE_ID).get(id).get(KeysAndTags.NODE_COLOUR_GROUP));
        }
        return groups;
    }

    private String edgeGroup(String key) {
        return (String) graph.getEdgeIndex(KeysAndTags.EDGE_ID).get(key).get(KeysAndTags.EDGE_COLOUR_GROUP);
    }

    @Test
    public void edgesFollowTheirNodesValuesOrBecomeMultiple() throws Exception {
        // Node groups stay as they were. An edge takes the shared a2 value of its ends, or
        // "multiple" when they differ. All four edges join a true node to a false one, so
        // "multiple" is the only edge group left.
        groupBy("whole network", 6, "Make edge group only", "Node Data", "a2");
        // A (true) to B (false) differs; C (true) to D (false) likewise
        assertEquals("multiple", edgeGroup("n1:n2"));
        assertEquals(Arrays.asList("multiple"), graph.get(KeysAndTags.EDGE_GROUP));
        assertEquals(Arrays.asList("kinase", "kinase", "receptor", "receptor"), nodeGroups());
    }

    /**
     * Builds (Weight > 6 And Score > 0.8) Or Weight < 6, with the first part wrapped in a second
     * pair of brackets when asked. Matching nodes go to "picked" and matching edges to "pickedE".
     */
    private void manualQuery(boolean doubleBrackets) throws Exception {
        open("whole network", 6);
        click("Create a subgroup manually");
        click("Group edges and nodes");
        Gui.onEdt(() -> {
            panel.getGroupPanelFinal().getNodeNameTF().setText("picked");
            panel.getGroupPanelFinal().getEdgeNameTF().setText("pickedE");
            return null;
        });
        click("(");
        if (doubleBrackets) {
            click("(");
        }
        filter("Node Data", "a1", ">", "6");
        click("Add");
        click("And");
        filter("Edge Data", "a3", ">", "0.8");
        click("Add");
        click(")");
        if (doubleBrackets) {
            click(")");
        }
        click("Or");
        filter("Node Data", "a1", "<", "6");
        click("Add");
        click("OK");
    }

    @Test
    public void manualQueryJoinsFiltersWithAndOrInBrackets() throws Exception {
        manualQuery(false);
        // (Weight > 6 and Score > 0.8) gives B, C and edge B-C; Weight < 6 gives A, A-B, A-D
        assertEquals(Arrays.asList("picked", "picked", "picked", "receptor"), nodeGroups());
        assertEquals("pickedE", edgeGroup("n1:n2"));
        assertEquals("pickedE", edgeGroup("n2:n3"));
        // C-D matches neither part and keeps "inhibits", and D stays "receptor".
        assertEquals("inhibits", edgeGroup("n3:n4"));
        // "kinase" and "binds" drop out of the group lists because none of their members is left.
        assertEquals(Arrays.asList("picked", "receptor"), graph.get(KeysAndTags.NODE_GROUP));
        assertEquals(Arrays.asList("pickedE", "inhibits"), graph.get(KeysAndTags.EDGE_GROUP));
    }

    @Test
    public void doubleBracketsGiveTheSameResult() throws Exception {
        manualQuery(true);
        assertEquals(Arrays.asList("picked", "picked", "picked", "receptor"), nodeGroups());
        assertEquals("pickedE", edgeGroup("n1:n2"));
        assertEquals("inhibits", edgeGroup("n3:n4"));
    }

    @Test
    public void refusesALetterInANumericLimitAndAnOpenBracket() throws Exception {
        open("whole network", 6);
        click("Create a subgroup manually");
        click("(");
        // A letter as the limit for the INT Weight annotation is refused when Add is clicked.
        filter("Node Data", "a1", ">", "six");
        // Gui.later clicks without blocking the test, which then answers the message the click
        // raises.
        Gui.later(() -> button("Add").doClick());
        assertTrue(Gui.answerMessage().startsWith("The limit used (six) is not appropriate"));
        // Only the "(" is listed; the refused filter was not added.
        assertEquals(1, countListed());
        filter("Node Data", "a1", ">", "6");
        click("Add");
        assertEquals(2, countListed());
        Gui.later(() -> button("OK").doClick());
        assertTrue(Gui.answerMessage().contains("Bracket opened but not closed."));
        // the builder stays open with the query, which the user can then mend
        assertEquals(Arrays.asList("kinase", "kinase", "receptor", "receptor"), nodeGroups());
        // No event is sent and no group changes while the query is refused.
        assertTrue(events.isEmpty());
        click(")");
        click("OK");
        // The builder sends its two events after OK, so the test waits for both before checking
        // their order.
        Gui.waitUntil(() -> events.size() == 2);
        assertEquals(Arrays.asList("close", "ready"), events);
        // Weight > 6 takes in B, C and D
        assertFalse(nodeGroups().contains("receptor"));
    }

    /**
     * The number of entries in the first JList of the list part, which shows the query built so
     * far.
     */
    private int countListed() throws Exception {
        return Gui.onEdt(() -> Gui.find(panel.listPanel, javax.swing.JList.class, x -> true).getModel().getSize());
    }

    @Test
    public void aNodeGroupRegroupsItsNodesAndOnlyTheEdgesTouchingThem() throws Exception {
        // Only C and D, the receptor group, are regrouped, by a2: C true, D false. B-C joins false
        // B to true C, so it becomes "multiple".
        groupBy("receptor", 4, "Group edges and nodes", "Node Data", "a2");
        assertEquals(Arrays.asList("kinase", "kinase", "true", "false"), nodeGroups());
        assertEquals("multiple", edgeGroup("n2:n3"));
        // between two kinases: no end in the group
        assertEquals("binds", edgeGroup("n1:n2"));
    }

    @Test
    public void anEdgeGroupRegroupsItsEdgesAndOnlyTheNodesOnThem() throws Exception {
        // Only C-D and A-D, the inhibits edges, are regrouped, by a3 score, giving 0.2 and 0.7.
        // A's only edge in the group is A-D, so A gets 0.7. D sits on both, so it gets "multiple".
        groupBy("inhibits", 5, "Group edges and nodes", "Edge Data", "a3");
        assertEquals("0.2", edgeGroup("n3:n4"));
        assertEquals("binds", edgeGroup("n2:n3"));
        // from the group's edges alone: C has C-D, D has C-D and A-D; B has none of them
        assertEquals(Arrays.asList("0.7", "kinase", "0.2", "multiple"), nodeGroups());
    }

    @Test
    public void validNextCommandsDriveTheButtons() throws Exception {
        open("whole network", 6);
        click("Create a subgroup manually");
        filter("Node Data", "a1", ">", "6");
        click("Add");
        assertTrue(button("And").isEnabled());
        assertFalse(button("(").isEnabled());
        click("Or");
        assertFalse(button("OK").isEnabled());
        assertFalse(button("Or").isEnabled());
        assertTrue(button("(").isEnabled());
    }

    @Test
    public void customMenuItemsFromAConfigRegroup() throws Exception {
        // The first item of the first custom menu in the config.xml resource is applied without
        // the dialog. The nodes end up grouped by their a2 values: A true, B false, C true, D
        // false.
        Config config = new Config(getClass().getResource("/config.xml"));
        List<CustomMenuItem> items = config.getMenuConfig().getCustomMenuConfig().getCustomMenus().get(0).getCustomMenuItems();
        new SubgraphBuilder(store, graph, items.get(0)).getFilteredGraph();
        assertEquals(Arrays.asList("true", "false", "true", "false"), nodeGroups());
    }
}

/*
 * Drives the Subgroups menu of the running window from start to finish. Each test loads the
 * four-node network through the inherited helpers, opens a menu entry and fills in the side panel
 * that appears. It then checks the nodes' colour groups, the legend rows and the group submenus.
 * Clicks that open a dialog or panel are queued with Gui.later so the test thread can go on to
 * answer them. Steps that only change state run through Gui.onEdt, so their effect is in place
 * before the next assertion.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import monkey.KeysAndTags;
import monkey.subgraph.subgraphBuilder.subgraphPanel.SubgraphPanel;
import monkey.subgraph.subgraphEdit.editPanel.SubgraphEditPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.ActionPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.StatPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.StatResultsPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.StatSelectPanel;

import org.junit.Test;

import shark.touchgraph.graphlayout.Node;
import testsupport.Gui;

/**
 * The Subgroups menu: grouping, creating subgroups and investigating or editing a group, with the
 * legend and menus following each change.
 */
public class JNetsSubgroupsTest extends JNetsWindow {

    /**
     * Reads each node's colour-group value in the order tgPanel lists its nodes, so the lists it
     * is compared with depend on that order.
     */
    private List<String> nodeGroups() {
        return nodes().stream().map(n -> (String) n.getJungleNode().get(KeysAndTags.NODE_COLOUR_GROUP)).toList();
    }

    /** Chooses the entry for a group under a Subgroups submenu. */
    private void chooseGroup(String submenu, String group) throws Exception {
        // Every entry whose text equals the group is clicked later on the event thread. A repeated
        // name would be clicked twice. If nothing matches, nothing is clicked and the caller's
        // wait for a panel never ends.
        for (java.awt.Component c : ((JMenu) item(submenu)).getMenuComponents()) {
            if (((JMenuItem) c).getText().equals(group)) {
                Gui.later(((JMenuItem) c)::doClick);
            }
        }
    }

    /**
     * Waits until some component of the type is showing in the content pane, then returns the
     * first one of that type the search reaches, whether or not it is showing.
     */
    private <T extends java.awt.Component> T side(Class<T> type) throws Exception {
        Gui.waitUntil(() -> Gui.find(frame.getContentPane(), type, x -> x.isShowing()) != null);
        return Gui.find(frame.getContentPane(), type, x -> true);
    }

    /**
     * Runs on the event thread and waits, so the button's listeners have finished when this
     * returns. The button is matched on its trimmed text.
     */
    private void click(java.awt.Container root, String text) throws Exception {
        Gui.onEdt(() -> {
            Gui.find(root, AbstractButton.class, b -> text.equals(b.getText().trim())).doClick();
            return null;
        });
    }

    @Test
    public void groupAllAndResetGroups() throws Exception {
        loadNetwork();
        chooseAndWait("Group all nodes");
        // Group all nodes puts every node in one group named node, while the two edge groups are
        // left as they were.
        assertEquals(List.of("node", "node", "node", "node"), nodeGroups());
        assertEquals(List.of("node", "binds", "inhibits"), legendRows());
        assertEquals(List.of("node"), submenu("Investigate/Edit node group"));
        chooseAndWait("Reset node groups");
        // Resetting brings back the node groups the file gave, kinase and receptor.
        assertEquals(List.of("kinase", "receptor", "binds", "inhibits"), legendRows());
        chooseAndWait("Group all");
        // Group all also merges the edges, into a group named edge; the list is sorted because the
        // row order is not what is being checked.
        assertEquals(List.of("edge", "node"), legendRows().stream().sorted().toList());
        chooseAndWait("Reset groups");
        assertEquals(List.of("binds", "inhibits"), submenu("Create subgroups from edge group"));
    }

    @Test
    public void createSubgroupsAutomaticallyAndFromAnEdgeGroup() throws Exception {
        loadNetwork();
        choose("Create subgroups from whole network");
        SubgraphPanel panel = side(SubgraphPanel.class);
        // Builds the grouping from the Essential node annotation. Its index is found by label
        // because the combo items are not plain strings.
        Gui.onEdt(() -> {
            panel.getAnnotSelectPanelFinal().getElemCB().setSelectedItem("Node Data");
            panel.getAnnotSelectPanelFinal().getAnnotCB().setSelectedIndex(
                    indexOfLabel(panel.getAnnotSelectPanelFinal().getAnnotCB(), "Essential"));
            return null;
        });
        click(panel, "Add");
        click(panel, "OK");
        Gui.waitUntil(() -> !panel.isShowing());
        // Nodes are split by their Essential value, so the group names are true and false; the
        // legend lists false first.
        assertEquals(List.of("true", "false", "true", "false"), nodeGroups());
        assertEquals(List.of("false", "true", "binds", "inhibits"), legendRows());
        assertEquals(List.of("true", "false"), submenu("Create subgroups from node group"));

        // Makes a manual edge subgroup named strong out of the binds edges, keeping those whose
        // edge value is greater than 0.6.
        chooseGroup("Create subgroups from edge group", "binds");
        SubgraphPanel edges = side(SubgraphPanel.class);
        click(edges, "Create a subgroup manually by filtering annotation(s)");
        click(edges, "Make edge group only");
        Gui.onEdt(() -> {
            edges.getGroupPanelFinal().getEdgeNameTF().setText("strong");
            edges.getAnnotSelectPanelFinal().getElemCB().setSelectedItem("Edge Data");
            edges.getAnnotSelectPanelFinal().getConstraintCB().setSelectedItem(">");
            edges.getAnnotSelectPanelFinal().getLimitTF().setText("0.6");
            return null;
        });
        click(edges, "Add");
        click(edges, "OK");
        // The legend is waited on because the new group may appear after OK's click has returned.
        Gui.waitUntil(() -> legendRows().contains("strong"));
        assertEquals(List.of("false", "true", "binds", "inhibits", "strong"), legendRows());
    }

    /**
     * Compares each item's toString with the label in a linear scan and returns -1 on no match.
     * Passing -1 to setSelectedIndex clears the selection.
     */
    private static int indexOfLabel(JComboBox box, String label) {
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).toString().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the edit in the ActionPanel's combo on the event thread, then queues the Make Edit
     * click. Any dialog the edit opens is left for the caller to answer with Gui.answer.
     */
    private void action(SubgraphEditPanel panel, String choice) throws Exception {
        ActionPanel actions = Gui.find(panel, ActionPanel.class, x -> true);
        Gui.onEdt(() -> {
            Gui.find(actions, JComboBox.class, x -> true).setSelectedItem(choice);
            return null;
        });
        Gui.later(() -> Gui.find(actions, AbstractButton.class, b -> b.getText().equals("Make Edit")).doClick());
    }

    /**
     * The empty onEdt call returns only after the queued click has run, so edits that open no
     * dialog are finished on return.
     */
    private void actionAndWait(SubgraphEditPanel panel, String choice) throws Exception {
        action(panel, choice);
        Gui.onEdt(() -> null);
    }

    @Test
    public void investigateAndEditANodeGroup() throws Exception {
        loadNetwork();
        chooseGroup("Investigate/Edit node group", "kinase");
        SubgraphEditPanel panel = side(SubgraphEditPanel.class);
        Node a = node("A");
        Node b = node("B");

        // A started with its label shown and B without, so toggling the kinase group reverses
        // both.
        actionAndWait(panel, "Toggle label");
        assertFalse(a.showingLabel);
        assertTrue(b.showingLabel);
        actionAndWait(panel, "Toggle node stick");
        // Only the group's members are affected; C is in receptor.
        assertTrue(a.isSticky() && b.isSticky() && !node("C").isSticky());
        // Set node sizes asks for a number; 30 is typed and confirmed, then the drawn width and
        // the stored NODE_SIZE are both checked.
        action(panel, "Set node sizes");
        Gui.answer("30", "OK");
        Gui.waitUntil(() -> b.getWidth() == 30);
        assertEquals(30, b.getJungleNode().getInt(KeysAndTags.NODE_SIZE));
        // Hide takes A out of the GES node list, and Show puts it back.
        actionAndWait(panel, "Hide");
        assertFalse(tgPanel.getGES().nodes.contains(a));
        actionAndWait(panel, "Show");
        assertTrue(tgPanel.getGES().nodes.contains(a));

        List<JTextField> fields = new java.util.ArrayList<JTextField>();
        Gui.onEdt(() -> {
            // The predicate always returns false, because add returns true, so the search visits
            // every text field and collects them in visit order while matching none. The first
            // three get the name Chosen and the values yes and no.
            Gui.find(panel.getNewAnnotPanel(), JTextField.class, f -> !fields.add(f));
            fields.get(0).setText("Chosen");
            fields.get(1).setText("yes");
            fields.get(2).setText("no");
            Gui.find(panel.getNewAnnotPanel(), JComboBox.class, x -> true).setSelectedItem("string");
            return null;
        });
        // Add Annot is queued because it shows a message. Gui.answer presses OK on it and returns
        // its text.
        Gui.later(() -> Gui.find(panel.getNewAnnotPanel(), AbstractButton.class, x -> x.getText().equals("Add Annot")).doClick());
        assertTrue(Gui.answer(null, "OK").contains("successfully added"));

        StatSelectPanel stats = Gui.find(panel, StatSelectPanel.class, x -> true);
        Gui.onEdt(() -> {
            // choosing the element again lists the annotation just added
            Gui.find(stats, JComboBox.class, x -> "Node Annotation".equals(x.getItemAt(0))).setSelectedIndex(0);
            // The annotation list is the combo whose selected item is a NetworkAnnotation; the
            // element list holds strings.
            JComboBox annots = Gui.find(stats, JComboBox.class, x -> x.getSelectedItem() instanceof monkey.NetworkAnnotation);
            annots.setSelectedIndex(indexOfLabel(annots, "Chosen"));
            return null;
        });
        click(stats, "Run Test");
        StatResultsPanel results = side(StatResultsPanel.class);
        JTable table = Gui.find(results, JTable.class, x -> true);
        // One row per value of the new annotation, yes and no.
        assertEquals(2, table.getRowCount());
        // Row order is not fixed, so the row is picked by its first cell before column 2 is read.
        assertEquals("2\n/2", table.getValueAt(table.getValueAt(0, 0).equals("yes") ? 0 : 1, 2));
        // The Save button opens a file chooser, which is answered with this temporary file. The
        // test then waits until something is written to it.
        File saved = File.createTempFile("stats", ".txt");
        saved.deleteOnExit();
        Gui.later(() -> Gui.find(results, AbstractButton.class, x -> x.getText().equals("Save")).doClick());
        Gui.chooseFile(saved);
        Gui.waitUntil(() -> saved.length() > 0);
        // The first saved line starts with the annotation name, followed by tab-separated totals
        // for the whole network and for the group.
        assertTrue(Files.readAllLines(saved.toPath()).get(0).startsWith("Chosen\tTotal True:\tkinase True:"));
        click(results, "Close");
        Gui.waitUntil(() -> !results.isShowing() && tgPanel.isShowing());

        // After the rename, both the legend and the submenu list the group under its new name.
        action(panel, "Rename group");
        Gui.answer("enzymes", "OK");
        Gui.waitUntil(() -> legendRows().contains("enzymes"));
        assertEquals(List.of("enzymes", "receptor"), submenu("Investigate/Edit node group"));

        // Opening the group again replaces the edit panel, so the old one is waited out before the
        // new one is fetched.
        chooseGroup("Investigate/Edit node group", "enzymes");
        Gui.waitUntil(() -> !panel.isShowing());
        // Delete asks for confirmation, then removes A and B with their edges. Only C-D is left,
        // so binds drops out of the legend.
        action(side(SubgraphEditPanel.class), "Delete");
        Gui.answer(null, "Yes");
        Gui.waitUntil(() -> nodes().size() == 2);
        assertNull(node("A"));
        assertEquals(1, edges().size());
        assertEquals(List.of("receptor", "inhibits"), legendRows());
        assertNotNull(node("C"));
    }

    @Test
    public void investigateAnEdgeGroupAndIsolateANodeGroup() throws Exception {
        loadNetwork();
        chooseGroup("Investigate/Edit edge group", "inhibits");
        SubgraphEditPanel edges = side(SubgraphEditPanel.class);
        // C-D and A-D, and the three nodes they join
        String stats = Gui.onEdt(() -> Gui.find(Gui.find(edges, StatPanel.class, x -> true), JTextArea.class, x -> true).getText());
        // stats is passed as the assertion message so that a failure shows the whole text.
        assertTrue(stats, stats.startsWith("No. of nodes: 3\nNo. of edges: 2\n"));

        chooseGroup("Investigate/Edit node group", "kinase");
        Gui.waitUntil(() -> !edges.isShowing());
        // Isolate keeps only the kinase nodes A and B and the edge between them, after
        // confirmation. So C and D go, along with inhibits.
        action(side(SubgraphEditPanel.class), "Isolate");
        Gui.answer(null, "Yes");
        Gui.waitUntil(() -> nodes().size() == 2);
        assertNotNull(node("A"));
        assertNull(node("C"));
        assertEquals(1, edges().size());
        assertEquals(List.of("kinase", "binds"), legendRows());
    }
}

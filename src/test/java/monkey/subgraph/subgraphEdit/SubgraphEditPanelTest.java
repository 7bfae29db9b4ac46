package monkey.subgraph.subgraphEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jungle.graph.Graph;
import monkey.AnnotType;
import monkey.AnnotationStore;
import monkey.XgmmlParser;
import monkey.XgmmlTest;
import monkey.subgraph.subgraphEdit.editPanel.SubgraphEditPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.ActionPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.NewAnnotPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.StatPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.StatSelectPanel;

import org.junit.Test;

import config.Config;
import testsupport.Gui;

public class SubgraphEditPanelTest {

    private final Graph graph;
    private final AnnotationStore store;
    private final List<ActionEvent> events = new ArrayList<ActionEvent>();
    private SubgraphEditPanel panel;

    public SubgraphEditPanelTest() throws Exception {
        XgmmlParser parser = new XgmmlParser(XgmmlTest.network());
        graph = parser.getGraph();
        store = new AnnotationStore(parser);
    }

    /** Builds the panel as InterViewPanel.runSgEdit does, and shows it. */
    private SubgraphEditPanel open(String group, int inputType, Config config) throws Exception {
        panel = Gui.onEdt(() -> {
            SubgraphEditPanel p = new SubgraphEditPanel(graph, group, inputType, store, config);
            p.setActionListener(events::add);
            p.runSubgraphEditPanel();
            JFrame f = new JFrame();
            f.add(p);
            f.pack();
            f.setVisible(true);
            return p;
        });
        return panel;
    }

    private void click(Component root, String text) throws Exception {
        AbstractButton b = Gui.find((java.awt.Container) root, AbstractButton.class, x -> x.getText().equals(text));
        Gui.onEdt(() -> {
            b.doClick();
            return null;
        });
    }

    private String stats() {
        return Gui.find(Gui.find(panel, StatPanel.class, x -> true), JTextArea.class, x -> true).getText();
    }

    @Test
    public void statsShowCountsAndMeanDegree() throws Exception {
        open("kinase", 4, new Config());
        // A and B, and every edge touching them
        assertEquals("No. of nodes: 2\nNo. of edges: 3\nMean degree (SD): 2.0 (0)\n", stats());
        open("Whole Network", 6, new Config());
        assertEquals("No. of nodes: 4\nNo. of edges: 4\nMean degree (SD): 2.0 (0)\n", stats());
        assertNull(Gui.find(panel, StatSelectPanel.class, x -> true));
    }

    @Test
    public void eachActionSendsItsEditAction() throws Exception {
        open("kinase", 4, new Config());
        ActionPanel actions = Gui.find(panel, ActionPanel.class, x -> true);
        JComboBox choose = Gui.find(actions, JComboBox.class, x -> true);
        List<String> choices = Arrays.asList("Delete", "Isolate", "Hide", "Show", "Set node sizes",
                "Toggle label", "Toggle node stick", "Rename group");
        for (String choice : choices) {
            Gui.onEdt(() -> {
                choose.setSelectedItem(choice);
                return null;
            });
            click(actions, "Make Edit");
        }
        assertEquals(Arrays.asList(EditAction.DELETE, EditAction.ISOLATE, EditAction.HIDE, EditAction.SHOW,
                EditAction.RESIZE, EditAction.LABEL, EditAction.STICK, EditAction.RENAME_GROUP), sources());
        click(panel, "Close");
        assertEquals(panel.getClose(), events.get(events.size() - 1).getSource());
    }

    private List<Object> sources() {
        List<Object> s = new ArrayList<Object>();
        for (ActionEvent e : events) {
            s.add(e.getSource());
        }
        return s;
    }

    private void fillAnnot(String name, String type, String in, String out) throws Exception {
        NewAnnotPanel nap = panel.getNewAnnotPanel();
        Gui.onEdt(() -> {
            List<JTextField> fields = new ArrayList<JTextField>();
            collect(nap, fields);
            fields.get(0).setText(name);
            fields.get(1).setText(in);
            fields.get(2).setText(out);
            Gui.find(nap, JComboBox.class, x -> true).setSelectedItem(type);
            return null;
        });
    }

    private static void collect(java.awt.Container c, List<JTextField> fields) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                fields.add((JTextField) child);
            } else if (child instanceof java.awt.Container) {
                collect((java.awt.Container) child, fields);
            }
        }
    }

    @Test
    public void newAnnotationHandsBackWhatWasTypedAndRefusesBadValues() throws Exception {
        open("kinase", 4, new Config());
        fillAnnot("Rank", "int", "1", "");
        Gui.later(() -> Gui.find(panel.getNewAnnotPanel(), AbstractButton.class, b -> b.getText().equals("Add Annot")).doClick());
        assertTrue(Gui.answerMessage().startsWith("A value must be entered"));
        fillAnnot("Rank", "int", "1", "none");
        Gui.later(() -> Gui.find(panel.getNewAnnotPanel(), AbstractButton.class, b -> b.getText().equals("Add Annot")).doClick());
        assertTrue(Gui.answerMessage().startsWith("For numeric annotation types"));
        assertTrue(events.isEmpty());

        fillAnnot("Rank", "int", "1", "0");
        click(panel.getNewAnnotPanel(), "Add Annot");
        assertEquals(Arrays.asList(EditAction.ADD_ANNOT), sources());
        NewAnnotPanel nap = panel.getNewAnnotPanel();
        assertEquals("Rank", nap.getAnnotName());
        assertEquals(AnnotType.INT, nap.getAnnotType());
        assertEquals("1", nap.getInGroupValue());
        assertEquals("0", nap.getOutGroupValue());
    }

    private StatSelectPanel statTest(String annotId, String constraint, String limit) throws Exception {
        StatSelectPanel ssp = Gui.find(panel, StatSelectPanel.class, x -> true);
        Gui.onEdt(() -> {
            Gui.find(ssp, JComboBox.class, x -> "Node Annotation".equals(x.getItemAt(0))).setSelectedIndex(0);
            Gui.find(ssp, JComboBox.class, x -> x.getSelectedItem() instanceof monkey.NetworkAnnotation)
                    .setSelectedItem(store.getAnnot(annotId));
            if (constraint != null) {
                Gui.find(ssp, JRadioButton.class, x -> x.getText().equals("One constraint")).doClick();
                Gui.find(ssp, JComboBox.class, x -> x.getItemAt(0) instanceof String
                        && !"Node Annotation".equals(x.getItemAt(0))).setSelectedItem(constraint);
                Gui.find(ssp, JTextField.class, x -> true).setText(limit);
            }
            return null;
        });
        click(ssp, "Run Test");
        return ssp;
    }

    @Test
    public void statisticsTestFillsTheResultsTableSavesAndCloses() throws Exception {
        open("kinase", 4, new Config());
        StatSelectPanel ssp = statTest("a2", null, null);
        ActionEvent ready = events.get(0);
        assertEquals("ready", ready.getActionCommand());
        assertEquals(panel.getStatResultsPanel(), ready.getSource());
        javax.swing.JTable table = Gui.find(ssp.getResultsPanel(), javax.swing.JTable.class, x -> true);
        assertEquals(2, table.getRowCount());
        assertEquals("kinase True:", table.getColumnName(2));
        // Essential: A true and B false in the group; 2 of 4 true overall
        assertEquals("2\n/4", table.getValueAt(0, 1));
        assertEquals("1\n/2", table.getValueAt(0, 2));
        assertEquals("Fisher's Exact", table.getValueAt(0, 3));
        assertEquals("1", table.getValueAt(0, 6));

        File saved = File.createTempFile("table", ".txt");
        saved.deleteOnExit();
        Gui.later(() -> Gui.find(ssp.getResultsPanel(), AbstractButton.class, b -> b.getText().equals("Save")).doClick());
        Gui.chooseFile(saved);
        Gui.waitUntil(() -> saved.length() > 0);
        List<String> lines = Files.readAllLines(saved.toPath());
        assertEquals("Essential\tTotal True:\tkinase True:\tTest Type:\tRepresentation:\tP Value:\tCorrected:", lines.get(0));
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).matches("(true|false)\t2/4\t1/2\tFisher's Exact\t\\+-\t1\t1"));

        click(ssp.getResultsPanel(), "Close");
        ActionEvent close = events.get(events.size() - 1);
        assertEquals("close", close.getActionCommand());
        assertEquals(panel.getStatResultsPanel(), close.getSource());
    }

    @Test
    public void oneConstraintGivesOneRow() throws Exception {
        open("kinase", 4, new Config());
        StatSelectPanel ssp = statTest("a1", ">", "6");
        javax.swing.JTable table = Gui.find(ssp.getResultsPanel(), javax.swing.JTable.class, x -> true);
        assertEquals(1, table.getRowCount());
        assertEquals("Weight > 6", table.getValueAt(0, 0));
        // B, C and D weigh more than 6; of the group only B
        assertEquals("3\n/4", table.getValueAt(0, 1));
        assertEquals("1\n/2", table.getValueAt(0, 2));
    }

    @Test
    public void configLeavesDisabledPartsOut() throws Exception {
        open("kinase", 4, new Config(getClass().getResource("/config.xml")));
        assertNull(Gui.find(panel, StatPanel.class, x -> true));
        assertNull(Gui.find(panel, StatSelectPanel.class, x -> true));
        assertNotNull(Gui.find(panel, ActionPanel.class, x -> true));
        assertNotNull(panel.getNewAnnotPanel());
    }
}

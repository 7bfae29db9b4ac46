/*
 * Builds the SubgraphEditPanel for a group of the test network in a visible frame and checks what
 * it shows and sends. It checks the statistics text, the ActionEvent whose source is the
 * EditAction for each edit choice, and the checks on a new annotation. It also checks which parts
 * a config leaves out.
 */
package monkey.subgraph.subgraphEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jungle.graph.Graph;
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
    /**
     * Every ActionEvent the panel sends, in order; tests compare their sources.
     */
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
            // Each event the panel sends is recorded before it is shown.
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
        // Finds the first button under root whose text matches exactly.
        AbstractButton b = Gui.find((java.awt.Container) root, AbstractButton.class, x -> x.getText().equals(text));
        Gui.onEdt(() -> {
            b.doClick();
            return null;
        });
    }

    private String stats() {
        // The text of the first text area inside the statistics part.
        return Gui.find(Gui.find(panel, StatPanel.class, x -> true), JTextArea.class, x -> true).getText();
    }

    @Test
    public void statsShowCountsAndMeanDegree() throws Exception {
        open("kinase", 4, new Config());
        // A and B, and every edge touching them
        assertEquals("No. of nodes: 2\nNo. of edges: 3\nMean degree (SD): 2.0 (0)\n", stats());
        open("Whole Network", 6, new Config());
        assertEquals("No. of nodes: 4\nNo. of edges: 4\nMean degree (SD): 2.0 (0)\n", stats());
        // For the whole network there is no statistics selection part.
        assertNull(Gui.find(panel, StatSelectPanel.class, x -> true));
    }

    @Test
    public void eachActionSendsItsEditAction() throws Exception {
        open("kinase", 4, new Config());
        ActionPanel actions = Gui.find(panel, ActionPanel.class, x -> true);
        JComboBox choose = Gui.find(actions, JComboBox.class, x -> true);
        // The combo entries are chosen in this order, and each Make Edit sends the matching
        // EditAction as its event source.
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
        // Close sends an event whose source is the panel's close button.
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
            // The three text fields, in the depth-first order collect finds them, take the name,
            // then in, then out.
            fields.get(0).setText(name);
            fields.get(1).setText(in);
            fields.get(2).setText(out);
            Gui.find(nap, JComboBox.class, x -> true).setSelectedItem(type);
            return null;
        });
    }

    /**
     * Walks containers depth-first, so fields are listed in layout order.
     */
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
    public void newAnnotationRefusesBadValuesThenSendsAddAnnot() throws Exception {
        open("kinase", 4, new Config());
        // An empty last value is refused first. The word "none" for an int type is refused next.
        // Neither refusal sends an event.
        fillAnnot("Rank", "int", "1", "");
        // Gui.later is used because the refusal raises a message, which the test then answers.
        Gui.later(() -> Gui.find(panel.getNewAnnotPanel(), AbstractButton.class, b -> b.getText().equals("Add Annot")).doClick());
        assertTrue(Gui.answerMessage().startsWith("A value must be entered"));
        fillAnnot("Rank", "int", "1", "none");
        Gui.later(() -> Gui.find(panel.getNewAnnotPanel(), AbstractButton.class, b -> b.getText().equals("Add Annot")).doClick());
        assertTrue(Gui.answerMessage().startsWith("For numeric annotation types"));
        assertTrue(events.isEmpty());

        fillAnnot("Rank", "int", "1", "0");
        click(panel.getNewAnnotPanel(), "Add Annot");
        // With a number, one ADD_ANNOT event is sent.
        assertEquals(Arrays.asList(EditAction.ADD_ANNOT), sources());
    }

    @Test
    public void configLeavesDisabledPartsOut() throws Exception {
        // This config turns off both statistics parts but keeps the action part and the new
        // annotation part.
        open("kinase", 4, new Config(getClass().getResource("/config.xml")));
        assertNull(Gui.find(panel, StatPanel.class, x -> true));
        assertNull(Gui.find(panel, StatSelectPanel.class, x -> true));
        assertNotNull(Gui.find(panel, ActionPanel.class, x -> true));
        assertNotNull(panel.getNewAnnotPanel());
    }
}

/*
 * Builds the Swing form in which a user assembles a subgraph query, and turns presses on its child
 * panels into SubgraphBuildCommand events for the parent listener given to the constructor. Each
 * child panel is created with this panel as its listener, so their buttons, radio buttons, combo
 * boxes and text fields report back through actionPerformed, which matches the event source
 * against each child's components in turn. Query commands go out through fireBuilderEvent. The
 * parent can then call panelAllows to enable only the buttons for valid next commands, or
 * malformedQueryError to show a warning. Changing the mode, the output type or a group name
 * disables Add and sends RESET.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import monkey.AnnotationStore;
import monkey.subgraph.SubgraphBuildCommand;
import monkey.subgraph.subgraphBuilder.ElementFilter;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.AddDeleteButtons;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.AndOrButtons;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.AnnotSelectPanel;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.GroupPanel;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.OkayCancelButtons;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.RadioAndCheck;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.SelectionListPanel;

public class SubgraphPanel extends JPanel implements ActionListener {
    
    
    /**
     * component specific panels for the query
     */
    private final AddDeleteButtons addDelButs;
    private final AndOrButtons andOrButs;
    private final AnnotSelectPanel annotSelect;
    private final OkayCancelButtons okCancelButs;
    /**
     * Public, unlike the other children, so callers can reach the selection list directly; it is
     * constructed without a reference to this panel, so it sends no events to actionPerformed.
     */
    public final SelectionListPanel listPanel;
    /**
     * Handed to the annotation selector, which reads node and edge annotations from it.
     */
    private final AnnotationStore store;
    
    /** 
     * Listener to interact with the parent
     */
    private final ActionListener sgBuilderListener;
    
    /**
     * The automatic/manual radio buttons
     */
    private final RadioAndCheck radioAndCheck;
    /**
     * The group panel holding the RB's
     */
    private final GroupPanel groupPanel; 
    
    
    /**
     * The query currently being built
     */
    private ElementFilter currentFilter;


    /**
     * Stores the output type:
     *  1 ==> nodes
     *  2 ==> edges
     *  3 ==> nodes and edges
     */
    private int outputType = 1;
    
    
    /**
     * Follows the automatic/manual radio buttons and is changed only when one of them fires; it
     * starts true, matching the annotation selector's own default.
     */
    private boolean automatic = true;
    
    
    /**
     * All children are final and need this panel as listener, so they are created here before any
     * layout work; the layout then nests them in containers c0 to c3 inside this panel.
     */
    public SubgraphPanel(AnnotationStore store, ActionListener sgBuilderListener, String title) {
        this.sgBuilderListener = sgBuilderListener;
        this.store = store;
        groupPanel = getGroupPanel();
        radioAndCheck = getRadioAndCheck();
        addDelButs = getAddDelButs();
        andOrButs = getAndOrButs();
        annotSelect = getAnnotSelect();
        okCancelButs = getOkCancelButs();
        listPanel = getListPanel();
        
        Container c0, c1, c2, c3, c4;
        // One array is edited between add calls, and each call is given the values it holds at
        // that moment: andOrButs is added with y weight 0.2, the spacer and addDelButs with 0.25,
        // and later rows with the values set just before them.
        double weightsXY[] = {0, 0.2};
        
        // Add right panel: which goes in c0
        c0 = new Container();
        c0.setLayout(new GridBagLayout());

        c0.add(andOrButs, MyGridBagCons.getGridBagCons(0, 0, weightsXY, 0));
        weightsXY[1] = 0.25;
        // Empty container used as a spacer row between the and/or block and the add/delete
        // buttons.
        c0.add(new Container(), MyGridBagCons.getGridBagCons(0, 1, weightsXY, 0));
        c0.add(addDelButs, MyGridBagCons.getGridBagCons(0, 2, weightsXY, 0));
        
        
        // c0 and annotSelect are joined in c1
        c1 = new Container();
        c1.setLayout(new GridBagLayout());
        // Like weightsXY, this single Insets object is reset with set() before the later add calls
        // that need different margins.
        Insets insets = new Insets(0, 0, 0, 0);
        c1.add(c0, MyGridBagCons.getGridBagCons(0, 0, weightsXY, insets));
        weightsXY[0] = 1;
        insets.set(0,0,0,0);
        c1.add(annotSelect, MyGridBagCons.getGridBagCons(1, 0, weightsXY, insets));
        
        
        // c2 is the top panel: auto/manual & group/overwrite
        c2 = new Container();
        c2.setLayout(new GridBagLayout());
        insets.set(10,5,5,5);
        weightsXY[0] = 0.5;
        
        JLabel titleJL = new JLabel(title);

        c2.add(titleJL, MyGridBagCons.getGridBagCons(0, 0, insets, weightsXY, 1));
        c2.add(radioAndCheck, MyGridBagCons.getGridBagCons(0, 1, insets, weightsXY, 1));
        insets.set(10,5,3,5);
        c2.add(groupPanel, MyGridBagCons.getGridBagCons(0, 2, insets, weightsXY, 1));
        
        // c3 joins c1 and the selection list
        c3 = new Container();
        c3.setLayout(new GridBagLayout());
        insets.set(3,5,3,5);
        c3.add(c1, MyGridBagCons.getGridBagCons(0, 0, insets, weightsXY, 1));
        insets.set(3,5,3,5);
        weightsXY[1] = 1;
        weightsXY[0] = 1;
        c3.add(listPanel, MyGridBagCons.getGridBagCons(0, 1, insets, weightsXY, 1));
        
        
        // New Container c4 joins all together
        c4 = this;
        c4.setLayout(new GridBagLayout());
        
        c4.add(c2, MyGridBagCons.getGridBagCons(0, 0, insets, weightsXY, 1));
        c4.add(c3, MyGridBagCons.getGridBagCons(0, 1, insets, weightsXY, 1));
        insets.set(3,5,10,5);
        // The OK/Cancel row is added with y weight 0, while c2 and c3 above it were added with y
        // weight 1.
        weightsXY[1] = 0;
        c4.add(okCancelButs, MyGridBagCons.getGridBagCons(0, 2, insets, weightsXY, 1));
        
         // make some default panel info 
        Dimension d = new Dimension();
        d.setSize(350, 720);
        setMinimumSize(d);

        this.setVisible(true);
    }
    
    
    
    /**
     * Get Uninitialized GroupPanel
     */
    private GroupPanel getGroupPanel() {
        GroupPanel gp = new GroupPanel(this);
        return gp;
    }
    
    /**
     * Get uninitialized RadioAndCheck
     */
    private RadioAndCheck getRadioAndCheck() {
        RadioAndCheck rAndC = new RadioAndCheck(this);
        return rAndC;
    }
    
    /**
     * Get uninitialized OkCancelButs
     */
    private OkayCancelButtons getOkCancelButs() {
        OkayCancelButtons buts = new OkayCancelButtons(this);
        return buts;
    }
    
    /**
     * Get uninitialized AnnotSelect
     */
    private AnnotSelectPanel getAnnotSelect() {
        AnnotSelectPanel asp = new AnnotSelectPanel(store, this);
        return asp;
    }
    
    /**
     * Get uninitialized AndOrButs
     */
    private AndOrButtons getAndOrButs() {
        AndOrButtons buts = new AndOrButtons(this);
        
        return buts;
    }
    
    
    /**
     * Get uninitialized AddDelButs
     */
    private AddDeleteButtons getAddDelButs() {
        AddDeleteButtons buts = new AddDeleteButtons(this);
        return buts;
    }
    
    /**
     * Get uninitialized SelectionListPanel
     */
    private SelectionListPanel getListPanel() {
        SelectionListPanel panel = new SelectionListPanel();
        return panel;
    }


    
    
    
    /**
     * Compares the event source with each child's components in a fixed order; the first match
     * wins and a source matching none is ignored. Query buttons map one to one onto builder
     * commands, while mode, output type and group name changes call reset.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(andOrButs.getAndBut())) {
            andButtonPressed();
        }
        else if (e.getSource().equals(andOrButs.getOrBut())) {
            orButtonPressed();
        }
        else if (e.getSource().equals(andOrButs.getCloseBracketBut())) {
            closeButtonPressed();
        }
        else if (e.getSource().equals(andOrButs.getOpenBracketBut())) {
            openButtonPressed();
        }
        else if (e.getSource().equals(addDelButs.getAddBut())) {
            addButtonPressed();
        }
        else if (e.getSource().equals(addDelButs.getDelBut())) {
            delButtonPressed();
        }
        else if (e.getSource().equals(okCancelButs.getOkBut())) {
            okButtonPressed();
        }
        else if (e.getSource().equals(okCancelButs.getCancelBut())) {
            cancelButtonPressed();
        }
        else if (e.getSource().equals(radioAndCheck.getAutomaticRB()) || e.getSource().equals(radioAndCheck.getManualRB())) {
            // reset runs first, then the new mode is read from the automatic button's state rather
            // than from the event source, so either radio button ends up here and both children
            // get the same value.
            reset();
            if (radioAndCheck.getAutomaticRB().isSelected()) {
                annotSelect.setAutomatic(true);
                groupPanel.setAutomatic(true);
                automatic = true;
            }
            else {
                annotSelect.setAutomatic(false);
                groupPanel.setAutomatic(false);
                automatic = false;
            }
        }
        else if (e.getSource().equals(annotSelect.getAnnotCB()) && radioAndCheck.getAutomaticRB().isSelected()) {
            addDelButs.setEnabledAddBut(true);
        }
        else if (e.getSource().equals(annotSelect.getConstraintCB()) && !radioAndCheck.getAutomaticRB().isSelected()) {
            addDelButs.setEnabledAddBut(true);
        }
        /*
        selects what data to use in output
        */
        else if (e.getSource().equals(groupPanel.getBothRB())) {
            outputType = 3;
            reset();
        }
        else if (e.getSource().equals(groupPanel.getNodesOnlyRB())) {
            outputType = 1;
            reset();
        }
        else if (e.getSource().equals(groupPanel.getEdgesOnlyRB())) {
            outputType = 2;
            reset();
        }
        else if (e.getSource().equals(groupPanel.getNodeNameTF()) || e.getSource().equals(groupPanel.getEdgeNameTF())) {
            reset();
        }
        
        
        
    }
    
    private void delButtonPressed() {
        fireBuilderEvent(SubgraphBuildCommand.DELETE);
    }
    
    /**
     * Cancel does not go through fireBuilderEvent: its event has this panel as source and the
     * plain string "close" as its command.
     */
    private void cancelButtonPressed() {
        sgBuilderListener.actionPerformed(new ActionEvent(this, 
                ActionEvent.ACTION_PERFORMED, "close"));
    }
    
    private void okButtonPressed() {
        fireBuilderEvent(SubgraphBuildCommand.DONE);
    }
    
    private void addButtonPressed() {
        fireBuilderEvent(SubgraphBuildCommand.ADD_QUERY);
    }
    
    private void orButtonPressed() {
        fireBuilderEvent(SubgraphBuildCommand.OR);
    }
    
    private void andButtonPressed() {
        fireBuilderEvent(SubgraphBuildCommand.AND);
    }
    
    private void openButtonPressed() {
        fireBuilderEvent(SubgraphBuildCommand.OPEN);
    }
    
    private void closeButtonPressed() {
        fireBuilderEvent(SubgraphBuildCommand.CLOSE);
    }
    
    
    
    
    
    /**
     * The event's source is the command enum value itself and its command string is that value's
     * toString, so a listener can tell builder commands apart from the cancel event, whose source
     * is this panel.
     */
    private void fireBuilderEvent(SubgraphBuildCommand action) {
        ActionEvent e = new ActionEvent(action, 
                ActionEvent.ACTION_PERFORMED, action.toString());
                        
        sgBuilderListener.actionPerformed(e);
    }
    
    /**
     * Add is disabled before RESET is sent; it is enabled again only by a new annotation or
     * constraint choice in actionPerformed, or by panelAllows.
     */
    private void reset() {
        addDelButs.setEnabledAddBut(false);
        fireBuilderEvent(SubgraphBuildCommand.RESET);
    }


    /**
     * Expose the child panels so their current selections and text can be read.
     */
    public AnnotSelectPanel getAnnotSelectPanelFinal() {
        return annotSelect;
    }

    public GroupPanel getGroupPanelFinal() {
        return groupPanel;
    }

    public int getOutputType() {
        return outputType;
    }
    

    
    /**
     * Sets each of seven buttons (Add, And, Or, open and close bracket, OK, Delete) enabled
     * exactly when its command is in the set; an empty set disables all seven. Cancel, the mode
     * controls and the output controls are left as they are.
     */
    public void panelAllows(EnumSet<SubgraphBuildCommand> validNextCommands) {
        
                // Add
        if (validNextCommands.contains(SubgraphBuildCommand.ADD_QUERY)) 
            addDelButs.getAddBut().setEnabled(true);
        else
            addDelButs.getAddBut().setEnabled(false);
        
                // And/Or
            // and
        if (validNextCommands.contains(SubgraphBuildCommand.AND))
            andOrButs.getAndBut().setEnabled(true);
        else
            andOrButs.getAndBut().setEnabled(false);
            // Or
        if (validNextCommands.contains(SubgraphBuildCommand.OR))
            andOrButs.getOrBut().setEnabled(true);
        else
            andOrButs.getOrBut().setEnabled(false);
            // open
        if (validNextCommands.contains(SubgraphBuildCommand.OPEN))
            andOrButs.getOpenBracketBut().setEnabled(true);
        else
            andOrButs.getOpenBracketBut().setEnabled(false);
            // close
        if (validNextCommands.contains(SubgraphBuildCommand.CLOSE))
            andOrButs.getCloseBracketBut().setEnabled(true);
        else
            andOrButs.getCloseBracketBut().setEnabled(false);
        
        
                // OK
        if (validNextCommands.contains(SubgraphBuildCommand.DONE))
            okCancelButs.getOkBut().setEnabled(true);
        else
            okCancelButs.getOkBut().setEnabled(false);
        
                // Delete
        if (validNextCommands.contains(SubgraphBuildCommand.DELETE))
            addDelButs.getDelBut().setEnabled(true);
        else
            addDelButs.getDelBut().setEnabled(false);
   
    }

    /**
     * Shows a modal warning dialog over this panel; the call returns only once the user dismisses
     * it.
     */
    public void malformedQueryError(String error) {
        JOptionPane.showMessageDialog(this, error, "Warning", JOptionPane.WARNING_MESSAGE); 
    }


    /**
     * Returns the mode last chosen with the radio buttons, true until one of them fires.
     */
    public boolean isAutomatic() {
        return automatic;
    }

    
    /**
     * Reads the group name fields afresh on each call, returning the text as typed, which may be
     * empty.
     */
    public String getNodegroupName() {
        return groupPanel.getNodeNameTF().getText();
    }

    public String getEdgegroupName() {
        return groupPanel.getEdgeNameTF().getText();
    }
}

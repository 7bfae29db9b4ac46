/*
 * Offers the single-group edit actions as a combo box with a "Make Edit" button. Choosing any
 * entry except the "Choose action" placeholder enables the button; pressing it maps the selected
 * label to an EditAction and calls the parent listener with an ActionEvent whose source is that
 * enum constant and whose command is its name. Combo changes are handled inside the panel and
 * never reach the parent.
 */
package monkey.subgraph.subgraphEdit.editPanel.components;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyFonts;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;
import monkey.subgraph.subgraphEdit.EditAction;

public class ActionPanel extends JPanel implements ActionListener{
    
    /**
     * Its labels must match the strings compared in actionPerformed exactly, or the button press
     * sends nothing.
     */
    private final JComboBox chooseActionCB;
   
    private final ActionListener parentListener;
    
    private final JButton goBT;
   
    
    
    public ActionPanel(ActionListener parentListener){
        this.parentListener = parentListener;
        this.chooseActionCB = getCB();
        this.goBT = getBT();
        
        setLayout(new GridBagLayout());
        add(new JLabel("Edit Actions:"), MyGridBagCons.getGridBagCons(0, 0));
        add(this.chooseActionCB, MyGridBagCons.getGridBagCons(0, 1));
        add(this.goBT, MyGridBagCons.getGridBagCons(0, 2));
        
        Border b = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
        setBorder(b);
    }
    
    private JComboBox getCB(){
        // The panel listens to its own combo so that each change of selection can toggle the
        // button.
        JComboBox cb = new JComboBox(getCbModel(true));
        cb.addActionListener(this);
        
        return cb;
    }
   
    
    /**
     * With enableRename, "Rename group" is added as a ninth entry; otherwise there are eight, and
     * the first is always the placeholder.
     */
    private DefaultComboBoxModel getCbModel( boolean enableRename){
        if(enableRename){
            String[] choices = new String[]{"Choose action", "Delete", "Isolate", "Hide", "Show", "Set node sizes", "Toggle label", "Toggle node stick", "Rename group"};
            DefaultComboBoxModel model = new DefaultComboBoxModel(choices);
            
            return model;
        }else{
            String[] choices = new String[]{"Choose action", "Delete", "Isolate","Hide", "Show", "Set node sizes", "Toggle label", "Toggle node stick"};
            DefaultComboBoxModel model = new DefaultComboBoxModel(choices);

            return model;
        }
    }
    
    private JButton getBT(){
        JButton bt = new JButton("Make Edit");
        bt.setFont(MyFonts.smallFont());
        // Starts disabled because the placeholder is selected at first.
        bt.setEnabled(false);
        bt.addActionListener(this);
        
        return bt;
    }
    
   
    
    private JRadioButton getRB(String name){
            JRadioButton rb = new JRadioButton(name);
            rb.addActionListener(this);
            rb.setSelected(false);
            rb.setEnabled(true);
            rb.setHorizontalTextPosition(SwingConstants.RIGHT);
            rb.setFont(MyFonts.smallerFont());
             
            return rb;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When the button is pressed the selection is looked up by label; a label with no matching
        // branch sends nothing.
        if(e.getSource().equals(this.goBT)){
            // need to work out when the action needs to be done and fire a message to parent
           if(!this.chooseActionCB.getSelectedItem().toString().equals("Choose action")){
               if(this.chooseActionCB.getSelectedItem().toString().equals("Delete")){
                   // The source is the EditAction constant, not the button, so the parent can
                   // switch on the source, and the command is the constant's name, such as
                   // "DELETE".
                   ActionEvent goE = new ActionEvent(EditAction.DELETE, ActionEvent.ACTION_FIRST, EditAction.DELETE.toString());
                   this.parentListener.actionPerformed(goE);
               }else if(this.chooseActionCB.getSelectedItem().toString().equals("Isolate")){
                   ActionEvent goE = new ActionEvent(EditAction.ISOLATE, ActionEvent.ACTION_FIRST, EditAction.ISOLATE.toString());
                   this.parentListener.actionPerformed(goE);
               }else if(this.chooseActionCB.getSelectedItem().toString().equals("Set node sizes")){
                   ActionEvent goE = new ActionEvent(EditAction.RESIZE, ActionEvent.ACTION_FIRST, EditAction.RESIZE.toString());
                   this.parentListener.actionPerformed(goE);
               }else if(this.chooseActionCB.getSelectedItem().toString().equals("Toggle label")){
                   ActionEvent goE = new ActionEvent(EditAction.LABEL, ActionEvent.ACTION_FIRST, EditAction.LABEL.toString());
                   this.parentListener.actionPerformed(goE);
               }else if(this.chooseActionCB.getSelectedItem().toString().equals("Toggle node stick")){
                   ActionEvent goE = new ActionEvent(EditAction.STICK, ActionEvent.ACTION_FIRST, EditAction.STICK.toString());
                   this.parentListener.actionPerformed(goE);
               }else if(this.chooseActionCB.getSelectedItem().toString().equals("Rename group")){
                   ActionEvent goE = new ActionEvent(EditAction.RENAME_GROUP, ActionEvent.ACTION_FIRST, EditAction.RENAME_GROUP.toString());
                   this.parentListener.actionPerformed(goE);
               }else if(this.chooseActionCB.getSelectedItem().toString().equals("Hide")){
                   ActionEvent goE = new ActionEvent(EditAction.HIDE, ActionEvent.ACTION_FIRST, EditAction.HIDE.toString());
                   this.parentListener.actionPerformed(goE);
               }else if(this.chooseActionCB.getSelectedItem().toString().equals("Show")){
                   ActionEvent goE = new ActionEvent(EditAction.SHOW, ActionEvent.ACTION_FIRST, EditAction.SHOW.toString());
                   this.parentListener.actionPerformed(goE);
               }
           }
        }else{
            // Any event that did not come from the button comes from the combo, and it only
            // enables or disables the button.
            if(!this.chooseActionCB.getSelectedItem().toString().equals("Choose action")){
                this.goBT.setEnabled(true);
            }else{
                this.goBT.setEnabled(false);
            }
        }
    }
    
    public void setRenameEnabled( boolean enabled){
        // Replaces the whole list, so the earlier selection is lost and the new model starts on
        // its first entry, "Choose action".
        this.chooseActionCB.setModel(getCbModel(enabled));
        
    }
    
    
}

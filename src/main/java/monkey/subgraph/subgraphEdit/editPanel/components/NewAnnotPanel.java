/*
 * Collects a new annotation for the group: a name, a type, a value for elements in the group and a
 * value for elements outside it. Pressing "Add Annot" runs checkInput, which returns an empty
 * string when the input is valid. On an error a warning dialog is shown; otherwise an ADD_ANNOT
 * event goes to the parent, which must then read the fields through the getters, since the event
 * itself carries no values. The type is kept as its display string and turned back into an
 * AnnotType each time it is read.
 */
package monkey.subgraph.subgraphEdit.editPanel.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import monkey.AnnotType;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyFonts;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;
import monkey.subgraph.subgraphEdit.EditAction;

/**
 * The panel for creating a new annotation for this group
 * 
 *
 */
public class NewAnnotPanel extends JPanel implements ActionListener{
    
    private final JComboBox typeCB;
    /**
     * checkInput never validates nameTF, so getAnnotName can return an empty string.
     */
    private final JTextField nameTF, inGroupTF, outGroupTF;
    private final JButton goBT;
    
    private final ActionListener parentListener;
    
    
    public NewAnnotPanel(ActionListener parentListener){
        this.parentListener = parentListener;
        
        this.nameTF = getTF();
        Container nameComp = getCont(this.nameTF, "Annotation name: ");
        this.inGroupTF = getTF();
        Container inGroupComp = getCont(this.inGroupTF, "Value for elems in group: ");
        this.outGroupTF = getTF();
        Container outGroupComp = getCont(this.outGroupTF, "And not in group: ");
        this.typeCB = getCB();
        Container typeComp = getCont(this.typeCB, "Type of annotation: ");
        this.goBT = getBT();
        
        JLabel main = new JLabel("Add annotation to this group");
        
        setLayout(new GridBagLayout());
        add(main, MyGridBagCons.getGridBagCons(0, 0));
        add(nameComp, MyGridBagCons.getGridBagCons(0,1));
        add(typeComp, MyGridBagCons.getGridBagCons(0,2));
        add(inGroupComp, MyGridBagCons.getGridBagCons(0,3));
        add(outGroupComp, MyGridBagCons.getGridBagCons(0,4));
        add(this.goBT, MyGridBagCons.getGridBagCons(0,5));
        
        Border b = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
        setBorder(b);
    }

    
    private JButton getBT(){
        JButton bt = new JButton("Add Annot");
        bt.setFont(MyFonts.smallFont());
        // Enabled from the start, unlike the edit button in ActionPanel, because validation runs
        // on each click.
        bt.setEnabled(true);
        bt.addActionListener(this);
        
        return bt;
    }
    
    
    private JComboBox getCB(){
        Vector<String> choices = new Vector<String>();
        // EnumSet.allOf iterates in declaration order, so the combo lists one entry per AnnotType
        // in that order; each getXmlDesc string must map back through getAnnotTypeEnumObj.
        for(AnnotType type: EnumSet.allOf(AnnotType.class)){
            choices.add(type.getXmlDesc());
        }
        JComboBox cb = new JComboBox(choices.toArray());
        cb.setFont(MyFonts.smallFont());
        
        return cb;
    }
    
    private Container getCont( Component comp, String name){
        JLabel label = new JLabel(name);
        label.setFont(MyFonts.smallFont());
        Container c = new Container();
        c.setLayout(new GridBagLayout());
        // The label column gets x weight 0 and the input column x weight 1.0, so the input field
        // takes any extra width.
        double[] weightsXY = new double[]{0,0.5};
        c.add(label, MyGridBagCons.getGridBagCons(0, 0, weightsXY));
        weightsXY[0] = 1.0;
        c.add(comp, MyGridBagCons.getGridBagCons(1, 0, weightsXY));
        
        return c;
    }
    
    private JTextField getTF(){
        JTextField tf = new JTextField();
        tf.setEditable(true);
        tf.setFont(MyFonts.smallFont());
        // The preferred width of 40 keeps the fields narrow inside the 260-pixel-wide edit panel.
        tf.setPreferredSize(new Dimension(40,20));
        
        return tf;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(this.goBT)){
            String errMessage = checkInput();
            // An empty message means every check passed.
            if(errMessage.length() > 0){
                inputError(errMessage);
            }else{
                // The source is the ADD_ANNOT constant, so the parent can recognise this event the
                // same way it recognises ActionPanel's events.
                ActionEvent goE = new ActionEvent(EditAction.ADD_ANNOT, ActionEvent.ACTION_FIRST, EditAction.ADD_ANNOT.toString());
                this.parentListener.actionPerformed(goE);
            }
        }
    }
    
    private String checkInput(){
        // Both values are checked first, so an empty field is reported before any problem with the
        // type.
        if(this.inGroupTF.getText() == null || this.inGroupTF.getText().length() <= 0 || this.outGroupTF.getText() == null || this.outGroupTF.getText().length() <= 0){
            return "A value must be entered for elements in the group and elements not in the group";
        }else{
            if(this.typeCB.getSelectedItem() == null){
                return "An annotation type must be selected";
            }else{
                // The selected display string is mapped back to its enum so that its type rules
                // can be checked.
                AnnotType at = AnnotType.getAnnotTypeEnumObj(this.typeCB.getSelectedItem().toString());
                // Numeric types need both values to pass AnnotType.checkNumeric.
                if(at.isNumeric()){
                    if(!AnnotType.checkNumeric(this.inGroupTF.getText()) || !AnnotType.checkNumeric(this.outGroupTF.getText())){
                        return "For numeric annotation types, the values assigned to the elements must be numeric";
                    }
                }
                // Boolean values must be "true" or "false" in any case, so "TRUE" passes and "yes"
                // fails; each field is checked separately with the same message.
                if(at.equals(AnnotType.BOOLEAN)){
                    if(!this.inGroupTF.getText().equalsIgnoreCase("true") && !this.inGroupTF.getText().equalsIgnoreCase("false")){
                        return "For boolean type annotation, values can only be 'true' ot 'false' (case insensitive)";
                    }
                    if(!this.outGroupTF.getText().equalsIgnoreCase("true") && !this.outGroupTF.getText().equalsIgnoreCase("false")){
                        return "For boolean type annotation, values can only be 'true' ot 'false' (case insensitive)";
                    }
                }
                    
                return "";
            }
        }
    }
    
    public void inputError(String error){
        JOptionPane.showMessageDialog(this, error, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Reads the type from the selection at call time, so the caller should read it straight after
     * the ADD_ANNOT event, before the user changes the combo.
     */
    public AnnotType getAnnotType() {
        return AnnotType.getAnnotTypeEnumObj(this.typeCB.getSelectedItem().toString());
    }

    public String getAnnotName() {
        return this.nameTF.getText();
    }
    
    public String getInGroupValue(){
        return this.inGroupTF.getText();
    }
    
    public String getOutGroupValue(){
        return this.outGroupTF.getText();
    }
}

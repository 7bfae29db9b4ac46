/*
 * Lets the user pick an element type, then one of that type's annotations from the
 * AnnotationStore, then, in manual mode, a constraint and a limit. Each combo box reports to this
 * panel, which refills the next box in the chain: an element choice fills the annotation list, and
 * an annotation choice fills the constraint list and enables the limit field. The annotation and
 * constraint boxes also report to the parent listener. The automatic flag decides whether
 * annotations with isMulti true are offered and whether constraints and the limit are used;
 * setAutomatic rebuilds the lists when it changes.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import monkey.AnnotType;
import monkey.AnnotationStore;
import monkey.EdgeAnnotation;
import monkey.NetworkAnnotation;
import monkey.NodeAnnotation;
import monkey.QueryType;

public class AnnotSelectPanel extends JPanel implements ActionListener {
    
    /**
     * Labels to identify the different elements
     */
    private JLabel elemJL, annotJL, constraintJL, limitJL;
    
    /**
     * the element, annotation and constraint combo boxes
     */
    private JComboBox elemCB, annotCB, constraintCB;

    /**
     * The models of the combo boxes
     */
    private DefaultComboBoxModel elemM, annotM, constraintM;

    /**
     * Read each time the annotation list is rebuilt, so a change in the store shows up only on the
     * next rebuild.
     */
    private final AnnotationStore store;

    /**
     * The element model's selection is compared with these strings to decide which annotation map
     * to read.
     */
    public final String NODE_ELEM = "Node Data";
    public final String EDGE_ELEM = "Edge Data";


    /**
     * Enabled only in manual mode after an annotation or constraint choice; cleared whenever it is
     * disabled.
     */
    private JTextField limitTF;
    
    
    
    /**
     * Starts true to match automatic mode; read by the annotation filter and by the annotation and
     * constraint handlers.
     */
    private boolean automatic = true;

    /**
     * Registered only on the annotation and constraint boxes, so element choices are handled here
     * alone.
     */
    private final ActionListener parentListener;



    /**
     * setLists and setLabels must run before the add calls, since they create every box, label and
     * the text field added below.
     */
    public AnnotSelectPanel(AnnotationStore store, ActionListener parentListener) {
        this.parentListener = parentListener;
        this.store = store;
        setLists();
        setLabels();

        setLayout(new GridBagLayout());
        
        add(elemJL, MyGridBagCons.getGridBagCons(0, 0));
        add(elemCB, MyGridBagCons.getGridBagCons(0, 1));
        add(annotJL, MyGridBagCons.getGridBagCons(0, 2));
        add(annotCB, MyGridBagCons.getGridBagCons(0, 3));
        add(constraintJL, MyGridBagCons.getGridBagCons(0, 4));
        add(constraintCB, MyGridBagCons.getGridBagCons(0, 5));
        add(limitJL, MyGridBagCons.getGridBagCons(0, 6));
        add(limitTF, MyGridBagCons.getGridBagCons(0, 7));
        
        Border b = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
        setBorder(b);
    }
    
    
    /**
     * getCB registers this panel on all three boxes; only the annotation and constraint boxes also
     * get the parent listener.
     */
    private void setLists() {
        elemCB = getCB();
        annotCB = getCB();
        annotCB.addActionListener(parentListener);
        constraintCB = getCB();
        constraintCB.addActionListener(parentListener);
        limitTF = getTF();
        
        // The limit field starts empty and disabled.
        setLimitTF(false);
        
        /*---Create Models----*/
            // Elements
        setElemM();
            // Annotations
        annotM = getModel();
            // Constraints
        constraintM = getModel();
        
        /*---set the models on the combo boxes---*/
        elemCB.setModel(elemM);
        annotCB.setModel(annotM);
        constraintCB.setModel(constraintM);
        
    }


    private DefaultComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        return model;
    }

    private void setLabels() {
        /*----Labels----*/
            // the types of elements
        elemJL = new JLabel("Select Element Type:");
        elemJL.setFont(MyFonts.smallFont());
            // The Element Annotatons for automatic
        annotJL = new JLabel("Select Annotation:");
        annotJL.setFont(MyFonts.smallFont());
            // The constraint for manual
        constraintJL = new JLabel("Select Constraint:");
        constraintJL.setFont(MyFonts.smallFont());
        
        limitJL = new JLabel("Enter Limit:");
        limitJL.setFont(MyFonts.smallFont());
    }

    private JTextField getTF() {
        JTextField tf = new JTextField();
        tf.setFont(MyFonts.smallFont());
        return tf;
    }
    /**
     * Not editable, so a selection can only be one of the model's items.
     */
    private JComboBox getCB() {
        JComboBox jcb = new JComboBox();
        jcb.setEditable(false);
        jcb.addActionListener(this);
        jcb.setFont(MyFonts.smallFont());
        return jcb;
    }
    
    private DefaultComboBoxModel getNullModel() {
        DefaultComboBoxModel jcb = new DefaultComboBoxModel();
        return jcb;
    }
    
    

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(elemCB)) {
            actionElem();
        }
        else if (e.getSource().equals(annotCB)) {
            actionAnnot();
        }
        else if (e.getSource().equals(constraintCB)) {
            actionConstraint();
        }
    }

    /**
     * The blank first entry, or no selection, empties the constraint list and disables the limit,
     * leaving the annotation list as it is; any other element rebuilds the annotation list.
     */
    private void actionElem() {
        if (elemCB.getSelectedItem() == null || elemCB.getSelectedItem().equals(" ")) {
            setConstraintM(false);
            setLimitTF(false);
        }
        else {
            setAnnotM();
        }
    }


    /**
     * In automatic mode, or with an empty annotation list, only the limit field is disabled;
     * otherwise the constraint list is refilled for the chosen annotation and the limit opened.
     */
    private void actionAnnot() {
        if (annotCB.getSelectedItem() == null || automatic) {
            setLimitTF(false);
        }
        else {
            setConstraintM(true);
            setLimitTF(true);
        }
        
    }
    
    /**
     * Only in manual mode does a constraint choice enable the limit field.
     */
    private void actionConstraint() {
        if (constraintCB != null && !automatic) {
            setLimitTF(true);
        }
    }
    
    
    

    /**
     * Index 0 is a single space, the blank entry actionElem treats as no element;
     * DefaultComboBoxModel selects it first, so the panel opens with no element chosen.
     */
    private void setElemM() {
        String selection[] = new String[3];
        selection[0] = " ";
        selection[1] = NODE_ELEM;
        selection[2] = EDGE_ELEM;
        elemM = new DefaultComboBoxModel(selection);
    }

    /**
     * Empties the constraints and annotations, then refills from the store map for the selected
     * element. In automatic mode entries with isMulti true are skipped, in manual mode all are
     * added. The annotation objects themselves are added, which setConstraintM later casts to
     * NetworkAnnotation. With the blank element neither branch matches and the list stays empty;
     * order follows HashMap iteration.
     */
    private void setAnnotM() {
        setConstraintM(false);
        annotM.removeAllElements();
        if (elemCB.getSelectedItem().toString().equals(NODE_ELEM)) {
            HashMap<String, NodeAnnotation> na = store.getNodeAnnots();
            for (Map.Entry<String, NodeAnnotation> entry : na.entrySet()) {
                NodeAnnotation value = entry.getValue();
                if (automatic && !value.isMulti()) {
                    annotM.addElement(value);
                }
                else if (!automatic) {
                    annotM.addElement(value);
                }
            }
        }
        else if (elemCB.getSelectedItem().toString().equals(EDGE_ELEM)) {
            HashMap<String, EdgeAnnotation> ea = store.getEdgeAnnots();
            for (Map.Entry<String, EdgeAnnotation> entry : ea.entrySet()) {
                EdgeAnnotation value = entry.getValue();
                if (automatic && !value.isMulti()) {
                    annotM.addElement(value);
                }
                if (!automatic) {
                    annotM.addElement(value);
                }

            }
        }
    }
    
    /**
     * false just empties the list. true refills it only when an annotation is selected, adding the
     * combo description of each QueryType in the annotation type's set; node and edge branches do
     * the same, and with the blank element neither runs, so the list ends empty.
     */
    private void setConstraintM(boolean addStuff) {
        if (!addStuff) 
            constraintM.removeAllElements();
        else {
            if (annotCB.getSelectedItem() != null){
                constraintM.removeAllElements();
                
                NetworkAnnotation na = (NetworkAnnotation) annotM.getSelectedItem();
                
                if (elemM.getSelectedItem().equals(NODE_ELEM)) {
                    AnnotType type = na.getType();
                    for (QueryType qt : type.getQueryTypeEnumSet()) {
                        constraintM.addElement(qt.getComboDesc());
                    }
                }

                else if (elemM.getSelectedItem().equals(EDGE_ELEM)) {
                    AnnotType type = na.getType();
                    for (QueryType qt : type.getQueryTypeEnumSet()) {
                        constraintM.addElement(qt.getComboDesc());
                    }
                }

            }
         
            
        }
        
        
    }
    
    /**
     * true enables editing but keeps any typed text; false clears the text before disabling, so a
     * disabled field never holds an old limit.
     */
    private void setLimitTF(boolean notNull) {
        if (notNull) {
            limitTF.setEnabled(true);
            limitTF.setEditable(true);
        }
        else {
            limitTF.setText("");
            limitTF.setEnabled(false);
            limitTF.setEditable(false);
        }
    }

    public JLabel getLimitJL() {
        return limitJL;
    }

    public JComboBox getElemCB() {
        return elemCB;
    }

    public JComboBox getAnnotCB() {
        return annotCB;
    }

    public JComboBox getConstraintCB() {
        return constraintCB;
    }

    public JTextField getLimitTF() {
        return limitTF;
    }

    /**
     * The flag is stored first because setAnnotM reads it to filter annotations for the new mode.
     * In manual mode the constraint list is then refilled from the annotation selected after the
     * rebuild, if any, and the limit field opened.
     */
    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
        if (automatic) {
            setAnnotM();
            setConstraintM(false);
            setLimitTF(false);
        }
        else {
            setAnnotM();
            setConstraintM(true);
            setLimitTF(true);
        }
    }
    
    
}

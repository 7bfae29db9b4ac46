/*
 * Holds the Add and Delete buttons of the query builder, both created disabled and wired to the
 * listener passed in; the owner turns them on through the setters or by enabling the returned
 * buttons.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class AddDeleteButtons extends JPanel {
    /**
     * Add Button: inits in a disabled state
     */
    private final JButton addBut;
   
    /**
     * Delete button: inits in a disabled state
     */
    private final JButton delBut;
    
    
    
    public AddDeleteButtons(ActionListener listener) {
        
        addBut = getBut("Add", listener, false);
        delBut = getBut("Delete", listener, false);
        
        add(addBut, MyGridBagCons.getGridBagCons(0,0));
        add(delBut, MyGridBagCons.getGridBagCons(1,0));
    }
    
    
    /**
     * Every press goes to the constructor's listener with the button itself as the event source.
     */
    private JButton getBut(String name, ActionListener listener, boolean enabled) {
        JButton b = new JButton(name);
        b.setEnabled(enabled);
        b.addActionListener(listener);
        return b;
    }
    
    
    public void setEnabledAddBut(boolean b) {
        addBut.setEnabled(b);
    }
    
    public void setEnabledDelBut(boolean b) {
        delBut.setEnabled(b);
    }


    public JButton getAddBut() {
        return addBut;
    }

    public JButton getDelBut() {
        return delBut;
    }
}

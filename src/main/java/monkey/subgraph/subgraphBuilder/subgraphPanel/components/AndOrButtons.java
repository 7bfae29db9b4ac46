package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * And, Or and bracket buttons used to join query terms. All four start disabled until
 * SubgraphPanel.panelAllows enables them.
 */
public class AndOrButtons extends JPanel {
    
    
    /**
     * <b>And</b> button: inits in a disabled state.
     */
    private final JButton andBut;
   
    /**
     * <b>Or</b> button: inits in a disabled state
     */
    private final JButton orBut;
    
    /**
     * <b>Open Bracket </b> button: inits in a disabled state.
     * This is an opening bracket to allow nesting of queries. It should be 
     * used in conjunction with a close bracket button.
     */
    private final JButton openBracketBut;
    
    
    /**
     * <b>Close Bracket</b> button: inits in a disabled state. 
     * This is an closing bracket to allow nesting of queries. It should be 
     * used in conjunction with an open bracket button.
     */
    private final JButton closeBracketBut;
    
    private final JLabel mainLabel = new JLabel("Some useful separaters:\n");
    
    
   
    public AndOrButtons(ActionListener listener) {
        mainLabel.setFont(MyFonts.smallFont());
        andBut = getBut("And", listener);
        orBut = getBut("Or ", listener);
        openBracketBut = getBut(" ( ", listener);
        closeBracketBut = getBut(" ) ", listener);
        Container buttons = new Container();
        // One column; the add order below sets the top-to-bottom order.
        buttons.setLayout(new GridLayout(4,1));
        
        buttons.add(andBut);
        buttons.add(orBut);
        buttons.add(openBracketBut);
        buttons.add(closeBracketBut);
        
        setLayout(new GridBagLayout());
        Insets insets = new Insets(3,3,3,0);

        add(mainLabel, MyGridBagCons.getGridBagCons(0,0, insets));

        add(buttons, MyGridBagCons.getGridBagCons(0, 1));
        
        
        Border b = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
        setBorder(b);
    }
    
    @Override
    public void setEnabled(boolean b) {
        andBut.setEnabled(b);
        orBut.setEnabled(b);
        openBracketBut.setEnabled(b);
        closeBracketBut.setEnabled(b);
    } 

    public JButton getAndBut() {
        return andBut;
    }

    public JButton getOrBut() {
        return orBut;
    }

    public JButton getOpenBracketBut() {
        return openBracketBut;
    }

    public JButton getCloseBracketBut() {
        return closeBracketBut;
    }

    private JButton getBut(String name, ActionListener listener) {
        JButton b = new JButton(name);
        // Every button starts disabled regardless of caller.
        b.setEnabled(false);
        b.addActionListener(listener);
        b.setFont(MyFonts.smallFont());
        return b;
    }
}

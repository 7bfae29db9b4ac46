package monkey.subgraph.subgraphEdit.editPanel.components;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import monkey.ProgressBarPanel;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyFonts;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;

/**
 * This panel is to show results of statistical tests. The table might
 * be large, so will need a scrollpane
 * 
 *
 */
public class StatResultsPanel extends JPanel implements ActionListener{
 
    private final JTable resultsTable;
    
    private final ProgressBarPanel prog;
    
    private final JButton closeBT;
    
    /**
     * Must be set through addIvListener before ready() is called or Close is clicked, since both
     * call it directly.
     */
    private ActionListener ivListener;
    
    public StatResultsPanel(){
        super();
        this.resultsTable = new JTable();
        this.resultsTable.setFont(MyFonts.smallFont());
        // Disabled so results cannot be edited.
        this.resultsTable.setEnabled(false);
        this.closeBT = getCloseBT();
        this.prog = new ProgressBarPanel();
        
        //----------------------------------------------------------------------------
        // need to hold the table in a scrollpane
        //----------------------------------------------------------------------------
        JScrollPane jsp = new JScrollPane(this.resultsTable);
        jsp.setMinimumSize(new Dimension(300,300));
        
        //----------------------------------------------------------------------------
        // set up this component
        //----------------------------------------------------------------------------
        setLayout(new GridBagLayout());
        // The table gets 0.9 of the vertical weight and the Close row 0.1.
        double[] weightsXY = new double[]{0.5,0.9};
        add(jsp, MyGridBagCons.getGridBagCons(0, 0, weightsXY));
        
        JPanel jp = new JPanel();
        jp.add(this.closeBT, MyGridBagCons.getGridBagCons(0, 0,0));
        weightsXY[1] = 0.1;
        add (jp, MyGridBagCons.getGridBagCons(0,1, weightsXY));
        
        // The indeterminate progress runs from construction until ready().
        this.prog.startInDeterminateProgress();
        
        setPreferredSize(new Dimension(400,350));
        validateTree();
        setVisible(true);
    }
    
    private JButton getCloseBT(){
        JButton sb = new JButton("Close");
        sb.addActionListener(this);
        
        return sb;
    }
    
    public void addIvListener(ActionListener listener){
        this.ivListener = listener;
    }
    
    /**
     * Called once results are computed. It stops the progress, replaces the table model with the
     * data rows under columnNames, then notifies the listener with command "ready". Each call
     * replaces the previous results.
     */
    public void ready(Object[] columnNames, Object[][] data){
        this.prog.endInDeterminateProgress();
        DefaultTableModel model = new DefaultTableModel();
        model.setDataVector(data, columnNames);
        this.resultsTable.setModel(model);
        this.resultsTable.getTableHeader().resizeAndRepaint();
        
        validateTree();
        repaint();
        
        this.ivListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "ready"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Close sends command "close" with this panel as source; removing the panel is left to the
        // listener.
        if(e.getSource().equals(this.closeBT)){
            // tell the listener this panel should be closed
            this.ivListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "close"));
        }
    }
}

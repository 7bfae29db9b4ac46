/*
 * Shows a read-only results table with Save and Close buttons, and starts an indeterminate
 * progress indicator when built. The owner registers one listener with addIvListener and later
 * calls ready with column names and rows; ready replaces the table model and sends that listener
 * the action command "ready", and Close sends it "close". Save writes the current table as
 * tab-separated text, one header line and then one line per row. The listener must be registered
 * before ready is called or Close is pressed, because both call it directly.
 */
package monkey.subgraph.subgraphEdit.editPanel.components;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import meldeRex.guiComponents.ProgressBarPanel;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyFonts;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;

public class StatResultsPanel extends JPanel implements ActionListener{

    private final JTable resultsTable = new JTable();
    private final ProgressBarPanel prog;
    private final JButton saveBT,closeBT;
    private ActionListener ivListener;

    public StatResultsPanel(){
        resultsTable.setFont(MyFonts.smallFont());
        // Disabling the table keeps users from editing or selecting cells; it only displays what
        // ready supplies.
        resultsTable.setEnabled(false);
        saveBT = getSaveBT();
        closeBT = getCloseBT();
        prog = new ProgressBarPanel();
        JScrollPane jsp = new JScrollPane(resultsTable);
        jsp.setMinimumSize(new Dimension(300, 300));
        this.setLayout(new GridBagLayout());
        double[] weightsXY = new double[]{0.5, 0.9};
        this.add(jsp, MyGridBagCons.getGridBagCons(0, 0, weightsXY));

        JPanel jp = new JPanel();
        jp.add(saveBT, MyGridBagCons.getGridBagCons(0, 0, 0));
        jp.add(closeBT, MyGridBagCons.getGridBagCons(1, 0, 0));
        weightsXY[1] = 0.1;
        this.add(jp, MyGridBagCons.getGridBagCons(0, 1, weightsXY));
        // The indeterminate progress started here runs until ready calls endInDeterminateProgress.
        prog.startInDeterminateProgress();
        this.setPreferredSize(new Dimension(400,350));
        this.validate();
        this.setVisible(true);
    }

    private JButton getSaveBT() {
        JButton sb = new JButton("Save");
        sb.addActionListener(this);
        return sb;
    }

    private JButton getCloseBT() {
        JButton sb = new JButton("Close");
        sb.addActionListener(this);
        return sb;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addIvListener(ActionListener listener) {
        ivListener = listener;
    }

    /**
     * Each inner array of data is one row whose cells line up with columnNames by index. A fresh
     * DefaultTableModel replaces the old one instead of being appended to.
     */
    public void ready(Object[] columnNames,Object[][] data){
        prog.endInDeterminateProgress();
        DefaultTableModel model = new DefaultTableModel();
        model.setDataVector(data,columnNames);
        resultsTable.setModel(model);
        // The header is resized and repainted so the new column names show.
        resultsTable.getTableHeader().resizeAndRepaint();
        validate();
        repaint();
        ivListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"ready"));
    }

    /**
     * Writes only after the user approves the dialog; an IOException is printed and the file may
     * be left partly written.
     */
    private void saveCurrentTable() {
        JFileChooser fc = new JFileChooser();
        File file = new File("*/table.txt");
        fc.setSelectedFile(file);
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int returnVal = fc.showSaveDialog(StatResultsPanel.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                FileWriter fileWriter = new FileWriter(fc.getSelectedFile());
                BufferedWriter buffWriter = new BufferedWriter(fileWriter);
                buffWriter.append(getTableString());
                buffWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds tab-separated text with no trailing newline. For example, columns "id" and "p" with
     * one row (3, 0.01) give "id\tp\n3\t0.01".
     */
    private String getTableString(){
        StringBuffer out = new StringBuffer();
        int columns = resultsTable.getColumnCount();
        for(int c=0;c<columns;c++){
            if(c==0)out.append(resultsTable.getColumnName(c));
            else out.append("\t"+resultsTable.getColumnName(c));
        }
        int rows = resultsTable.getRowCount();
        for(int r=0;r<rows;r++){
            out.append("\n");
            for(int c=0;c<columns;c++){
                if(c==0)out.append(removeLineSep(resultsTable.getValueAt(r,c).toString()));
                else out.append("\t"+removeLineSep(resultsTable.getValueAt(r,c).toString()));
            }
        }
        return out.toString();
    }

    /**
     * Only the exact platform line.separator string is removed, so on a platform using "\r\n" a
     * lone "\n" inside a cell stays and would split that row.
     */
    private String removeLineSep(String s){
        String separator = System.getProperty("line.separator");
        s = s.replace(separator,"");
        return s;
    }

    /**
     * Buttons are told apart by comparing the event source, and events from any other source are
     * ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(saveBT)){
            saveCurrentTable();
        }else if(e.getSource().equals(closeBT)){
            ivListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"close"));
        }
    }
}

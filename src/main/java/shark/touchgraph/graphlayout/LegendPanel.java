/*
 * Keeps the colors of a graph's node groups and edge groups and builds a two-column legend table,
 * made of a color icon and the group name, inside a scroll pane. Colors live in two layers: lData
 * holds the colors in current use, while nodeColMemory and edgeColMemory remember every color
 * handed out or chosen, so clear() drops the current colors but the next lookup restores
 * remembered ones. Groups are set through setGraph or the setters, and updateLegendPanel then
 * rebuilds the icons and creates a new scrollPane, which holders must fetch again. Pressing a
 * legend row opens a ColorPicker; when it closes with a color, the group's color is stored, the
 * legend rebuilt and the ChangeListener told.
 */
package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import jungle.graph.Graph;

import monkey.KeysAndTags;

import shark.touchgraph.ColorPicker;
import shark.touchgraph.ColorUtils;

/**
 * class to store summary information
 * of modifications to a TGPanel
 * (color of node and edge groups)
 *
 */

public class LegendPanel{

    /**
     * restore(LegendData) swaps this whole object, so every color lookup follows whichever
     * LegendData was set last.
     */
    public LegendData lData;//color repository for all nodes of a group and all edges of a group
    /**
     * Icons are keyed by group name and overwritten for each group on every updateLegendPanel.
     */
    private final HashMap<String, NodeIcon> nodeIconMap = new HashMap<String, NodeIcon>();
    private final HashMap<String, EdgeIcon> edgeIconMap = new HashMap<String, EdgeIcon>();
    /**
     * These tables outlive clear(), and their size is the index from which the next new color is
     * made.
     */
    private final Hashtable<String, Color> nodeColMemory = new Hashtable<String, Color>();//for storing user preferences
    private final Hashtable<String, Color> edgeColMemory = new Hashtable<String, Color>();
    /**
     * Replaced by a new scroll pane on every updateLegendPanel and null until the first one.
     */
    public JScrollPane scrollPane;//the main panel where the legend is drawn

    /**
     * Installs a saved color state and rebuilds the legend from its groups and colors.
     */
    public void restore(LegendData ld){
        lData=ld;
        updateLegendPanel();
    }

    public void restore(){
        updateLegendPanel();
    }

    /**
     * Looks in the current colors first, then in memory, copying a remembered color back into
     * lData. Otherwise it makes a new color from the memory size: with 2 remembered groups, an
     * unseen id gets ColorUtils.getKinemage(2) and is stored in both tables, so the next call
     * returns it from lData. Colors chosen by the user also count toward that size.
     */
    public Color getNodeColor(String id){
        if(lData.nodeColsHash.get(id)!=null) {
            return lData.nodeColsHash.get(id);
        }
        if (nodeColMemory.get(id) != null) {
            lData.nodeColsHash.put(id,nodeColMemory.get(id));
            return nodeColMemory.get(id);
        }
        int x = nodeColMemory.size();
        String k = ColorUtils.getKinemage(x);
        Color c = ColorUtils.getColorForKinemage(k);
        nodeColMemory.put(id,c);
        lData.nodeColsHash.put(id,c);
        return c;
    }

    /**
     * Same two-layer lookup as getNodeColor, but new colors come from ColorUtils.getEdgeCol,
     * indexed by the edge memory size.
     */
    public Color getEdgeColor(String id) {
        if (lData.edgeColsHash.get(id) != null) {
            return lData.edgeColsHash.get(id);
        }
        if (edgeColMemory.get(id) != null) {
            lData.edgeColsHash.put(id, edgeColMemory.get(id));
            return edgeColMemory.get(id);
        }
        int x = edgeColMemory.size();
        Color c = ColorUtils.getEdgeCol(x);
        edgeColMemory.put(id, c);
        lData.edgeColsHash.put(id, c);
        return c;
    }

    /**
     * Writing both layers makes the user's choice survive clear() and win over a newly generated
     * color.
     */
    public void setNodeGroupColor(String id,Color c){
        nodeColMemory.put(id,c);
        lData.nodeColsHash.put(id,c);
    }

    public void setEdgeGroupColor(String id,Color c){
        edgeColMemory.put(id,c);
        lData.edgeColsHash.put(id,c);
    }

    //the text color for labels
    public void setTextColor(Color c){lData.textcolor = c;}
    public Color getTextColor(){return lData.textcolor;}
    /**
     * Black becomes white and any other color becomes black, then the change listener is told so
     * labels can be redrawn.
     */
    public void toggleTextColor(){
        Color c = lData.textcolor;
        if (c.equals(Color.black)) {
            lData.textcolor = Color.white;
        } else {
            lData.textcolor = Color.black;
        }
        listener.stateChanged(new ChangeEvent(this));
    }

    /**
     * Group names are sorted, strings in lexicographic order so "10" comes before "2", and colors
     * are fetched in that order, so new groups get generated colors by sorted position. Group "0"
     * still gets a color and icon but has no row in the legend.
     */
    public void updateLegendPanel() {
        Object[] ngroups = lData.nodegroups.toArray();
        Arrays.sort(ngroups);
        Object[] egroups = lData.edgegroups.toArray();
        Arrays.sort(egroups);
        if (ngroups.length > 0) {
            for (int i=0; i<ngroups.length; i++) {
                Color col = getNodeColor(ngroups[i].toString());
                nodeIconMap.put(ngroups[i].toString(), new NodeIcon(col));
            }
        }
        if (egroups.length > 0) {
            for (int i=0; i<egroups.length; i++) {
                Color col = getEdgeColor(egroups[i].toString());
                edgeIconMap.put(egroups[i].toString(), new EdgeIcon(col));
            }
        }

        HashMap<String, Color> textLabels = new HashMap<String, Color>();
        ArrayList<Object[]> labels = new ArrayList<Object[]>();
        for(int i=0; i<ngroups.length; i++){//add an entry for each nodegroup
            if(!ngroups[i].equals("0")) {
                labels.add(new Object[]{nodeIconMap.get(ngroups[i]), ngroups[i]});
            }
        }
        // egroups has the same length as lData.edgegroups, so this walks the sorted names.
        for(int i=0; i<lData.edgegroups.size(); i++){//add an entry for each edgegroup
            if(!egroups[i].equals("0")) {
                labels.add(new Object[]{edgeIconMap.get(egroups[i]), egroups[i]});
            }
        }
        // JTable's constructor needs a two-dimensional array, so the row list is copied into one.
        Object[][] tablist = new Object[labels.size()][2];
        int c=0;
        for(Iterator i = labels.iterator(); i.hasNext();){
            Object[] x = (Object[])i.next();
            tablist[c][0]=x[0];
            tablist[c][1]=x[1];
            c++;
        }

        JTable table = new JTable(tablist,new String[]{"","legend"});
        table.addMouseListener(new TableListener(table));
        // Column 0 holds only the icon and is held to 20 pixels; column 1 takes the spare width.
        table.getColumnModel().getColumn(0).setWidth(20);
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        // Without this renderer the icon column would show the icons' text form; see
        // MyCellRenderer.
        MyCellRenderer renderer = new MyCellRenderer();
        renderer.setHorizontalAlignment(MyCellRenderer.LEFT);
        table.setDefaultRenderer(Object.class,renderer);
        table.setShowVerticalLines(false);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setEnabled(false);
        table.removeEditor();

        table.doLayout();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.setTableHeader(new JTableHeader());
        // No horizontal scrollbar: the preferred width of 220 fixes the width, and the preferred
        // height of 0 leaves the height to the surrounding layout.
        scrollPane = new JScrollPane(table,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setMinimumSize(new Dimension(0,0));
        scrollPane.setPreferredSize(new Dimension(220,0));
        scrollPane.repaint();


    }

    /**
     * Cells hold either an icon or a group name, so an icon is drawn without text and anything
     * else is cast to String and drawn without an icon.
     */
    private class MyCellRenderer extends DefaultTableCellRenderer {
        @Override
        public void setValue(Object val){
            if(val instanceof Icon){
                setIcon((Icon)val);
                setText(null);
            }else{
                setText((String)val);
                setIcon(null);
            }
        }
    }

    /**
     * Starts with an empty LegendData; groups arrive later through setGraph or the setters.
     */
    public LegendPanel() {
        lData = new LegendData();

    }

    /**
     * These setters do not rebuild the legend; call restore() or updateLegendPanel afterwards.
     */
    public void setNodeGroups(ArrayList<String> nodeGroups) {
        lData.nodegroups = nodeGroups;
    }

    public void setEdgeGroups(ArrayList<String> edgeGroups) {
        lData.edgegroups = edgeGroups;
    }

    /**
     * Reads the group lists from the graph under the KeysAndTags group keys, casts them to lists
     * of strings, and rebuilds the legend.
     */
    public void setGraph(Graph g){
        lData.nodegroups = (ArrayList<String>)g.get(KeysAndTags.NODE_GROUP);
        lData.edgegroups = (ArrayList<String>)g.get(KeysAndTags.EDGE_GROUP);
        updateLegendPanel();
    }

    /**
     * Only the current colors are dropped; the color memories give groups back their old colors on
     * the next lookup.
     */
    public void clear(){
        lData.nodeColsHash.clear();
        lData.edgeColsHash.clear();
    }

    /**
     * Holds a single listener, told after a text-color toggle and after a color is picked.
     */
    ChangeListener listener = null;
    public void addChangeListener(ChangeListener l){
        listener = l;
    }

    /**
     * Empties both memories so generated colors start again from index 0; together with clear(),
     * every group gets a new color on the next rebuild.
     */
    public void resetColorMemory(){
        nodeColMemory.clear();
        edgeColMemory.clear();
    }


    private class TableListener implements MouseListener{

        JTable table;

        public TableListener(JTable t){
            table = t;
        }

        public void mouseClicked(MouseEvent mouseEvent) {}

        /**
         * The pressed row's name comes from column 1, and an EdgeIcon in column 0 marks an edge
         * group, which picks the edge color table. The picker starts with the group's current
         * color and opens 150 pixels right of and 50 below the press point.
         */
        public void mousePressed(MouseEvent mouseEvent) {
            Point loc = mouseEvent.getPoint();
            int i = table.rowAtPoint(loc);
            String label = (String)table.getValueAt(i,1);
            boolean forEdge = false;
            Color color;
            if(table.getValueAt(i,0).getClass().equals(EdgeIcon.class)){
                forEdge = true;
                color = lData.edgeColsHash.get(label);
            }else{
                color = lData.nodeColsHash.get(label);
            }
            ColorPicker cp = new ColorPicker(color,label);
            loc.x += 150;
            loc.y += 50;
            cp.setLocation(loc);
            cp.addWindowListener(new PickerListener(cp,label,forEdge));
            cp.setVisible(true);
        }

        public void mouseReleased(MouseEvent mouseEvent) {}

        public void mouseEntered(MouseEvent mouseEvent) {}

        public void mouseExited(MouseEvent mouseEvent) {}

    }


    /**
     * Carries the row's label and kind so that windowClosed knows which color table to update once
     * the picker closes.
     */
    private class PickerListener implements WindowListener{
        ColorPicker picker;
        String label;
        boolean forEdge;

        public PickerListener(ColorPicker cp,String lab,boolean forEdge){
            picker = cp;
            label = lab;
            this.forEdge = forEdge;
        }

        public void windowOpened(WindowEvent windowEvent) { }

        public void windowClosing(WindowEvent windowEvent) { }

        /**
         * A null outputColor leaves everything unchanged. The label "Text" sets the label text
         * color instead of a group color. After any change the legend is rebuilt and the change
         * listener is told.
         */
        public void windowClosed(WindowEvent windowEvent) {

            Color output = picker.outputColor;
            if(output!=null){
                if(!label.equals("Text")){
                    if (forEdge) {
                        setEdgeGroupColor(label, output);
                    } else {
                        setNodeGroupColor(label, output);
                    }
                } else {
                    setTextColor(output);
                }
                updateLegendPanel();
                listener.stateChanged(new ChangeEvent(LegendPanel.this));
            }
        }

        public void windowIconified(WindowEvent windowEvent) { }

        public void windowDeiconified(WindowEvent windowEvent) { }

        public void windowActivated(WindowEvent windowEvent) { }

        public void windowDeactivated(WindowEvent windowEvent) { }

    }


}

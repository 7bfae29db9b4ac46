package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * What the legend shows: the node and edge groups, the colour of each, and the label text colour.
 */
public class LegendData implements Serializable {

    public HashMap<String, Color> nodeColsHash = new HashMap<String, Color>();
    public HashMap<String, Color> edgeColsHash = new HashMap<String, Color>();
    public Color textcolor = Color.black;
    public ArrayList<String> nodegroups = new ArrayList<String>();
    public ArrayList<String> edgegroups = new ArrayList<String>();

    public ArrayList<String> getNodegroups() {
        return nodegroups;
    }

    public ArrayList<String> getEdgegroups() {
        return edgegroups;
    }

    /**
     * Every group's colour, node and edge groups together, as written to an XGMML file.
     */
    public Hashtable<String, Color> getGroupCols() {
        Hashtable<String, Color> cols = new Hashtable<String, Color>(edgeColsHash);
        cols.putAll(nodeColsHash);
        return cols;
    }
}

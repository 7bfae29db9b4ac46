/*
 * Builds the edit panel for one named group of a graph by stacking optional sub-panels (stats,
 * stat selection, edit actions, new annotation) above a Close button. The constructor only stores
 * its arguments; nothing is built until runSubgraphEditPanel, and setActionListener must come
 * first because child panels and the Close button receive whatever listener is set at build time.
 * Group membership depends on inputType: 4 takes nodes whose node colour-group value equals the
 * group name plus every edge touching them, 5 takes edges whose edge colour-group value matches
 * plus their end nodes, and any other value takes the whole graph. The config decides which
 * sub-panels appear, and the default config shows every one.
 */
package monkey.subgraph.subgraphEdit.editPanel;

import config.Config;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.EdgeList;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

import monkey.AnnotationStore;
import monkey.KeysAndTags;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;
import monkey.subgraph.subgraphEdit.editPanel.components.ActionPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.NewAnnotPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.StatPanel;
import monkey.subgraph.subgraphEdit.editPanel.components.StatSelectPanel;

public class SubgraphEditPanel extends JPanel {

    /**
     * Each sub-panel field stays null unless runSubgraphEditPanel added that panel.
     */
    private StatPanel statPanel;
    /**
     * Also stays null when inputType is 6, so getStatResultsPanel needs this panel to have been
     * added.
     */
    private StatSelectPanel fisherPanel;
    private ActionPanel actionPanel;
    private NewAnnotPanel newAnnotPanel;
    private JButton close;
    // -------------------------
    // to allow stats and action to be
    // done
    private final Graph graph;
    private final String groupName;
    /**
     * Selects how group membership is computed: 4 for a node colour group, 5 for an edge colour
     * group, anything else for the whole graph.
     */
    private final int inputType;
    /**
     * Filled by runSubgraphEditPanel before any sub-panel is built, because the stats panels read
     * them in their constructors.
     */
    private NodeList nodesOfGroup;
    private EdgeList edgesOfGroup;
    // ---------------------------------
    // to allow annotations to be added
    // ---------------------------------
    private final AnnotationStore store;
    //---------------------------------
    // the parent listener
    //---------------------------------
    private ActionListener parentListener;
    //--------------------------------
    // for determining which panels should be
    // displayed
    private final Config config;

    public SubgraphEditPanel(Graph graph, String groupName, int inputType, AnnotationStore store, Config config) {
        this.store = store;
        this.graph = graph;
        this.groupName = groupName;
        this.inputType = inputType;
        this.config = config;
    }
    
    /**
     * Call before runSubgraphEditPanel, because the listener is handed out to the sub-panels and
     * the Close button while they are built.
     */
    public void setActionListener(ActionListener listener){
        this.parentListener = listener;
    }

    /**
     * Valid only after runSubgraphEditPanel has added the stat selection panel.
     */
    public JPanel getStatResultsPanel(){
        return fisherPanel.getResultsPanel();
    }
    
    public void runSubgraphEditPanel() {
        // -----------------------
        // want various components of the node/edgelist based on type
        this.nodesOfGroup = getNodesOfGroup();
        // For inputType 5, getNodesOfGroup has already scanned the edges itself, and for 4 this
        // call scans the nodes again, so each build walks the graph twice.
        this.edgesOfGroup = getEdgesOfGroup();
        // ---------------------------------
        
        String title = "Subgroup: " + this.groupName;

        //---------------------------------
        // the components
        //---------------------------------
        Container c = this;
        c.setLayout(new GridBagLayout());
        c.add(new JLabel(title), MyGridBagCons.getGridBagCons(0, 0));
        //---------------------------------
        // the config determines which of the
        // following panels are displayed
        //---------------------------------
        int i = 1;
        // i is the next free grid row, taken and then bumped by each added panel so that hidden
        // panels leave no gaps; for example, with only the stats panel off, the rows are fisher 1,
        // actions 2, annotation 3 and Close 4.
        if(addStatPanel()){
            statPanel = getStatPanel();
            c.add(statPanel, MyGridBagCons.getGridBagCons(0, i));
            i++;
        }
        // An inputType of 6 never gets this panel, whatever the config says.
        if( addFisherPanel() && this.inputType != 6){
            fisherPanel = getFisherPanel();
            c.add(fisherPanel, MyGridBagCons.getGridBagCons(0, i));
            i++;
        }
        if(addActionPanel()){
            actionPanel = getActionPanel();
            // Renaming is offered only for colour groups (types 4 and 5), because their names come
            // from the colour-group maps.
            if(inputType == 4 || inputType == 5){
                actionPanel.setRenameEnabled(true);
            }else{
                actionPanel.setRenameEnabled(false);
            }
            c.add(actionPanel, MyGridBagCons.getGridBagCons(0, i));
            i++;
        }
        if(addNewAnnotPanel()){
            newAnnotPanel = getNAP();
            c.add(newAnnotPanel, MyGridBagCons.getGridBagCons(0, i));
            i++;
        }
        close = new JButton("Close");
        // Close events go straight to the parent, which can tell them apart through getClose.
        close.addActionListener(this.parentListener);
        c.add(close, MyGridBagCons.getGridBagCons(0, i));
        Dimension d = new Dimension();
        d.setSize(260, 800);
        this.setMinimumSize(d);
        this.setVisible(true);
    }
    
    private NewAnnotPanel getNAP(){
        NewAnnotPanel nap = new NewAnnotPanel(this.parentListener);
        return nap;
    }

    private ActionPanel getActionPanel() {
        ActionPanel ap = new ActionPanel(this.parentListener);
        return ap;
    }

    

    private StatSelectPanel getFisherPanel() {
        StatSelectPanel fp = new StatSelectPanel(this.store,  this.nodesOfGroup, this.edgesOfGroup, this.graph, this.inputType, this.groupName, 
                this.parentListener);
        return fp;
    }

    private StatPanel getStatPanel() {
        StatPanel sp = new StatPanel(this.nodesOfGroup, this.edgesOfGroup);
        return sp;
    }

    public NewAnnotPanel getNewAnnotPanel() {
        return newAnnotPanel;
    }
    
    //-----------------------------------------------
    // methods to get node or edge list of group
    //-----------------------------------------------
    private NodeList getNodesOfGroup(){
        // For type 5 the nodes are the endpoints of the group's edges; the contains checks keep
        // each node once even when several group edges share it.
        NodeList nl = new NodeList();
        if(this.inputType == 5){
            // need to get edges of group, then get source/target
            EdgeList el = getEdgesOfGroup();
            EdgeCursor ec = el.cursor();
            while(ec.ok()){
                Edge e = ec.edge();
                if(!nl.contains(e.source())){
                    nl.addNode(e.source());
                }
                if(!nl.contains(e.target())){
                    nl.addNode(e.target());
                }
                ec.next();
            }
            return nl;
        }else if(this.inputType == 4){
            NodeCursor nc = this.graph.nodes();
            while(nc.ok()){
                Node n = nc.node();
                // A node joins the group when its entry in the node colour-group map equals the
                // group name.
                if(this.graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).get(n).equals(this.groupName)){
                    nl.addNode(n);
                }
                nc.next();
            }
            return nl;
        }else{
            // all other group types use the whole node list of the graph
            return this.graph.getNodeList();
        }
    }
    
    /**
     * For type 4, every edge touching a group node is included, even one whose other end lies
     * outside the group; the contains check stops an edge with both ends in the group from being
     * added twice.
     */
    private EdgeList getEdgesOfGroup(){
        EdgeList el = new EdgeList();
        if(this.inputType == 4){
            NodeList nl = getNodesOfGroup();
            NodeCursor nc = nl.cursor();
            while(nc.ok()){
                Node n = nc.node();
                EdgeCursor ec = n.edges();
                while(ec.ok()){
                    if(!el.contains(ec.edge())){
                        el.addEdge(ec.edge());
                    }
                    ec.next();
                }
                nc.next();
            }
        }else if(this.inputType == 5){
            EdgeCursor ec = this.graph.edges();
            while(ec.ok()){
                Edge e = ec.edge();
                // An edge joins the group when its entry in the edge colour-group map equals the
                // group name.
                if(this.graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).get(e).equals(this.groupName)){
                    el.addEdge(e);
                }
                ec.next();
            }
        }else{
            // Returns the graph's own edge list, not a filtered copy built here.
            return this.graph.getEdgeList();
        }
        return el;
    }
    //-------------------------------------------------
    // method that determine which components should be in
    // the panel
    //-------------------------------------------------
    private boolean addStatPanel(){
        // With the default config every panel is shown; otherwise the matching menu-config flag
        // decides.
        if(!this.config.isDefaultConfig()){
            if(this.config.getMenuConfig().enableSgStats()){
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }
    
    private boolean addFisherPanel(){
        if(!this.config.isDefaultConfig()){
            if(this.config.getMenuConfig().enableSgFishers()){
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }
    
    private boolean addNewAnnotPanel(){
        if(!this.config.isDefaultConfig()){
            if(this.config.getMenuConfig().enableSgCreateAnnot()){
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }
    
    private boolean addActionsPanel(){
        if(!this.config.isDefaultConfig()){
            if(this.config.getMenuConfig().enableSgEdits()){
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }
    
    private boolean addActionPanel(){
        if(!this.config.isDefaultConfig()){
            if(this.config.getMenuConfig().enableSgEdits()){
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }
    
    /**
     * Returns null until runSubgraphEditPanel has run.
     */
    public JButton getClose(){
        return this.close;
    }
}

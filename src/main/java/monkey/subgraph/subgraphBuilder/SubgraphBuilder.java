package monkey.subgraph.subgraphBuilder;

import config.customMenu.CustomMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.EdgeList;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

import monkey.AnnotationStore;
import monkey.KeysAndTags;
import monkey.NetworkAnnotation;
import monkey.QueryType;
import monkey.subgraph.SubgraphBuildCommand;
import monkey.subgraph.subgraphBuilder.subgraphPanel.SubgraphPanel;

/**
 * this class is responsible for building complicated filters and applying those filters to nodes and edges
 */
public class SubgraphBuilder implements ActionListener {

    
    /**
     * main filter that holds filters to run
     */
    private FilterList mainList;
    /**
     * panel that allows creating of queries
     */
    private SubgraphPanel sgPanel;
    /**
     * queries to build the final Filters
     */
    private final ArrayList<BuildCommand> buildCommands;
    /**
     * group name
     */
    private final String groupName;
    /**
     * node group name
     */
    private String trueNodeGroup, falseNodeGroup;
    /**
     * edge group name
     */
    private String trueEdgeGroup, falseEdgeGroup;
    
    
    /**
     * filtered nodes
     */
    private NodeList filteredNodes;
    private EdgeList filteredEdges;
    
    /**
     * nodes and edges the filters are applied to
     */
    private NodeList nodesOfGroup;
    private EdgeList edgesOfGroup;
    
    /**
     * applies changes to this graph
     */
    private final Graph graph;
    /**
     * list of annotations
     */
    private final AnnotationStore store;
    /**
     * notified when the builder is ready or closes
     */
    private ActionListener ipListener;
    private final int inputType;
    private int outputType;
    //output whole graph only
    private boolean wholeGraph;
    //is the SubgraphBuilder being run by the user, or a CustomMenuItem
    private final boolean userQuery;
    //run automatically 
    private boolean automatic;

    /**
     * default constructor
     * @param store  store
     * @param graph graph
     * @param groupName groupName
     */
    public SubgraphBuilder(AnnotationStore store, Graph graph, String groupName, int inputType) {
        this.inputType = inputType;
        this.store = store;
        this.graph = graph;
        this.groupName = groupName;
        this.userQuery = true;
        setWholeGraphBool(inputType);
        buildCommands = new ArrayList<BuildCommand>();
    }
    
    /**
     * run this query without user input
     *
     * @param store  store
     * @param graph graph
     * @param cItem the CustomMenuItem that represents this query
     */
    public SubgraphBuilder(AnnotationStore store, Graph graph, CustomMenuItem cItem) {
        this.buildCommands = cItem.getBuildCommands();
        this.inputType = cItem.getInputType();
        this.groupName = cItem.getGroupName();
        this.store = store;
        this.graph = graph;
        this.userQuery = false; //not auser Query, it is a custom menu item
        setWholeGraphBool(cItem.getInputType());
        this.trueEdgeGroup = cItem.getTrueEdgeGroup();
        this.trueNodeGroup = cItem.getTrueNodeGroup();
        this.falseEdgeGroup = cItem.getFalseEdgeGroup();
        this.falseNodeGroup = cItem.getFalseNodeGroup();
        finishFilterData();
        this.automatic = cItem.isAutomatic();
        this.outputType = cItem.getOutputType();
        runTask();
    }
    
    /**
     * Will launch the SubgraphBuilder panel
     */
    public void runSgPanel() {
        String title = getTitle(groupName);
        sgPanel = new SubgraphPanel(store, this, title);
    }
    
    public void setActionListener(ActionListener listener) {
        this.ipListener = listener;
    }
    
    /*check to see if we are creating a subgraph of an entire graph, instead of just a single group
     */
    private void setWholeGraphBool(int type) {
        if (type == 6) {
            wholeGraph = true;
        } else {
            wholeGraph = false;
        }
    }
    
    /**
     * Get the title of the subgraph build panel
     * @param name group name
     * @return the title for this sgPanel
     */
    private String getTitle(String name) {
        String title;
        if (!wholeGraph) {
            title = "Create Subgroup From Group: " + name;
        } else {
            title = "Create Subgroup";
        }
        return title;
    }
    
    /**
     * finds the nodes that are in a particular group
     * @return the nodes in the group
     */
    private NodeList getNodesOfGroup() {
        if (inputType != 4) { // if the input type isn't 4, just return all nodes instead of searching for a group
            return graph.getNodeList().clone();
        }
        
        NodeList nl = new NodeList();
        NodeCursor nc = graph.nodes();
        while(nc.ok()) {
            Node n = nc.node();
            if(graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).get(n).toString().equalsIgnoreCase(groupName)) {
                nl.addNode(n);
            }
            nc.next();
        }
        return nl;
    }
    
    /**
     * finds the edges that are in a particular group
     * @return edges of group
     */
    private EdgeList getEdgesOfGroup() {
        if (inputType != 5) { // if the input type isn't 5, just return all edges instead of searching for a group
            return graph.getEdgeList().clone();
        }
        
        EdgeList el = new EdgeList();
        EdgeCursor ec = graph.edges();
        while(ec.ok()) {
            Edge e = ec.edge();
            if(graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).get(e).toString().equalsIgnoreCase(groupName)) {
                el.addEdge(e);
            }
            ec.next();
        }
        return el;
    }
    
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource().equals(SubgraphBuildCommand.DELETE)) {
            panelDeletes();
        } else if (e.getSource().equals(SubgraphBuildCommand.ADD_QUERY)) {
            panelAddsQuery();
        } else if (e.getSource().equals(SubgraphBuildCommand.OPEN)) {
            panelAddsOpen();
        } else if (e.getSource().equals(SubgraphBuildCommand.CLOSE)) {
            panelAddsClose();
        } else if (e.getSource().equals(SubgraphBuildCommand.AND)) {
            panelAddsAnd();
        } else if (e.getSource().equals(SubgraphBuildCommand.OR)) {
            panelAddsOr();
        } else if (e.getSource().equals(SubgraphBuildCommand.RESET)) {
            panelResets();
        } else if (e.getSource().equals(SubgraphBuildCommand.DONE)) {
            //user does not want to continue adding queries, and will 
            //select output type
            this.automatic = sgPanel.isAutomatic();
            this.outputType = sgPanel.getOutputType();
            runTask();
            
        } else if (e.getSource().equals(sgPanel) && e.getActionCommand().equals("close")) { //user hit the close x
            closeThis();
        }
        
    }
    
    /**
     * notify the listener that the builder closes
     */
    private void closeThis() {
        ipListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
    }
    
    /*returns true for a valid query
     * returns false if the user has tried to run automatically,
     * however there is more than on query
     */
    private boolean checkAutomatic() {
        if (this.sgPanel.isAutomatic() && buildCommands.size() > 1) {
            sgPanel.malformedQueryError("Sorry, only one annotation query can be used to automatically create subgroups");
            return false;
        }
        return true;
    }
    
    /**clears the list and the build commands
     */
    private void panelResets() {
        buildCommands.clear();
        sgPanel.listPanel.clearList();
        sgPanel.panelAllows(SubgraphBuildCommand.RESET.getValidNextCommands());
    }
    
    
    private void panelAddsClose() {
        buildCommands.add(SubgraphBuildCommand.CLOSE);
        this.sgPanel.listPanel.addToList(SubgraphBuildCommand.CLOSE.toString());
        sgPanel.panelAllows(SubgraphBuildCommand.CLOSE.getValidNextCommands());
    }
    
    private void panelAddsOpen() {
        buildCommands.add(SubgraphBuildCommand.OPEN);
        this.sgPanel.listPanel.addToList(SubgraphBuildCommand.OPEN.toString());
        sgPanel.panelAllows(SubgraphBuildCommand.OPEN.getValidNextCommands());
    }
    
    private void panelDeletes() {
        int index = sgPanel.listPanel.listSelectedIndex();
        if (index != -1) {
            buildCommands.remove(index);
            sgPanel.listPanel.removeFromList(index);
            if (buildCommands.size() - 1 >= 0) { //size will be 0 or greater after remove, do look at the object at size - 1 
                BuildCommand last = buildCommands.get(this.buildCommands.size() - 1);
                sgPanel.panelAllows(last.getSubgraphBuildCommand().getValidNextCommands());
            } else {
                sgPanel.panelAllows(SubgraphBuildCommand.RESET.getValidNextCommands());
            }
        }
    }
    
    private void panelAddsOr() {
        buildCommands.add(SubgraphBuildCommand.OR);
        this.sgPanel.listPanel.addToList(SubgraphBuildCommand.OR.toString());
        sgPanel.panelAllows(SubgraphBuildCommand.OR.getValidNextCommands());
    }
    
    private void panelAddsAnd() {
        buildCommands.add(SubgraphBuildCommand.AND);
        this.sgPanel.listPanel.addToList(SubgraphBuildCommand.AND.toString());
        sgPanel.panelAllows(SubgraphBuildCommand.AND.getValidNextCommands());
    }
    
    private void panelAddsQuery() {
        ElemFilterData filterData = getDataFromPanel(sgPanel.isAutomatic());
        if (filterData != null) {
            buildCommands.add(filterData);
            sgPanel.listPanel.addToList(filterData.getDescription(sgPanel.isAutomatic()));
            sgPanel.panelAllows(SubgraphBuildCommand.ADD_QUERY.getValidNextCommands());
        }
    }
    
    /*create a fully formed Query data object, using the selections in the SubgraphPanel
     *
     * @return the Filter data built from the panel
     */
    private ElemFilterData getDataFromPanel(boolean auto) {
        
        
        
        if (!auto) { //manual query: uses the selected constraint and limit
            String qtString = this.sgPanel.getAnnotSelectPanelFinal().getConstraintCB().getSelectedItem().toString();
            String limit = sgPanel.getAnnotSelectPanelFinal().getLimitTF().getText();
            QueryType qt = QueryType.getQueryType(qtString);
            NetworkAnnotation na = (NetworkAnnotation) sgPanel.getAnnotSelectPanelFinal().getAnnotCB().getSelectedItem();
            ElemFilterData data = new ElemFilterData();
            if(checkInput(limit, qt)) {
                data.setAnnotation(na);
                data.setQueryType(qt);
                data.setLimit(sgPanel.getAnnotSelectPanelFinal().getLimitTF().getText());
                data.setOutputType(sgPanel.getOutputType());
                data.setInputType(inputType);
                String s = sgPanel.getAnnotSelectPanelFinal().getElemCB().getSelectedItem().toString();
                if(s.equals("Node Data")) {
                    data.setForNode(true);
                } else {
                    data.setForNode(false);
                }
                return data;
            } else {
                sgPanel.malformedQueryError("The limit used ("+limit+") is not appropriate for the annotation data type: ("+qt.getDescription()+"");
                return null;
            }
            
        } else { //automatic run
            NetworkAnnotation na = (NetworkAnnotation) sgPanel.getAnnotSelectPanelFinal().getAnnotCB().getSelectedItem();
            ElemFilterData data = new ElemFilterData();
            data.setAnnotation(na);
            data.setOutputType(sgPanel.getOutputType());
            data.setInputType(inputType);
            String s = sgPanel.getAnnotSelectPanelFinal().getElemCB().getSelectedItem().toString();
            if(s.equals("Node Data")) {
                    data.setForNode(true);
            } else {
                    data.setForNode(false);
            }
            return data;
        }
    }
    
    /*Checks to see if the input for limit is valid, only applies to numbers
     * i.e. the users cannot except to add integer "apple"
     */
    private boolean checkInput(String limit, QueryType qt) {
        if(qt.getAlphaNumericType() == 1) {
            boolean okay = true;
            for(int i = 0; i < limit.length(); i++) {
                if(limit.charAt(i) < '-' || limit.charAt(i) > '9' || limit.charAt(i) == '/' ) { //outside number range, not valid
                    okay = false;
                }
            }
            return okay;
        } 
        return true; //not a number and will always pass
    }

    /*return true if the user has given a set of valid inputs, and false otherwise
     * if false, an warning string showing the problem will be displayed
     */
    private boolean checkInput() {
        BracketSet bs = new BracketSet();
        boolean okay = true;
        String error = "Malformed Annotation Query:\n\t";
        for (int i = 0; i < buildCommands.size(); i++) {
            SubgraphBuildCommand sbc = buildCommands.get(i).getSubgraphBuildCommand();

            if (i < buildCommands.size() - 1) { //if there are still commands to look at

                if (!sbc.getValidNextCommands().contains(buildCommands.get(i + 1).getSubgraphBuildCommand())) {
                    okay = false;
                    error += "Invalid query element after " + sbc.toString() + "\n\t";
                }
            }
            if (sbc.equals(SubgraphBuildCommand.OPEN)) {
                bs.newBracketPair();
            } else if (sbc.equals(SubgraphBuildCommand.CLOSE)) {
                if (!bs.closeSet()) {
                    okay = false;
                    error += "Too many closing brackets.\n\t";
                }
            }
        }
        if (bs.hasOpenedBrackets()) {
            okay = false;
            error += "Bracket opened but not closed.\n";
        }
        
        String cgn = checkNewGroupName();
        if (cgn.length() > 0) {
            okay = false;
            error += cgn;
        }
        
        if (!okay) {
            sgPanel.malformedQueryError(error);
        }
        
        return okay;
    }
    
    /**
     * checks to see if the user has given a group name that exists already
     * @return the errorstring, if any
     * 
     */
    private String checkNewGroupName() {
        String nodegroupName = sgPanel.getNodegroupName();
        String edgegroupName = sgPanel.getEdgegroupName();
        
        
        boolean okayNode = true, okayEdge = true;
        
        
        // output type 3 = nodes and edges, 1 = nodes only, 2 = edges only
        if(outputType == 3 || outputType == 1) {
            okayNode = checkGroupNameIsOriginal(nodegroupName, KeysAndTags.NODE_GROUP);
        }
        
        if(outputType == 3 || outputType == 2) {
            okayEdge = checkGroupNameIsOriginal(edgegroupName, KeysAndTags.EDGE_GROUP);
        }
        String errString = "";
        if(okayNode == false && okayEdge == true) {
            errString = "That node group name is already in use!\n";
        } else if(okayNode == true && okayEdge == false) {
            errString = "That edge group name is already in use!\n";
        } else if(okayNode == false && okayEdge == false) {
            errString = "That node group name AND that edge group name are already in use!\n";
        }
        
        return errString;
    }
    
    
    /**
     * Checks a list of all group names to see if the current group name is original (not existing)
     * @param newGroupName groupname
     * @param kat node or edge
     * @return return the name is original
     */
    private boolean checkGroupNameIsOriginal(String newGroupName, KeysAndTags kat) {
        ArrayList<String> groups = (ArrayList<String>) graph.get(kat);
        for(String groupName : groups) {
            if (groupName.equals(newGroupName)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * put in the annotation data obtained from the store.
     */
    private void finishFilterData() {
        for (BuildCommand bc : this.buildCommands) {
            SubgraphBuildCommand sbc = bc.getSubgraphBuildCommand();
            if (sbc.equals(SubgraphBuildCommand.ADD_QUERY)) {        
                ElemFilterData data = (ElemFilterData) bc;
                data.setAnnotation(store.getAnnot(data.getAnnotId()));
            }
        }
        
    }

    /*only one query, run it automatically
     */
    private void runAutomaticFilter() {
        ElemFilterData data = (ElemFilterData) buildCommands.get(0);
        new AutoFilter(nodesOfGroup,edgesOfGroup,data,graph);
        rebuildNodeGroups();
        rebuildEdgeGroups();
    }

    /*run the Filter as a series of subfilters, basically build a logic tree to recursively apply the filters
     */
    private void runManualFilter(int outputType) {
        mainList = new FilterList(outputType);
        FilterList currentList = mainList;
        for (Filter f : getBasicList(outputType)) {
            if (f.getSubgraphBuildCommand().equals(SubgraphBuildCommand.OPEN)) {
                FilterList fl = currentList.getNewList();
                currentList = fl;
            } else if (f.getSubgraphBuildCommand().equals(SubgraphBuildCommand.CLOSE)) {
                currentList.setParentList(checkForNeedlessNesting(currentList));
                currentList = currentList.getParentList(); // go to parent
            } else {
                currentList.add(f);
            }
        }
        
        
        mainList.runFilter();
        
        if (outputType == 3) {
            this.filteredNodes = mainList.getFilteredNodes();
            this.filteredEdges = mainList.getFilteredEdges();
        } else if (outputType == 1) {
            this.filteredNodes = mainList.getFilteredNodes();
            this.filteredEdges = new EdgeList();
        } else if (outputType == 2) {
            this.filteredNodes = new NodeList();
            this.filteredEdges = mainList.getFilteredEdges();
        }
        setGroupNames();
        setNewNodeGroup();
        setNewEdgeGroup();
        rebuildNodeGroups();
        rebuildEdgeGroups();
        
    }

    /* make a list of filters in the correct order to be run, that is without arbitary recursion
     *
     * @return the basic list that all filters will be based on
     */
    private FilterList getBasicList(int outputType) {
        FilterList list = new FilterList(outputType);
        for (BuildCommand bc : buildCommands) {
            SubgraphBuildCommand sbc = bc.getSubgraphBuildCommand();
            if (sbc.equals(SubgraphBuildCommand.AND)) {
                EmptyFilter f = new EmptyFilter(SubgraphBuildCommand.AND);
                list.add(f);
            } else if (sbc.equals(SubgraphBuildCommand.OR)) {
                EmptyFilter f = new EmptyFilter(SubgraphBuildCommand.OR);
                list.add(f);
            } else if (sbc.equals(SubgraphBuildCommand.OPEN)) {
                EmptyFilter f = new EmptyFilter(SubgraphBuildCommand.OPEN);
                list.add(f);
            } else if (sbc.equals(SubgraphBuildCommand.CLOSE)) {
                EmptyFilter f = new EmptyFilter(SubgraphBuildCommand.CLOSE);
                list.add(f);
            } else if (sbc.equals(SubgraphBuildCommand.ADD_QUERY)) {
                ElemFilterData data = (ElemFilterData) bc;
                if (data.isForNode()) {
                    NodeFilter f = new NodeFilter(nodesOfGroup, edgesOfGroup, data);
                    list.add(f);
                } else {
                    EdgeFilter f = new EdgeFilter(nodesOfGroup, edgesOfGroup, data);
                    list.add(f);
                }
            }
            
        }
        return list;
    }
    
    /*sets the group names from the SubgraphPanel, applies only if the
    * query was built by the user
    */
    private void setGroupNames() {
        if (userQuery) { //only applies to user quesr
            trueNodeGroup = sgPanel.getNodegroupName();
            trueEdgeGroup = sgPanel.getEdgegroupName();
        }
    }
    
    /*gives the nodes passing the filter the true group; for custom menu items
     * all nodes of the group first get the false group
     */
    private void setNewNodeGroup() {
        if(!userQuery) {
            NodeCursor nc = nodesOfGroup.cursor();
            while(nc.ok()) {
                Node node = nc.node();
                graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).set(node, falseNodeGroup);
                nc.next();
            }
        }
        if(filteredNodes != null) {
            NodeCursor nc = filteredNodes.cursor();
            while(nc.ok()) {
                Node node = nc.node();
                graph.getNodeMap(KeysAndTags.NODE_COLOUR_GROUP).set(node, trueNodeGroup);
                nc.next();
            }
        }
    }

    /*alters the edges passing and not passing the filter to have a new group
     */
    private void setNewEdgeGroup() {
        if(!userQuery) {
            EdgeCursor ec = edgesOfGroup.cursor();
            while(ec.ok()) {
                Edge edge = ec.edge();
                graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).set(edge, falseEdgeGroup);
                ec.next();
            }
        }
        if(filteredEdges != null) {
            EdgeCursor ec = filteredEdges.cursor();
            while(ec.ok()) {
                Edge edge = ec.edge();
                graph.getEdgeMap(KeysAndTags.EDGE_COLOUR_GROUP).set(edge, trueEdgeGroup);
                ec.next();
            }
        }
    }

    /*update the NODE_GROUP map with potential new group names
     */
    private void rebuildNodeGroups() {
        ArrayList<String> groups = new ArrayList<String>();
        NodeCursor nc = graph.nodes();
        while(nc.ok()) {
            Node node = nc.node();
            String key =node.get(KeysAndTags.NODE_COLOUR_GROUP).toString();
            if(!groups.contains(key)) {
               groups.add(key);
            }
            nc.next();
        }
        graph.set(KeysAndTags.NODE_GROUP, groups);
    }
    
    /*update the EDGE_GROUP map with potential new group names
     */
    private void rebuildEdgeGroups() {
        ArrayList<String> groups = new ArrayList<String>();
        EdgeCursor ec = graph.edges();
        while(ec.ok()) {
            Edge edge = ec.edge();
            String key =edge.get(KeysAndTags.EDGE_COLOUR_GROUP).toString();
            if(!groups.contains(key)) {
                groups.add(key);
            }
            ec.next();
        }
        graph.set(KeysAndTags.EDGE_GROUP, groups);
    }
    
    /*cycles through and check for cases of stacked parentheses that are not required
     * i.e (((guy))) is the same as guy
     *
     * @param currentList the current list
     * @return the newest list
     */
    private FilterList checkForNeedlessNesting(FilterList currentList) {
        if (currentList.size() < 2) { //at most one item in list 
            if (currentList.get(0).getSubgraphBuildCommand().equals(SubgraphBuildCommand.LIST)) { //list only contains another list
                currentList = checkForNeedlessNesting((FilterList) currentList.get(0)); //check to see if the sublist also contains is containing only one list
            } else { //ITEM is singular and in a list
                Filter f = currentList.get(0);
                currentList.getParentList().remove(currentList); //remove the old list at currentList
                currentList.getParentList().add(f); //add the newly orphaned filter
            }
        }
        return currentList.getParentList(); //return the new currentList
    }
    
    /**
     * Gives the graph after applying the filter
     * @return graph
     */
    public Graph getFilteredGraph() {
        return graph;
    }
    
    private void fireReadyEvent() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ready");
        ipListener.actionPerformed(e);
    }
    
    
    
    /**
     * Run the Task specified by the creator
     */
    private void runTask() {
        nodesOfGroup = getNodesOfGroup();
        edgesOfGroup = getEdgesOfGroup();
        if(userQuery) {
            if(checkInput() && checkAutomatic()) {
                if(automatic) {
                    runAutomaticFilter();
                } else {
                    runManualFilter(outputType);
                }
                closeThis();
                fireReadyEvent();
            }
        } else { //not a user query
           if(automatic) {
               runAutomaticFilter();
           }  else {
               runManualFilter(outputType);
           }
        }
    }
    public SubgraphPanel getSgPanel() {
        return sgPanel;
    }
    
    
}

package monkey.subgraph.subgraphBuilder;

import jungle.graph.Edge;
import jungle.graph.EdgeCursor;
import jungle.graph.EdgeList;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

import monkey.subgraph.SubgraphBuildCommand;

public class OrFilter extends AndOrFilter {
    
    /*Initialize the data inputs for the filter
     */
    public OrFilter(NodeList nodes1,EdgeList edges1,int outputType) {
        setNodeList1(nodes1);
        setEdgeList1(edges1);
        filteredNodes = new NodeList();
        filteredEdges = new EdgeList();
    }
    
    /*run the Or operation on both the nodes and the edges
     */
    public void runFilter() {
        addNodes();
        addEdges();
    }
    
    //keep all nodes that are in either node list
    private void addNodes() {
        NodeCursor c = nodes1.cursor();
        while (c.ok()) {
            Node n = c.node();
            filteredNodes.addNode(n);
            c.next();
        }
        
        NodeCursor c1 = nodes2.cursor();
        while (c1.ok()) {
            Node n = c1.node();
            if (!filteredNodes.contains(n)) {
                filteredNodes.addNode(n);
            }
            c1.next();
        }
        
    }
    
    //keep all edges that are in either edge list
    private void addEdges() {
        EdgeCursor c = edges1.cursor();
        while (c.ok()) {
            Edge n = c.edge();
            filteredEdges.addEdge(n);
            c.next();
        }
        
        EdgeCursor c1 = edges2.cursor();
        while (c1.ok()) {
            Edge n = c1.edge();
            if (!filteredEdges.contains(n)) {
                filteredEdges.addEdge(n);
            }
            c1.next();
        }
        
    }
    /**
     * gives the command that this filter represents
     *
     * @return the command
     */
    public SubgraphBuildCommand getSubgraphBuildCommand() {
        return SubgraphBuildCommand.OR;
    }
    
    public EdgeList getFilteredEdges() {
        return this.filteredEdges;
    }
    
    public NodeList getFilteredNodes() {
        return this.filteredNodes;
    }
    
    
}

package jungle.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jungle.graph.Edge;
import jungle.graph.EdgeIndex;
import jungle.graph.EdgeMap;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeIndex;
import jungle.graph.NodeMap;

/**Parses an interaction network from a simple format consisting of edges defined by a pair of nodes
 * in one line separated by a tab.
 */
public class InteractionParser {

    Graph graph;

    /**Parse the interaction network from a file; input a File object.
     */
    public InteractionParser(File f) throws FileNotFoundException, IOException {
        // The file has two sections: node lines, then after a "//" line the edge lines; a second
        // "//" stops reading. Blank lines and lines starting with "#" are skipped in both.
        InputStream in = new BufferedInputStream(new FileInputStream(f));
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        graph = new Graph();
		NodeMap names = graph.createNodeMap("name");
		NodeIndex index = graph.createNodeIndex("name");
        EdgeIndex eindex = graph.createEdgeIndex("ename");

        EdgeMap edgelabel = graph.createEdgeMap("edgelabel");
        EdgeMap edgetype = graph.createEdgeMap("edgetype");
        NodeMap nodelabel = graph.createNodeMap("nodelabel");
        ArrayList nodegroups = new ArrayList();
        ArrayList edgegroups = new ArrayList();
        graph.set("nodegroups", nodegroups);
        graph.set("edgegroups", edgegroups);

        //read in the node ids (first column) and optional node labels (second column)
        String p;
        while((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#") || line.length() == 0) continue;
            if (line.startsWith("//")) break;
            String[] data = line.split("\t");

            String name = data[0];
            // Every node line creates a node, so a repeated name gives two nodes.
            Node n = graph.createNode();
            names.set(n, name);
            index.put(name, n);
       		if (data.length > 1) {
                p = data[1];
                nodelabel.set(n, p);
                if (!nodegroups.contains(p))
                    nodegroups.add(p);
       		}
        }

        //read in the interactions
        while((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#") || line.length() == 0) continue;
            if (line.startsWith("//")) break;
            String[] data = line.split("\t");
            // Names are only looked up here, never created, so an edge should name nodes from the
            // first section.
            Node n0 = getNode(data[0]);
            // A line with fewer than two tab-separated fields throws
            // ArrayIndexOutOfBoundsException.
            Node n1 = getNode(data[1]);

            Edge e = graph.createEdge(n0,n1);
            // The key keeps the order of the line, e.g. "A:B", so "B:A" is a different key.
            eindex.put(data[0] + ":" + data[1], e);
            
            //Edge label (optional)
            if (data.length > 2 && data[2] != null && !data[2].equals("")) {
                p = data[2];
                edgelabel.set(e, p);
                if (!edgegroups.contains(p))
                    edgegroups.add(p);
            }

            //Edge-type (optional)
            if (data.length > 3 && data[3]!= null && !data[3].equals("")) {
                // A non-integer type throws NumberFormatException and aborts the parse.
                int a  = Integer.parseInt(data[3]);
                edgetype.setInt(e, a);
            }
        }
        reader.close();
    }
	
    /**Get a Node by name.
     */
    private Node getNode(String name) {
		NodeIndex index = graph.getNodeIndex("name");
		return index.get(name);
	}

    /**Returns the Graph object.
     */
    public Graph getGraph() {
        return graph;
    }
}

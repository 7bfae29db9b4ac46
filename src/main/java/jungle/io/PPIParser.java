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
import jungle.graph.EdgeMap;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeIndex;
import jungle.graph.NodeMap;

/**Parses interaction networks from a simple format consisting of edges defined by a pair of nodes
 * in one line separated by a tab. Each network starts with a "#" line naming its species.
 */
public class PPIParser {

	private InputStream in;

	private Graph[] graphs;
	private String[] species;

    /**Create a PPIParser object taking a InputStream object as input.
     */
	public PPIParser(InputStream in) {
		this.in = in;
	}

	/**Parse the interaction network from a file; input a File object.
	 */
	public PPIParser(File f) throws FileNotFoundException, IOException {
		this.in = new BufferedInputStream(new FileInputStream(f));

        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
		ArrayList ss = new ArrayList();
		ArrayList gs = new ArrayList();

		Graph g = null;
		EdgeMap score = null;

		//read in the edges
		while((line = reader.readLine()) != null) {
			line = line.trim();
			// Each "#" line starts a new graph named by the rest of the line, e.g. "#yeast" gives
			// "yeast". An edge line before any "#" line has no graph and throws
			// NullPointerException.
			if (line.startsWith("#")) {
				//see what the species is
				String spec = line.substring(1);
				ss.add(spec);
				g = new Graph();
				g.createNodeMap("name");
				g.createNodeIndex("name");
				score = g.createEdgeMap("score");
				gs.add(g);
				continue;
			}
			// "//" lines and blank lines are skipped; "//" is not treated as an end marker.
			if (line.startsWith("//") || line.length() == 0) continue;
			// A line with fewer than two tab-separated fields throws
			// ArrayIndexOutOfBoundsException.
			String[] data = line.split("\t");

			Node n0 = getNode(g, data[0]);
			Node n1 = getNode(g, data[1]);
			Edge e = g.createEdge(n0,n1);
			if (data.length > 2 && data[2] != null) {
				Double s  = Double.parseDouble(data[2]);
				score.set(e, s);
			}
		}
		reader.close();
		graphs = new Graph[gs.size()];
		species = new String[gs.size()];
		// ss and gs grow together, so species[c] names graphs[c].
		for(int c = 0; c < gs.size(); c++) {
			graphs[c] = (Graph) gs.get(c);
			species[c] = (String) ss.get(c);
		}
    }

	/**Get a Node by name, creating it if it does not exist yet.
	 */
	private Node getNode(Graph g, String name) {		
		NodeMap names = g.getNodeMap("name");
		NodeIndex index = g.getNodeIndex("name");
		Node n = index.get(name);
		// Nodes are made on first mention and per graph, so one name in two species gives two
		// nodes.
		if (n == null) {
			n = g.createNode();
			names.set(n, name);
			index.put(name, n);
		}
		return n;
	}

	public String[] getSpeciesNames() {
		return species;
	}

    /**Get the Graph objects.
     */
    public Graph[] getGraphs() throws IOException {
        return graphs;
    }
    
   
}

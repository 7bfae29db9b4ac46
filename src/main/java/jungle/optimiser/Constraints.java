package jungle.optimiser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

import jungle.graph.Edge;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

/**
 * An n-by-n symmetric distance matrix d whose row i belongs to ids[i]; dmax is its largest entry.
 */
public class Constraints implements Serializable {
	
	public int n;	
	public double[][] d;
	public String[] ids;
	public double dmax = 0;
	
	/**
	 * Off-diagonal distances are raised to at least dmin; infin marks unreachable pairs.
	 */
	static double dmin = 0.001;
	static double infin = 10000*10;
	
	public static Constraints loadConstraints(File f) throws IOException {
		Constraints c = new Constraints();
		c.load(f);
		return c;
	}
	/**Calculate constraints from a pre-specified tree structure (e.g. in Newick format).
	 */
	public static Constraints getTreeConstraints(Graph t) {
		Constraints c = new Constraints();

		//Create the full matrix of all dendrogram branch lengths
		NodeCursor ns = t.nodes();
		c.n = ns.size();
		c.d = new double[c.n][c.n];
		c.ids = new String[c.n];
		
		//Breadth-first traversal of the dendrogram, starting from the first node.
		NodeList l = new NodeList(ns.node());
		NodeList done = new NodeList();
		Hashtable parent = new Hashtable();
		// Breadth-first walk that assumes t is a tree, so a node's only finished neighbour is its
		// parent and the rest become children.
		while ( ! l.isEmpty() ) {
			NodeList next = new NodeList();
			NodeCursor i = l.cursor();
			while (i.ok()) {
				Node n1 = i.node();
				int x1 = t.getIndex(n1);
				c.ids[x1] = (String) n1.get("name");
				
				NodeCursor j = n1.neighbours();
				while(j.ok()) {
					Node n2 = j.node();
					if (!done.contains(n2)) {
						int x2 = t.getIndex(n2);
						
						Edge e = n1.getEdge(n2);
						double w;
						// A branch without a length counts as 1.
						if (e.get("branchLength") == null) {
							w = 1;
						} else {
							w = ((Double) e.get("branchLength")).doubleValue();
						}
						
						if (w < dmin) w = dmin;
						
						//add to matrix
						c.d[x1][x2] = w;
						c.d[x2][x1] = w;
						c.dmax = Math.max(c.dmax, w);
						
						//delve deeper
						next.push(n2);
						parent.put(n2,n1);
					}
					j.next();
				}
				
				//Calculate the distance to all previously visited nodes via n1's parent
				Node p = (Node) parent.get(n1);
				// In a tree the path from n1 to any finished node runs through its parent: lengths
				// A-B 2 and B-C 3 give d[A][C] = 5.
				if (p != null) {
					int xp = t.getIndex(p);
					NodeCursor j1 = done.cursor();					
					while(j1.ok()) {
						Node n2 = j1.node();
						if (n2 != p) {
							int x2 = t.getIndex(n2);						
							c.d[x1][x2] = c.d[x1][xp] + c.d[xp][x2];
							c.d[x2][x1] = c.d[x1][xp] + c.d[xp][x2];
							c.dmax = Math.max(c.dmax, c.d[x1][x2]);
						}
						j1.next();
					}
				}				
				done.push(n1);
				i.next();
			}
			l = next;
		}		
		return c;
	}

	/**Calculate constraints from an arbitrary graph structure by finding the shortest path between all nodes.
	 */
	public static Constraints getGraphConstraints(Graph g) {
		Constraints c = new Constraints();

		//Create the full matrix of shortest paths (Floyd-Warshall).
		NodeCursor ns = g.nodes();
		c.n = ns.size();
		c.d = new double[c.n][c.n];
		c.ids = new String[c.n];

		NodeCursor i = g.nodes();
		while (i.ok()) {
			Node n1 = i.node();
			int x1 = g.getIndex(n1);
			c.ids[x1] = (String) n1.get("name");

			for(int x2 = 0; x2 < c.n; x2++) {
				if (x1 != x2) {
					Node n2 = g.getNode(x2);
					if (n1.isNeighbour(n2)) {
						// Distances count edges; the diagonal stays 0 and unconnected pairs keep
						// infin.
						c.d[x1][x2] = 1.;
					} else {
						c.d[x1][x2] = infin;
					}
				}
			}
			i.next();
		}

		//Iterate through the intermediate nodes
		for(int k = 0; k < c.n; k++) {

			//Iterate through all rows
			for(int row = 0; row < c.n; row++) {

				//Update the relative distances between row and column
				for(int j = 0; j < c.n; j++) {

					// k must stay the outermost loop for the results to be shortest paths.
					if (c.d[row][j] > (c.d[row][k] + c.d[k][j])) {
						c.d[row][j] = c.d[row][k] + c.d[k][j];
					}
				}
			}
		}

		//The largest distance, infin where some pair is unconnected
		for(int row = 0; row < c.n; row++) {
			for(int j = 0; j < c.n; j++) {
				c.dmax = Math.max(c.dmax, c.d[row][j]);
			}
		}

		return c;
	}

	/**Load the matrix data from this file into this object.
	 */
	void load(File f) throws IOException {
		BufferedReader fr = new BufferedReader(new FileReader(f));
		// The first line is n. A line not starting with a space begins the next row with its name,
		// and a line starting with a space continues it. Values are mirrored, so "A 0" then "B 1
		// 0" fills a 2-by-2 matrix.
		String line = fr.readLine();
		n = Integer.parseInt(line.trim());

		d = new double[n][n];
		ids = new String[n];

		line = fr.readLine();
		int x = -1;
		int y = -1;
		while (line != null) {
			String[] el = line.trim().split("\\s+");
			int start = 0;

			if (!line.startsWith(" ")) {
				//Starting a new line.
				x++;

				String name = el[0];
				ids[x] = name;
				start = 1;
				y = 0;
			}

			for(int i = 0; i < el.length - start; i++) {
				double wxy = Double.valueOf(el[i+start]);
				// The diagonal is not raised to dmin.
				if (x != y && wxy < dmin) wxy = dmin;
				d[x][y] = wxy;
				d[y][x] = wxy;
				dmax = Math.max(dmax, wxy);
				y++;
			}

			line = fr.readLine();
		}
		fr.close();
	}

	public int getIndex(String id) {
		for(int i = 0; i < n; i++) {
			if (ids[i].equals(id)) {
				return i;
			}
		}
		return -1; 
	}
}

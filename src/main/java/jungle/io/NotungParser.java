package jungle.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jungle.graph.Edge;
import jungle.graph.EdgeMap;
import jungle.graph.Graph;
import jungle.graph.Node;
import jungle.graph.NodeIndex;
import jungle.graph.NodeMap;

/**Parses a graph structure from the Newick or "New Hampshire Extended" Phylogenetic format.
 * NHX data is encoded using comments ([]) in the following format:
 * [&&NHX:B=55:D=Y] Where D=Y represents duplication (Y) or not (N)
 * and B=55 represents the Bootstrap value.
 */
public class NotungParser {

	private InputStream in;
	
	//The parsed graph and the node and branch feature databases
	private Graph graph;
	private NodeMap name;
	private NodeMap species;
	private NodeMap boot;
	private NodeMap dup;
	private NodeMap loss;
	private NodeIndex index;
	private EdgeMap branch;
	
    /**Create a NotungParser object taking a InputStream object as input.
     */
	public NotungParser(InputStream in) {
		this.in = in;
	}

    /**Create a NotungParser object taking a File object as input.
     */
    public NotungParser(File f) throws FileNotFoundException{
        this.in = new BufferedInputStream(new FileInputStream(f));
    }

    /**Generate a Graph tree object from the inputs.
     */
    public Graph getTree() throws IOException {
		// The stream is read to its end and closed, so one parser yields one tree.
		graph = new Graph();
		
		//Initialise nodemaps
		name = graph.createNodeMap("name");
		index = graph.createNodeIndex("name");
		species = graph.createNodeMap("species");
		boot = graph.createNodeMap("bootstrap");
		dup = graph.createNodeMap("duplication?");
        loss = graph.createNodeMap("loss?");
		branch = graph.createEdgeMap("branchLength");
		
		//Read in the data.
		//Eliminate all newline (and return characters too).
		int c;
		StringBuffer sb = new StringBuffer();
		InputStreamReader reader = new InputStreamReader(in);
		// Only '\n' and '\r' are dropped, joining the tree into one line; other whitespace
		// stays.
		while((c = reader.read()) != -1) {
			if (c != '\n' && c != '\r') //remove end-of-line and return chars.
				sb.append( (char) c);
		}
		reader.close();

		//Get the root node.
		Node root = getRoot(sb);
		// getRoot has stripped the ';', the root's NHX, length, label and outer parentheses from
		// sb, leaving the root's comma-separated children.
		processComponents(root, sb.toString().trim());
		
        return graph;
	}
	
    /**Find the root branch and data, and strip the comments ([]) and root info from the string.
     */
	private Node getRoot(StringBuffer full) throws IOException {
		//Chop off the last component up to the semicolon.
		int x = full.lastIndexOf(";");
		if (x == -1) throw new IOException("File Format Exception");
		full.delete(x, full.length());
        
        Node n = graph.createNode();
        
        //Now see if there's any NHX info at the end
        x = full.lastIndexOf(")");
        // Only a '[' after the last ')' belongs to the root, so comments inside subtrees stay.
        int a = full.indexOf("[", x);
        int b = full.lastIndexOf("]");
        if (a != -1 && b != -1) {
        	processNHX(n, full.substring(a, b+1));

        	//delete the NHX section
            full.delete(a, b+1);
        }        
        
        //Remove any branch length information attached to this node
        a = full.indexOf(":", x);
        if (a != -1) {        	
        	full.delete(a, full.length());
        }
        
        //Get the root label.
        String label = full.substring(x + 1, full.length()).trim();
        full.delete(x + 1, full.length());
        name.set(n, label);
        index.put(label,n);

        //Finally, eliminate the root statement marks.
        int y = full.indexOf("(");
        // Deleting the '(' first shifts the text left by one, so the ')' that was at x is now at x
        // - 1.
        full.deleteCharAt(y);
        full.deleteCharAt(x - 1);
		
    	return n;    	
	}	
	
	/**Process the string after the NHX indicator.
	 * [&&NHX:S=Cardamine_hirsuta:B=96:D=N]
	 */
	private void processNHX(Node n, String s) {
		//Strip off the redundant outer statements
		s = s.substring(7, s.length() - 1);
		
		//Split the statement across the colon divisions
		String[] comp = s.split(":");

		// s has lost the seven-character "[&&NHX:" prefix and the ']'. Each field needs at least
		// two characters, and unknown keys are ignored.
		for(int i = 0; i < comp.length; i++) {
			//First two chars form the statement type.
			String k = comp[i].substring(0, 2);
			String v = comp[i].substring(2);
			
			if (k.equals("S=")) {
				species.set(n, v);
			
			} else if (k.equals("B=")) {
				boot.setDouble(n, Double.parseDouble(v));
				
			} else if (k.equals("D=")) {
				boolean b = false;
				if (v.equals("Y"))
					b = true;
				dup.setBool(n, b);
			}
		}
	}
	
	
	/**Recursively process each component and insert as sub-branch of the parent node
	 * until the final (most-nested) components are reached.
	 * Components are split at commas outside brackets.
     */
	private void processComponents(Node parent, String chain) {
		//Find each instance of a comma, but ignore brackets.
		int p = 0;
		// p is the parenthesis depth and only commas at depth 0 split, so "(A,B),C" gives "(A,B)"
		// and "C". The last piece is always processed, so an empty chain still yields one node
		// labelled "".
		int x = 0;
		
		for(int i = 0; i < chain.length(); i++) {
			char c = chain.charAt(i);
			
			if (c == '(') {
				p++;
			} else if (c == ')') {
				p--;
				
			} else if (p == 0 && c == ',') {
				//Split!
				processSubtree(parent, chain.substring(x,i).trim());
				x = i + 1;
			}			
		}
		
		//Process the stragglers.
		processSubtree(parent, chain.substring(x).trim());
	}

    /**Create the branch and process the node (and data)
     */
    private void processSubtree(Node parent, String chain) {
		Node n = graph.createNode();
		Edge e = graph.createEdge(parent, n);
    	
        //Check for an NHX annotation.
        int x = chain.lastIndexOf(")");
        // For a leaf x is -1, which indexOf treats as 0, so the label starts at index 0.
        int a = chain.indexOf("[", x);
        int b = chain.lastIndexOf("]");
        if (a != -1 && b != -1) {
        	processNHX(n, chain.substring(a, b+1));
        }
        
        if (a == -1) a = chain.length();
        
        //Check for a branch length
        int c = chain.indexOf(":", x);
        // c < a keeps a ':' inside the NHX comment from being read as a length: "A:0.5[&&NHX:B=9]"
        // gives length 0.5 and label "A".
        if (c != -1 && c < a) {
        	String len = chain.substring(c+1, a);
    		branch.setDouble(e, Double.parseDouble(len));
    		
    		a = c;
        }
         
        //Isolate the node label text.
        String label = chain.substring(x + 1, a).trim();
    	name.set(n, label);
    	index.put(label, n);
        
        //Add the loss node
        boolean bo = false;
    	if (label.endsWith("*LOST"))
    		bo = true;    	
    	loss.setBool(n, bo);
        
        //Continue for subnodes.
        int y = chain.indexOf("(");
        if (y != -1) {
            chain = chain.substring(y+1, x);                        
            processComponents(n, chain);
        }
    }        
    
}

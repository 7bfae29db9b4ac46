package meldeRex;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class takes file with a {@link BufferedReader} and creates Objects within the appropriate ArrayLists.
 * These interpreted objects can then be passed into the next step to create a full graph.
 */
public class TabDelimReader {
	private final BufferedReader reader;
	/**
	 * Kind of the line being parsed, set from its tab count before each dispatch.
	 */
	private TabDelimEnum current = null;
	private String line;
	private final ArrayList<Node> nodes;
	private final ArrayList<Edge> edges;
	private final HashMap<String, Annot> annots;
	
	
	/**
	 * Parsing runs entirely in the constructor. An IOException is printed and the lists keep
	 * whatever was read before it.
	 */
	public TabDelimReader(BufferedReader reader){
		this.reader = reader;
		nodes = new ArrayList<Node>();
		edges = new ArrayList<Edge>();
		annots = new HashMap<String, Annot>();
		try {
			readFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Is there any annotation data in the file?
	 * @return true if so false otherwise.
	 */
	public boolean hasAnnot() {
		if (annots.size() > 0)
			return true;
		return false;
	}
	
	/**
	 * Read through the document line at a time.
	 * @throws IOException -- if the file cannot be read
	 */
	private void readFile() throws IOException{
		// The line field is shared with the run*Input methods, which split it again themselves.
		while ((line = reader.readLine()) != null) {
			if (!line.startsWith("//")){
				boolean okay = false;
				//nodetype
				if (line.split("\t").length == 5) {
					current = TabDelimEnum.NODES;
					okay = true;
				}
				//edgetype
				else if (line.split("\t").length == 6) {
					current = TabDelimEnum.EDGES;
					okay = true;
				}
				//annotationtype
				else if (line.split("\t").length == 7) {
					current = TabDelimEnum.ANNOTATION;
					okay = true;
				} 
				if (okay) { 
					runDataInput(); 
				
				} else {
					// Lines of any other width, including blank lines, are reported and skipped;
					// reading continues.
					System.out.println("There are problems with the tab-delim input file, on the line that reads:\n" + line);
				}
			}
 		}
	}

	/**
	 * Method for parsing the file line at a time.
	 */
	private void runDataInput(){
		if (current != null && !current.equals(TabDelimEnum.COMMENT)){
			if (current.equals(TabDelimEnum.NODES)) { runNodeInput();  }
			else if (current.equals(TabDelimEnum.EDGES)) { runEdgeInput(); }
			else if (current.equals(TabDelimEnum.ANNOTATION)) { runAnnotInput(); }
		}
	}
	
	/**
	 * Methods for building various data elements line by line.
	 * Each type is distinctive enough to avoid possible contamination (i.e. node getting mixed in with edge) 
	 */
	private void runAnnotInput(){
		String[] tabs = line.split("\t");
		String id = tabs[0];
		String name = tabs[1];
		String type = tabs[2];
		String forElem = tabs[3];
		String multi = tabs[4];
		String elemId = tabs[5];
		String value = tabs[6];
		// The first line for an annotation id fixes its name, type, target element and multi flag.
		// Later lines with that id only add values.
		if (!annots.keySet().contains(id)){
			Annot annot = new Annot();
			annot.setAnnotName(name);
			annot.setAnnotId(id);
			annot.setAnnotType(type);
			annot.setAnnotForElem(forElem);
			// Any text other than true, in any letter case, means single-valued.
			if (multi.equalsIgnoreCase("true")){
				annot.setAnnotMulti(true);
			} else {
				annot.setAnnotMulti(false);
			}
			annots.put(id, annot);
		}
		Annot currentAnnot = annots.get(id);
		if (currentAnnot.annotIsMulti()){
			currentAnnot.putMulti(elemId, value);
		} else {
			// For a single-valued annotation, a repeated element id overwrites the earlier value.
			currentAnnot.put(elemId, value);
		}

	}
	
	/**
	 * Method for assembling edge Objects.
	 */
	private void runEdgeInput(){
		String[] tabs = line.split("\t");
		Edge edge = new Edge();
		edge.setId(tabs[0]);
		edge.setEdgeLabel(tabs[1]);
		edge.setEdgeGroup(tabs[2]);
		edge.setSourceNodeId(tabs[3]);
		edge.setTargetNodeId(tabs[4]);
		// readFile and the constructor catch only IOException, so a NumberFormatException here
		// escapes the constructor.
		edge.setEdgeType(Integer.parseInt(tabs[5]));
		edges.add(edge);
	}
	
	/**
	 * Method for assembling node Objects.
	 */
	private void runNodeInput(){
		String[] tabs = line.split("\t");
		Node node = new Node(tabs[0]);
		node.setName(tabs[1]);
		node.setGroup(tabs[2]);
		// Node lines reach here with five fields, so columns four and five are read as x and y.
		// Non-numeric values throw NumberFormatException.
		if (tabs.length > 3){
			node.setX(Double.parseDouble(tabs[3]));
			node.setY(Double.parseDouble(tabs[4]));
		}
		nodes.add(node);
	}

	/**
	 * @return ArrayList of all the {@link Node} elements in the tab-delimited file.
	 */
	public ArrayList<Node> getNodes() {
		// Returns the reader's own list, not a copy.
		return nodes;
	}
	
	/**
	 * @return ArrayList of all the {@link Edge} elements in the tab-delimited file.
	 */
	public ArrayList<Edge> getEdges() {
		return edges;
	}
	
	/**
	 * @return HashMap of all the {@link Annot} elements in the tab-delimited file.
	 */
	public HashMap<String, Annot> getAnnots() {
		return annots;
	}
}

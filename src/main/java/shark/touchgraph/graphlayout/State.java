package shark.touchgraph.graphlayout;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import shark.touchgraph.graphlayout.graphelements.GraphEltSet;
import shark.touchgraph.graphlayout.graphelements.VisibleLocality;

/** This class represents a State of the graph. It stores descriptive metadata
 * as well as the visible locality and the complete graph. */
public class State implements Serializable,Comparable,Cloneable {
    static final long serialVersionUID = 1L; // version.
    protected String _id;
    protected String _name;
    public GraphEltSet completeEltSet;
    VisibleLocality visibleLocality;
    
    boolean poolVisible = true;
    boolean enzymesVisible = true;
    boolean bordersVisible = true;
    boolean NTVisible = true;
    boolean legendVisible = true;//boolean to represent whether the legend is visible
    public Hashtable colorhash=new Hashtable();//There is an entry in this hashtable only if
    								    //a node or edge is painted as an individual color different than the node/edge type's default color
    Hashtable poolhash=new Hashtable();	//Contains a mapping between containers and their pools
    Hashtable labelslots=new Hashtable();//Contains the names of the templates of a font/style
    Hashtable labelson=new Hashtable();	 //contains the names of the currently "on" styles 
    
    public Hashtable h = new Hashtable();//hashtable where we keep nodes that do not be hashed based on id String
    /**
     * Read and incremented without locking; a clone copies the current value, so original and
     * clone hand out the same ids afterwards.
     */
    private int nodeidcounter = 1;//variable used to create unique ids of Nodes. Please don't edit w/o care 
	
	public void setID(String i) { _id = i; }
    public String getID() { return _id; }
    public void setName(String i) {_name = i; } 
    public String getName() { return _name; } 

    /**
     * Orders by ID; a non-State argument throws ClassCastException.
     */
    public int compareTo(Object obj) { 
        State g = (State)obj;
        return getID().compareTo(g.getID());
    }
    
	/** Specifies a clone of this Graph */
	public Object clone() {
		try {
			// The copy is shallow: poolhash, labelslots, labelson and h stay shared with the
			// original. Only the element set, the locality and colorhash are replaced below.
			State s = (State) super.clone();

			// Locks completeEltSet before visibleLocality; other code taking both should use the
			// same order.
			synchronized (completeEltSet) {
				s.completeEltSet = (GraphEltSet) completeEltSet.clone();
			}
			synchronized (visibleLocality) {
				// Extract subset of number of nodes and edges.
				// Not very efficient, but at least it works.
				s.visibleLocality = extract(s.completeEltSet, visibleLocality);
			}
			//copy colors
			s.colorhash = new Hashtable();
			// Copied entry by entry, so colours set on the clone do not change the original; keys
			// and values themselves are shared.
			Iterator i = colorhash.keySet().iterator();
	        while (i.hasNext()) {
	            Object n = i.next();
	            s.colorhash.put(n, colorhash.get(n));
	        }
			return s;

		} catch (CloneNotSupportedException e) {
			e.printStackTrace(); //ok in debug mode
			throw new InternalError(); // should not occur
		}
	}

	/**
	 * Rebuilds the locality by ID lookup, so it refers to the cloned nodes and edges rather than
	 * to those of the original state.
	 */
	private VisibleLocality extract(GraphEltSet cloned, VisibleLocality ref) {
		VisibleLocality ex = new VisibleLocality(cloned); // new VisibleLocality
		synchronized (ref.nodes) {
			Vector nodes = ref.nodes; // nodes in current locality
			for (Iterator i = nodes.iterator(); i.hasNext();) {
				Node n = (Node) i.next();
				String id = n.getID();
				Node nc = (Node) cloned.findNode(id);
				ex.nodes.addElement(nc);
				ex.nodeIDRegistry.put(id, nc);
			}
		}
		synchronized (ref.edges) {
			Vector edges = ref.edges; // edges in current locality
			for (Iterator i = edges.iterator(); i.hasNext();) {
				Edge e = (Edge) i.next();

				Edge ec = (Edge) cloned.findEdge(cloned.findNode(e.from.getID()), cloned.findNode(e.to.getID()));
				ex.edges.addElement(ec);//TODO clone some properties of edge too, ala TGPanel
			}
		}
		return ex;
	}
	/**
	 * @return the nodeidcounter and increment it by one.
	 */
	public int getNextNodeID() {
		// Returns the current value and then increments it: 1, then 2, then 3.
		return nodeidcounter++;
	}

}

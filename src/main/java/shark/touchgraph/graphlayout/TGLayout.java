package shark.touchgraph.graphlayout;

import shark.touchgraph.graphlayout.graphelements.TGForEachEdge;
import shark.touchgraph.graphlayout.graphelements.TGForEachNode;
import shark.touchgraph.graphlayout.graphelements.TGForEachNodePair;

/** This class controlls the graph motion.
 *
 * <p>Most of the TouchGraph algorithms are here ...
 */
public class TGLayout implements Runnable {
    private TGPanel tgPanel;
    private Thread relaxer;
	/** variable that controls how much movement there is in each relax() */
	private double damper = 0.0;
	/** The maximum Movement of all Nodes from the most recent relaxing */
	private double maxMotion = 0.0; 
	/** The maximum Motion of all Nodes from the next to the most recent relaxing */ 
	private double lastMaxMotion = 0.0;
	/**
	 * lastMaxMotion / maxMotion - 1, e.g. 0.5 / 0.4 - 1 = 0.25; it is positive while motion is
	 * shrinking.
	 */
	private double motionRatio = 0.0;
    private boolean damping = true;

    private double rigidity = 1.0;
    /**
     * Held until the end of relax(), so all ten passes of one relax use the same rigidity.
     */
    private double newRigidity = 1.0;

	/** the spring force used when the springs of the edges are streched*/
	private double spring = 0.003;

	public TGLayout(TGPanel tgp) {
        tgPanel = tgp;
		relaxer = null;
	}
	
	/* Modifies the Spring Factor of this layout*/
    void setSpringConstant(double k) {
		spring = k;
	}
     /* Modifies the rigidity of this layout, applied after the next relax()*/
   void  setRigidity(double r) {
		newRigidity = r;
	}
	
	/** points at the Node that should be dragged around */	
	Node dragNode = null;

	void setDragNode (Node n) {
		dragNode = n;
	}

	/**
	 * A new set of relaxing algorithms. <p> Each relaxing pass upddates the
	 * velocities of all the nodes, but does not move them. The movement occurs
	 * in a separate pass. Also, the relaxer makes several passes for each
	 * onscreen repaint.
	 */

	/** Does relaxing in regard to spring force of the edges. */
	private synchronized void relaxEdges() {
	    TGForEachEdge fee = new TGForEachEdge() {
		public void forEachEdge(Edge e) {
		    Node n1 = e.from;
		    Node n2 = e.to;
		    	// An edge with only one endpoint inside a container exerts no spring force.
		    	if (n1.hasContainer() == false && n2.hasContainer() == true) {
		    		return;
		    	}
		    	
		    	if (n2.hasContainer() == false && n1.hasContainer() == true) {
		    		return;
		    	}
		    		    
			double vx = e.to.x - e.from.x;
			double vy = e.to.y - e.from.y;
			double len = Math.sqrt(vx * vx + vy * vy);
			// Coincident ends have no direction to pull along; avoidLabels nudges them apart.
			if (len == 0) return;
			double dx = vx * rigidity;
			double dy = vy * rigidity;
			// Positive when stretched. After the scaling below, each endpoint moves rigidity * f
			// along the unit edge vector, e.g. spring 0.003, len 200, length 100 gives f = 0.3.
			double f = spring * (len - e.getLength());
			dx *= f / (len * len);
			dy *= f / (len * len);
			// The endpoint that is not newly local gets only a tenth of the force, so new nodes
			// move toward settled ones instead of dragging them.
			if(!e.to.justMadeLocal && e.from.justMadeLocal) {
			    //spring to-> from 
			    e.to.dx -= dx * len/10;
			    e.to.dy -= dy * len/10;
			} else {
			    //spring to-> from 
			    e.to.dx -= dx * len;
			    e.to.dy -= dy * len;
			}
			if(!e.from.justMadeLocal && e.to.justMadeLocal) {
			    // spring from->to 
			    e.from.dx += dx * len/10;
			    e.from.dy += dy * len/10;
			} else { 
			    // spring from->to 
			    e.from.dx += dx * len;
			    e.from.dy += dy * len;
			}
		}
	    };
	    tgPanel.getGES().forAllEdges(fee);
	}

	/**
	 * Does relaxing in regard to electro-static repulsion of all nodes towards
	 * each other.
	 */
	private synchronized void avoidLabels() {
	    TGForEachNodePair fenp = new TGForEachNodePair() {
		public void forEachNodePair(Node n1, Node n2) {
		    if (n1.hasContainer() == false && n2.hasContainer() == true) {
			return;
		    }
		    
		    if (n2.hasContainer() == false && n1.hasContainer() == true) {
			    return;
		    }
	 	
		    // Sum of container radii; pairs closer than this overlap and are pushed apart.
		    int sumRad = 0;
		    if (n1 instanceof NodeContainer) {
			sumRad += ((NodeContainer) n1).getRealRadius();
		    }
		    
		    if (n2 instanceof NodeContainer) {
			sumRad += ((NodeContainer) n2).getRealRadius();
		    }
		    
		    double dx = 0;
		    double dy = 0;
		    
		    double vx = n1.x - n2.x;
		    double vy = n1.y - n2.y;
		    double len = Math.sqrt(vx * vx + vy * vy);

		    // Truncated to int, e.g. repulsions 100 and 100 give 100.
		    int repSum = (int)(n1.repulsion * n2.repulsion / 100);
		    
		    // Coincident nodes get a random nudge in [0,1) so they can separate.
		    if (len == 0) {
			dx = Math.random();
			dy = Math.random();
		    } else if (len < sumRad) {
			// Dividing by repSum * rigidity cancels the multiplication below, so the push equals
			// the overlap depth along the unit vector, whatever the repulsion.
			dx = vx * (-len + sumRad) / (len * repSum*rigidity);
			dy = vy * (-len + sumRad) / (len * repSum*rigidity);
		    } else if (len < 600.0) { // Too Slow ...
			dx = vx / (len * len);
			dy = vy / (len * len);
		    }
		    if(!n1.justMadeLocal && n2.justMadeLocal) {
			n1.dx += dx * repSum * rigidity /10;
			n1.dy += dy * repSum * rigidity /10;
		    } else {
			n1.dx += dx * repSum*rigidity ;
			n1.dy += dy * repSum*rigidity;
		    } 
		    if(!n2.justMadeLocal && n1.justMadeLocal) {
			n2.dx -= dx * repSum * rigidity /10;
			n2.dy -= dy * repSum * rigidity /10;
		    } else {
			n2.dx -= dx * repSum*rigidity;
			n2.dy -= dy * repSum*rigidity;
		    } 
		    
		}
	    };
	    tgPanel.getGES().forAllNodePairs(fenp);
	}

	/**
	 * Allows damper to catchup w/ motion. Causes damper recovery after
	 * stopMotion().
	 */
	public void startDamper() {
		damping = true;
	}

	/**
	 * Stops damping, allows relaxer to bring damper back to 1: full speed.
	 */
	public void stopDamper() {
		damping = false;
		damper = 1.0;
	}

	/**
	 * Sets damper to 1 and starts damping, used to prepare relaxer to put graph
	 * in unbalanced state (movement).
	 */
	public void resetDamper() {
		damping = true;
		damper = 1.0;
	}

	/** Used to halt graph quickly. */
	public void stopMotion() {
		damping = true;
		// Above .3 the damper drops to .3; at or below .3 it drops to 0.
		if (damper > .3)
			damper = .3;
		else
			damper = 0.0;
	}

	/**
	 * Freeze is like stopMotion, except that it keeps damping on. The practical
	 * difference is that you'd normally freezeMotion in 2 steps: freeze and
	 * cooloff using startDamper(). stopMotion does these 2 steps for you,
	 * cooling fast to let go of drag. Used when subgraph is dragged.
	 */
	public void freezeMotion() {
		damping = true;
		damper = 0.0;
	}

	/**
	 * Lessens the intensity of relaxer in a decaying way. Called once per
	 * relax().
	 */
	public void damp() {
		// The damper decays only while motion is not shrinking (ratio at most .001), in steps of
		// .01, .003 or .0001 depending on maxMotion.
		if (damping && motionRatio <= .001) {
			//less damping if much movement
			if (((maxMotion < .2) || (maxMotion > 1 && damper < .9)) && damper > 0.01) {
				damper -= 0.01;
			//less damping if some  movement
			} else if (maxMotion < .4 && damper > .003) {
			    damper -= .003;
			//little damping if little movement
			} else if (damper > 0.0001) {
			    damper -= 0.0001;
			}
		}
		//cancel all movement if very little
		if (maxMotion < .001 && damping)
			damper = 0.0;
	}

	/**
	 * will move each node according to information from dx, dy and the current
	 * value of damper
	 */
	private synchronized void moveNodes() {
		// update maxMotion from last loop!

		lastMaxMotion = maxMotion;

 		// A one-element array, because the anonymous class cannot assign a local variable.
 		double maxMotionA[] = new double[1];
		maxMotionA[0] = 0;

		TGForEachNode fen = new TGForEachNode() {
			public void forEachNode(Node n) {
				double dx = n.dx;
				double dy = n.dy;

				dx *= damper;
				dy *= damper;

				// do resting and acceleration at the same time
				//avg old and new = decaying velocity
				n.dx = dx / 2;
				n.dy = dy / 2;
				
				// Measured before the cap, and counted for fixed and dragged nodes too, so those
				// keep maxMotion up.
				double distMoved = Math.sqrt(dx * dx + dy * dy);

				if (!n.fixed && n != dragNode) {
				    // cap movement
					n.x += Math.max(-30.0, Math.min(30.0, dx));
					n.y += Math.max(-30.0, Math.min(30.0, dy));
				}

				maxMotionA[0] = Math.max(distMoved, maxMotionA[0]);
			}
		};
		tgPanel.getGES().forAllNodes(fen);
		maxMotion = maxMotionA[0];
		if (maxMotion > 0) {
			motionRatio = (lastMaxMotion / maxMotion) - 1;
		} else {
			motionRatio = 0.0;
		}
	}

	/** Keeps every node inside the bounds of its container */
	private synchronized void constrainNodes() {
	    TGForEachNode fen = new TGForEachNode() {
		public void forEachNode(Node n) {
		    constrainNode(n);
		}
	    };

	    tgPanel.getGES().forAllNodes(fen);
	}


	
	public final void constrainNode(Node n) {
		if (!n.hasContainer())
			return;
		double nx = n.x; // old Node position
		double ny = n.y; // old Node position
		NodeContainer c = n.getContainer(); // get the NodeContainer n belongs
											// to
		double cx = c.x; // position of circle's center
		double cy = c.y; // position of circle's center
		double r = c.getRealInteriorRadius(); // get the radius
		
		double dx = nx - cx;
		double dy = ny - cy;
		
		double R = Math.sqrt(dx * dx + dy * dy); //distance from circle's center to node
		
		// Projects the node onto the circle, e.g. r 50, R 80: prop .375, dx 80 shifts by 30,
		// leaving the node at distance 50.
		if (R > r) { // test if node is outside circular bounds 
			
			double prop = 1 - (r / R);
			
			double ax = prop * dx;
			double ay = prop * dy;
			
			n.x -= ax; // moving position back towards the center
			n.y -= ay; // moving position back towards the center
		}
		
	}
	
	private synchronized void relax() {

		// Forces accumulate first, then nodes move, then constraints apply. Constraining after
		// moving keeps a node from being shown outside its container.
		for (int i = 0; i < 10; i++) { // Do several passes before making
				// changes to screen
			relaxEdges();
			avoidLabels();
			moveNodes();
			constrainNodes();
			damp();				
		}
		
		if (rigidity != newRigidity) {
			rigidity = newRigidity;
		}
		
		tgPanel.repaintAfterMove();

	}
	
	private void myWait() {
		  try {
		    Thread.sleep(100);
		  } catch (InterruptedException e) {}
		}


	public void run() {
		Thread me = Thread.currentThread();
		// stop() or a second start() replaces relaxer, so this thread exits after its current
		// pass.
		while ((relaxer == me)) {
			
			relax();
			
			try {
				Thread.sleep(20);
				// Idles while the graph is at rest, polling every 100 ms, until stop() or a second
				// start() replaces relaxer. myWait swallows interrupts.
				while (relaxer == me && damper < .1 && damping && maxMotion < .001) // minimize
																	// looping
					myWait();
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public void start() {
		relaxer = new Thread(this);
		relaxer.start();
	}

	public void stop() {
		relaxer = null;
	}
	
}

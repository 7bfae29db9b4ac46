package main;

import java.awt.Point;
import java.io.Serializable;

import jungle.graph.Graph;
import jungle.optimiser.Constraints;

import shark.touchgraph.graphlayout.LegendData;
import shark.touchgraph.graphlayout.State;

/**
 * Saved view of a graph: graph, constraints, layout state, legend and view settings. Every field's
 * class must be Serializable, or writeObject fails.
 */
public class InterViewState implements Serializable {
    
    State state;
    LegendData lData;
    Graph graph;
    Constraints constraints;
    int mode;
    Point offset;
    int zoom;
    double spring;
    int rotate;
    int locality;
    
    public InterViewState(Graph g, Constraints c, State s, LegendData l, int m, Point off, int z, double sp, int r, int loc) {
        graph = g;
        lData = l;
        constraints = c;
        state = s;
        mode = m;
        offset = off;
        zoom = z;
        spring = sp;
        rotate = r;
        locality = loc;
    }
    
}

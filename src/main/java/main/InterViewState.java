/*
 * Holds the graph, its constraints, layout state, legend data and view settings (mode, offset,
 * zoom, spring, rotation, locality) in one Serializable object, so an InterViewPanel can be saved
 * and reloaded. The nine-argument constructor leaves locality at its default of 0. The
 * ten-argument one calls it and then sets locality.
 */
package main;

import java.awt.Point;
import java.io.Serializable;

import jungle.graph.Graph;
import jungle.optimiser.Constraints;

import shark.touchgraph.graphlayout.LegendData;
import shark.touchgraph.graphlayout.State;

/**
 * The state of an InterViewPanel, which can be saved and then reloaded.
 */
public class InterViewState implements Serializable
{
    /**
     * Java serialization writes every non-transient field, so each referenced type here must also
     * be serializable or writeObject throws NotSerializableException.
     */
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

    public InterViewState(Graph g, Constraints c, State s, LegendData l, int m,
                          Point off, int z, double sp, int r) {
        graph = g;
        lData = l;
        constraints = c;
        state = s;
        mode = m;
        offset = off;
        zoom = z;
        spring = sp;
        rotate = r;
    }

    public InterViewState(Graph g, Constraints c, State s, LegendData l, int m, Point off, int z, double sp, int r, int loc) {
        this(g, c, s, l, m, off, z, sp, r);
        locality = loc;
    }
}

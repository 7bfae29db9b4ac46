/*
 * DataMap keyed by edges; Graph.clone copies each map of this type one edge at a time.
 */
package jungle.graph;

public interface EdgeMap extends DataMap{}

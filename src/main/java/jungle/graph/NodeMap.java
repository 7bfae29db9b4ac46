package jungle.graph;

/**The NodeMap interface is implemented by data structures that specify a mapping
 * between nodes in a graph and one or more property values of those nodes.
 */
public interface NodeMap extends DataMap {

}

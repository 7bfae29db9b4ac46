/*
 * Combines DataAcceptor and DataProvider, so one object both stores and retrieves data per handle.
 */
package jungle.graph;

public interface DataMap extends DataAcceptor, DataProvider{

}

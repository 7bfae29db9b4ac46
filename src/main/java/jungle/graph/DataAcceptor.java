package jungle.graph;

/**
 * Interface for objects that can store arbitrary data elements for a
 * specific handle object.
 * @see jungle.graph.DataProvider
 */
public interface DataAcceptor {
	/**
	 * Sets the data value with regard to <code>handle</code>.
	 *
	 * @param handle the handle to associate <code>value</code> with
	 * @param value the value to store as associated with <code>handle</code>
	 */
	public void set(Object handle, Object value);

	/*
	 * convenience methods (without the need for boxing)
	 */
	/**
	 * Sets the data value with regard to <code>handle</code> to <code>value</code>.
	 *
	 * @param handle the handle to associate <code>value</code> with
	 * @param value the boolean value to store
	 */
	public void setBool(Object handle, boolean value);
	/**
	 * Sets the data value with regard to <code>handle</code> to <code>value</code>.
	 *
	 * @param handle the handle to associate <code>value</code> with
	 * @param value the double value to store
	 */
	public void setDouble(Object handle, double value);
	/**
	 * Sets the data value with regard to <code>handle</code> to <code>value</code>.
	 *
	 * @param handle the handle to associate <code>value</code> with
	 * @param value the integer value to store
	 */
	public void setInt(Object handle, int value);
}

package jungle.graph;

/**
 * Interface for objects that can retrieve arbitrary data
 * elements identified by a specific handle object.
 */
public interface DataProvider {
	/**
	 * Retrieves the data associated with <code>handle</code>.
	 *
	 * @param handle the handle associated with the stored data
	 * @return the data associated with <code>handle</code>, or null if no data was
	 * stored for <code>handle</code>
	 */
	public Object get(Object handle);

	/*
	 * convenience methods (without the need for unboxing)
	 */
	/**
	 * Retrieves the boolean data associated with <code>handle</code>.
	 *
	 * @param handle the handle associated with the stored data
	 * @return the boolean data associated with <code>handle</code>, or
	 * <code>false</code> if no data was stored for <code>handle</code>
	 */
	public boolean getBool(Object handle);
	/**
	 * Retrieves the double data associated with <code>handle</code>.
	 *
	 * @param handle the handle associated with the stored data
	 * @return the double data associated with <code>handle</code>, or
	 * <code>0.0</code> if no data was stored for <code>handle</code>
	 */
	public double getDouble(Object handle);
	/**
	 * Retrieves the integer data associated with <code>handle</code>.
	 *
	 * @param handle the handle associated with the stored data
	 * @return the integer data associated with <code>handle</code>, or
	 * <code>0</code> if no data was stored for <code>handle</code>
	 */
	public int getInt(Object handle);
}

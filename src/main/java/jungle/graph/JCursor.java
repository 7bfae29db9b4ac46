package jungle.graph;

public interface JCursor{
	public void next();
	public void prev();
	/**
	 * False once the cursor has moved past either end of the list.
	 */
	public boolean ok();
	public int size();
	public boolean isEmpty();
	public Object current();
	/**
	 * Returns a (logical) copy of this cursor (current cell the same as in <code>this</code>)
	 * @return a copy of this cursor
	 */
	public JCursor clone();
}

package monkey.subgraph.subgraphBuilder.subgraphPanel.components;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Static factories for one-cell GridBagConstraints. Insets default to 3,3,3,3 and weights to
 * 0.5,0.5 where an overload omits them.
 */
public class MyGridBagCons extends GridBagConstraints {

	/**
	 * Each call replaces this field with a new instance. Callers get their own object, but the
	 * field holds only the latest one.
	 */
	private static GridBagConstraints cons;
	/**
	 * Create a new set of grid bag constraints with a 1 grid square size
	 * 
	 * @param x
	 *            The grid bag x location
	 * @param y
	 *            The grid bag y location
	 * @param insets
	 *            The area around the component internal to the grid
	 * @param weightsXY
	 *            The weights in the x and y directions
	 * @param fill
	 *            How to fill the grid space
	 * @return Preconfigured grid bag constraints
	 */
	public static GridBagConstraints getGridBagCons(int x, int y, Insets insets, double[] weightsXY, int fill) {
		cons = new GridBagConstraints();
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = x;
		cons.gridy = y;
		cons.insets = insets;
		cons.fill = fill;
		// weightsXY needs at least two entries, x weight then y weight. A shorter array throws
		// ArrayIndexOutOfBoundsException, and null throws NullPointerException.
		cons.weightx = weightsXY[0];
		cons.weighty = weightsXY[1];
		return cons;
	}

	/**
	 * Create a new set of grid bag constraints with a 1 grid square size and
	 * with the inset set to 3,3,3,3
	 * 
	 * @param x
	 *            The grid bag x location
	 * @param y
	 *            The grid bag y location
	 * @param weightsXY
	 *            The weights in the x and y directions
	 * @param fill
	 *            How to fill the grid space
	 * @return Preconfigured grid bag constraints
	 */
	public static GridBagConstraints getGridBagCons(int x, int y, double[] weightsXY, int fill) {
		cons = new GridBagConstraints();
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = x;
		cons.gridy = y;
		cons.insets = new Insets(3, 3, 3, 3);
		cons.fill = fill;
		cons.weightx = weightsXY[0];
		cons.weighty = weightsXY[1];
		return cons;
	}

	/**
	 * Create a new set of grid bag constraints with a 1 grid square size and
	 * with the weight set to 0.5,0.5
	 * 
	 * @param x
	 *            The grid bag x location
	 * @param y
	 *            The grid bag y location
	 * @param insets
	 *            The space around the component
	 * @param fill
	 *            How to fill the grid space
	 * @return Preconfigured grid bag constraints
	 */
	public static GridBagConstraints getGridBagCons(int x, int y, Insets insets, int fill) {
		cons = new GridBagConstraints();
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = x;
		cons.gridy = y;
		// Only this overload replaces null insets with 3,3,3,3. The others store the argument as
		// given, including null.
		cons.insets = insets != null ? insets : new Insets(3, 3, 3, 3);
		cons.fill = fill;
		cons.weightx = 0.5;
		cons.weighty = 0.5;
		return cons;
	}

	/**
	 * Create a new set of grid bag constraints with a 1 grid square size and
	 * with the inset set to 3,3,3,3
	 * 
	 * @param x
	 *            The grid bag x location
	 * @param y
	 *            The grid bag y location
	 * @param weightsXY
	 *            The weights in the x and y directions
	 * @return Preconfigured grid bag constraints
	 */
	public static GridBagConstraints getGridBagCons(int x, int y, double[] weightsXY) {
		cons = new GridBagConstraints();
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = x;
		cons.gridy = y;
		cons.insets = new Insets(3, 3, 3, 3);
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = weightsXY[0];
		cons.weighty = weightsXY[1];
		return cons;
	}

	/**
	 * 
	 * @param x
	 *            The grid bag x location
	 * @param y
	 *            The grid bag y location
	 * @param weightsXY
	 *            The weights in the x and y directions
	 * @param insets
	 *            The internal insets setter for the cell the component is drawn
	 *            in.
	 * @return Preconfigured grid bag constraints
	 */
	public static GridBagConstraints getGridBagCons(int x, int y, double[] weightsXY, Insets insets) {
		cons = new GridBagConstraints();
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = x;
		cons.gridy = y;
		// The values are copied out of the array, so the caller may change it afterwards without
		// affecting these constraints.
		cons.insets = insets;
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = weightsXY[0];
		cons.weighty = weightsXY[1];
		return cons;
	}

	public static GridBagConstraints getGridBagCons(int x, int y) {
		cons = new GridBagConstraints();
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = x;
		cons.gridy = y;
		cons.insets = new Insets(3, 3, 3, 3);
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = 0.5;
		cons.weighty = 0.5;
		return cons;
	}

	public static GridBagConstraints getGridBagCons(int x, int y, int fill) {
		cons = new GridBagConstraints();
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = x;
		cons.gridy = y;
		cons.insets = new Insets(3, 3, 3, 3);
		cons.fill = fill;
		cons.weightx = 0.5;
		cons.weighty = 0.5;
		return cons;
	}

	public static GridBagConstraints getGridBagCons(int x, int y, Insets insets) {
		cons = new GridBagConstraints();
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.gridx = x;
		cons.gridy = y;
		cons.insets = insets;
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = 0.5;
		cons.weighty = 0.5;
		return cons;
	}

}

package jungle.optimiser;

/**
 * x is sized from dim when each object is created, so dim must be set before any Coordinates
 * exist.
 */
public class Coordinates {

	//Number of dimensions
	public static int dim = 3;

	//Position in each dimension
	public double[] x = new double[dim];	
	
	public double getDistance(Coordinates c) {
		double d2 = 0;		
		for(int i = 0; i < dim; i++) {
			d2 += (x[i] - c.x[i]) * (x[i] - c.x[i]);
		}
		return Math.sqrt(d2);
	}
	
	public Coordinates copy() {
		Coordinates c = new Coordinates();
		for(int i = 0; i < dim; i++) {
			c.x[i] = x[i];
		}
		return c;
	}
	
	public Coordinates getVector(Coordinates target) {
		Coordinates v = new Coordinates();
		for(int i = 0; i < dim; i++) {
			v.x[i] = target.x[i] - x[i];
		}
		return v;
	}
	
	public void translate(Coordinates v) {
		for(int i = 0; i < dim; i++) {
			x[i] += v.x[i];
		}
	}
	
	public void scale(double z) {
		for(int i = 0; i < dim; i++) {
			x[i] = x[i] * z;
		}		
	}
	
	/**Move along the line to the target point so that the distance to it becomes c;
	 * a c larger than the current distance moves away from the target.
	 */
	public void move(Coordinates target, double c) {
		double d = getDistance(target);
		Coordinates v = getVector(target);
		// Moves 1 - c/d of the way: d = 10 and c = 4 move 6 units, leaving distance 4. Coincident
		// points (d = 0) give NaN coordinates.
		v.scale( 1 - (c/d) );
		translate(v);		
	}
	
	/**Like move, but with the step scaled by a factor f.
	 */
	public void dampedMove(Coordinates target, double c, double f) {
		double d = getDistance(target);
		Coordinates v = getVector(target);
		v.scale( f * (1 - (c/d)) );
		translate(v);		
	}

	public static Coordinates getRandom(double x) {
		Coordinates c = new Coordinates();
		for(int i = 0; i < dim; i++) {
			// Each component is uniform in [0, x).
			c.x[i] = Math.random() * x;
		}
		return c;
	}
}

package shark.touchgraph.graphlayout;

import java.io.Serializable;

/**
 * A point with double coordinates, as lenses move it.
 */
public class TGPoint2D implements Serializable {

    public double x;
    public double y;

    public TGPoint2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

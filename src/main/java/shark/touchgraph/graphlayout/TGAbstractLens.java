/*
 * A lens that leaves points unchanged and returns radii as given, in both the apply and undo
 * directions.
 */
package shark.touchgraph.graphlayout;

public abstract class TGAbstractLens {

    protected void applyLens(TGPoint2D p) {
    }

    protected void undoLens(TGPoint2D p) {
    }

    protected int applyLens(int radius) {
        return radius;
    }

    protected int undoLens(int radius) {
        return radius;
    }

}

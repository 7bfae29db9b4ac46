package shark.touchgraph.graphlayout;

import java.util.Vector;

/**
 * Lenses applied one after another, from graph coordinates towards the screen; undone in the
 * opposite order.
 */
public class TGLensSet {

    private final Vector<TGAbstractLens> lenses = new Vector<TGAbstractLens>();

    public void addLens(TGAbstractLens lens) {
        lenses.add(lens);
    }

    public void applyLens(TGPoint2D p) {
        for (TGAbstractLens lens : lenses) {
            lens.applyLens(p);
        }
    }

    public void undoLens(TGPoint2D p) {
        for (int i = lenses.size() - 1; i >= 0; i--) {
            lenses.get(i).undoLens(p);
        }
    }

    public int applyLens(int radius) {
        for (TGAbstractLens lens : lenses) {
            radius = lens.applyLens(radius);
        }
        return radius;
    }
}

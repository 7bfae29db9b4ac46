/*
 * A control arc whose color is fixed after the superclass constructor runs.
 */
package shark.touchgraph.graphlayout;

import java.awt.Color;

public class TestArc extends ControlArc {
    public TestArc(Node f, Node t) {
        super(f,t);
        setColor(Color.decode("#6bae23"));
    }
}

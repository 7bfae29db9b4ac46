package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A legend icon for an edge group: a thick line of the group's colour.
 */
public class EdgeIcon extends NodeIcon {

    private final Color color;

    public EdgeIcon(Color color) {
        super(color);
        this.color = color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        g.fillRect(x + 1, y + getIconHeight() / 2 - 2, getIconWidth() - 2, 4);
    }
}

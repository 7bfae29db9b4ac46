package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A legend icon for a node group: a filled circle of the group's colour.
 */
public class NodeIcon implements Icon {

    private final Color color;

    public NodeIcon(Color color) {
        this.color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        g.fillOval(x + 2, y + 2, getIconWidth() - 4, getIconHeight() - 4);
        g.setColor(Color.darkGray);
        g.drawOval(x + 2, y + 2, getIconWidth() - 4, getIconHeight() - 4);
    }

    public int getIconWidth() {
        return 16;
    }

    public int getIconHeight() {
        return 16;
    }
}

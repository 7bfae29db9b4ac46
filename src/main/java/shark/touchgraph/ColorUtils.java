package shark.touchgraph;

import java.awt.Color;

/**
 * Palettes for groups: named kinemage-style colours for node groups, and a list for edge groups.
 * Any index is taken round the palette, so it never runs out.
 */
public class ColorUtils {

    private static final String[] KINEMAGE_NAMES = {"red", "sky", "gold", "green", "purple", "orange",
        "cyan", "pink", "lime", "blue", "brown", "magenta", "sea", "peach", "gray", "yellow"};

    private static final Color[] KINEMAGE_COLORS = {new Color(230, 40, 40), new Color(80, 160, 240),
        new Color(240, 190, 20), new Color(40, 170, 70), new Color(140, 70, 200), new Color(250, 130, 30),
        new Color(30, 210, 210), new Color(250, 150, 190), new Color(150, 230, 50), new Color(40, 60, 220),
        new Color(150, 90, 40), new Color(230, 40, 200), new Color(40, 190, 150), new Color(250, 200, 160),
        new Color(150, 150, 150), new Color(250, 240, 60)};

    private static final Color[] EDGE_COLORS = {new Color(90, 90, 90), new Color(200, 60, 60),
        new Color(50, 110, 200), new Color(40, 150, 60), new Color(160, 80, 190), new Color(220, 140, 20),
        new Color(30, 160, 170), new Color(190, 90, 130)};

    public static String getKinemage(int i) {
        return KINEMAGE_NAMES[Math.floorMod(i, KINEMAGE_NAMES.length)];
    }

    /**
     * The colour of a palette name; gray for a name not in the palette.
     */
    public static Color getColorForKinemage(String name) {
        for (int i = 0; i < KINEMAGE_NAMES.length; i++) {
            if (KINEMAGE_NAMES[i].equals(name)) {
                return KINEMAGE_COLORS[i];
            }
        }
        return Color.gray;
    }

    public static Color getEdgeCol(int i) {
        return EDGE_COLORS[Math.floorMod(i, EDGE_COLORS.length)];
    }
}

/*
 * Builds the graph view and wires its controls to the drawing panel. initializePanel makes a
 * TGPanel, the pan, zoom, rotate and spring controls and the split layout, then chains the
 * controls' lenses into a TGLensSet handed to the panel, then hooks up the mouse handler. Moving
 * the zoom, rotate or pan bars fires one shared listener that recomputes every node's screen place
 * and repaints; the spring bar instead gives the layout a new spring constant and restarts its
 * motion. The mouse handler turns presses and drags into node dragging, panning through the same
 * bars, and right-click menus rebuilt on each press from an optional RightClickConfig.
 */
package shark.touchgraph.graphlayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import config.RightClickConfig;

import monkey.KeysAndTags;

import shark.touchgraph.graphlayout.interaction.TGUserInterface;

/**
 * The graph view with its controls: the legend on the left of the split, on the right the
 * drawing area with pan bars and the zoom, rotate and spring controls. The constructor builds
 * nothing: initializePanel does.
 */
public class GLPanel extends JPanel {

    /**
     * Created by buildPanel and null until initializePanel runs; every control's listener reaches
     * the view through it.
     */
    public TGPanel tgPanel;
    public TGLensSet tgLensSet;
    protected JSplitPane split;
    /** the drawing area with its controls */
    protected JPanel scrollPanel;
    protected HVScroll hvScroll;
    protected ZoomScroll zoomScroll;
    protected SpringScroll springScroll;
    protected RotateScroll rotateScroll;

    public GLPanel() {
    }

    /**
     * The order matters: buildLens reads the lenses of the controls that buildPanel makes, and the
     * panel needs its lens set before the mouse handler maps points with toLayout.
     */
    public void initializePanel() {
        buildPanel();
        buildLens();
        tgPanel.setLensSet(tgLensSet);
        addUIs();
    }

    public void buildPanel() {
        tgPanel = new TGPanel();
        hvScroll = new HVScroll();
        zoomScroll = new ZoomScroll();
        rotateScroll = new RotateScroll();
        springScroll = new SpringScroll();

        // The control row sits above the drawing area. The reset button leaves the spring bar
        // alone, so its value survives a view reset.
        JPanel controls = new JPanel();
        controls.add(new JLabel("Zoom"));
        controls.add(zoomScroll.bar);
        controls.add(new JLabel("Rotate"));
        controls.add(rotateScroll.bar);
        controls.add(new JLabel("Spring"));
        controls.add(springScroll.bar);
        JButton reset = new JButton("Reset view");
        // Reset puts zoom and rotation back to their stored reset values (0 unless setResetValue
        // was called) and the pan to (0, 0); each bar change fires its own redraw.
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                zoomScroll.reset();
                rotateScroll.reset();
                hvScroll.setOffset(new Point());
            }
        });
        controls.add(reset);

        // The drawing area is in the centre, with the pan bars along its bottom and right edges.
        scrollPanel = new JPanel(new BorderLayout());
        scrollPanel.add(controls, BorderLayout.NORTH);
        scrollPanel.add(tgPanel, BorderLayout.CENTER);
        scrollPanel.add(hvScroll.horizontal, BorderLayout.SOUTH);
        scrollPanel.add(hvScroll.vertical, BorderLayout.EAST);

        // Only the right side is filled here; the left side stays empty until the legend is set on
        // split.
        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setRightComponent(scrollPanel);
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
    }

    /**
     * From layout places to the screen: rotate, zoom, then pan.
     */
    public void buildLens() {
        // The lenses are added in this order because TGLensSet applies them in insertion order and
        // undoes them in reverse. A layout point is rotated about the origin, then scaled, then
        // shifted by the pan offset, and TGPanel then adds half the panel size. Example with
        // rotation 90, zoom bar 25 (factor 2) and horizontal pan 5: (10, 0) turns to (0, 10),
        // scales to (0, 20), and pans to (-5, 20).
        tgLensSet = new TGLensSet();
        tgLensSet.addLens(rotateScroll.lens);
        tgLensSet.addLens(zoomScroll.lens);
        tgLensSet.addLens(hvScroll.lens);
    }

    /**
     * Mouse work on the graph: hover, dragging nodes, dragging space to pan, and the right-click
     * menus.
     */
    public void addUIs() {
        // activate registers listeners on tgPanel, so tgPanel must already exist; the handler
        // object itself is not stored here.
        new NavigateUI().activate();
    }

    /**
     * The right-click options of a loaded config; null shows every menu and item.
     */
    protected RightClickConfig getRightClickConfig() {
        // Every menu builder calls this on each right press. Null makes every guard true, so all
        // menus and items appear; being protected, it can be overridden to return a config.
        return null;
    }

    public void allLabelsOn() {
        // getAllNodes leaves out group containers, so their labels are untouched.
        for (Iterator<Node> i = tgPanel.getAllNodes(); i.hasNext();) {
            i.next().showLabel();
        }
        tgPanel.repaint();
    }

    public void allLabelsOff() {
        for (Iterator<Node> i = tgPanel.getAllNodes(); i.hasNext();) {
            i.next().hideLabel();
        }
        tgPanel.repaint();
    }

    /**
     * Returns null when the dialog is cancelled or closed; the name only prefills the dialog, and
     * the user may pick any path.
     */
    private File chooseSaveFile(String name) {
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File(name));
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile();
        }
        return null;
    }

    /**
     * Writes the drawn network to a PNG file the user chooses.
     */
    public void grabImage() {
        File f = chooseSaveFile("network.png");
        if (f != null) {
            // The image has the panel's current size and starts black. paintDirect fills the white
            // background itself and recomputes draw positions, so the file shows the current view.
            BufferedImage image = new BufferedImage(tgPanel.getWidth(), tgPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            tgPanel.paintDirect(g);
            g.dispose();
            try {
                ImageIO.write(image, "png", f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the drawn network to a PDF file the user chooses.
     */
    public void dumpPDF() {
        File f = chooseSaveFile("network.pdf");
        // Nothing is written when the dialog is cancelled.
        if (f != null) {
            new PDFFactory().write(tgPanel, f);
        }
    }

    /**
     * Draw positions are recomputed at once rather than left to painting, so findElementAt and the
     * Focus action, which read drawx and drawy, see the new view before the repaint happens.
     */
    private void redraw() {
        tgPanel.updateDrawPositions();
        tgPanel.repaint();
    }

    /** Redraws the view when a control's bar moves. */
    private final AdjustmentListener redrawListener = new AdjustmentListener() {
        // Fires on every value change, including those made in code through setOffset,
        // setZoomValue or reset, so such calls redraw on their own.
        public void adjustmentValueChanged(AdjustmentEvent e) {
            redraw();
        }
    };

    /**
     * Pan: the offset in screen pixels, kept in a horizontal and a vertical bar.
     */
    public class HVScroll {
        /**
         * With extent 0 the value can reach both ends, so the pan offset runs from -2000 to 2000
         * pixels; the bar's model clamps values outside that range.
         */
        final JScrollBar horizontal = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, -2000, 2000);
        final JScrollBar vertical = new JScrollBar(JScrollBar.VERTICAL, 0, 0, -2000, 2000);
        final TGAbstractLens lens = new TGAbstractLens() {
            @Override
            protected void applyLens(TGPoint2D p) {
                // Pan is the last lens, so subtracting the offset moves the drawing in screen
                // pixels: a horizontal value of 50 draws everything 50 pixels further left.
                p.x -= horizontal.getValue();
                p.y -= vertical.getValue();
            }

            @Override
            protected void undoLens(TGPoint2D p) {
                // Adding the offset back makes toLayout the exact inverse of applyLens for this
                // lens.
                p.x += horizontal.getValue();
                p.y += vertical.getValue();
            }
        };

        HVScroll() {
            horizontal.addAdjustmentListener(redrawListener);
            vertical.addAdjustmentListener(redrawListener);
        }

        /**
         * Returns a new Point, so callers may translate it and pass it back to setOffset.
         */
        public Point getOffset() {
            return new Point(horizontal.getValue(), vertical.getValue());
        }

        public void setOffset(Point p) {
            // Each bar fires its own event, so a diagonal change redraws twice.
            horizontal.setValue(p.x);
            vertical.setValue(p.y);
        }
    }

    /**
     * Zoom from -100 to 100; every 25 doubles the size.
     */
    public class ZoomScroll {
        final JScrollBar bar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, -100, 100);
        private int resetValue = 0;
        final TGAbstractLens lens = new TGAbstractLens() {
            @Override
            protected void applyLens(TGPoint2D p) {
                p.x *= factor();
                p.y *= factor();
            }

            @Override
            protected void undoLens(TGPoint2D p) {
                // Division undoes the scaling; the factor is a power of two, so it is never zero.
                p.x /= factor();
                p.y /= factor();
            }

            @Override
            protected int applyLens(int radius) {
                // Container radii scale with the zoom and are truncated: radius 45 at factor 0.5
                // gives 22.
                return (int) (radius * factor());
            }
        };

        ZoomScroll() {
            bar.setPreferredSize(new Dimension(120, 16));
            bar.addAdjustmentListener(redrawListener);
        }

        private double factor() {
            // The bar value over 25 is used as a power of two: 25 gives 2, -25 gives 0.5, 100
            // gives 16 and -100 gives 1/16. The division is done in double, so values between
            // steps zoom smoothly; for example, 10 gives about 1.32.
            return Math.pow(2, bar.getValue() / 25.0);
        }

        public int getZoomValue() {
            return bar.getValue();
        }

        public void setZoomValue(int value) {
            bar.setValue(value);
        }

        /**
         * Only changes where Reset goes; the bar stays where it is until reset is called.
         */
        public void setResetValue(int value) {
            resetValue = value;
        }

        void reset() {
            bar.setValue(resetValue);
        }
    }

    /**
     * Rotation in degrees, from -180 to 180.
     */
    public class RotateScroll {
        /**
         * Because screen y grows downward, a positive angle turns the drawing clockwise on screen:
         * (10, 0) at 90 degrees goes to (0, 10), below the centre.
         */
        final JScrollBar bar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, -180, 180);
        private int resetValue = 0;
        final TGAbstractLens lens = new TGAbstractLens() {
            @Override
            protected void applyLens(TGPoint2D p) {
                turn(p, Math.toRadians(bar.getValue()));
            }

            @Override
            protected void undoLens(TGPoint2D p) {
                // Turning by the negated angle undoes the turn, which is what toLayout needs when
                // mapping a mouse point back.
                turn(p, -Math.toRadians(bar.getValue()));
            }
        };

        RotateScroll() {
            bar.setPreferredSize(new Dimension(120, 16));
            bar.addAdjustmentListener(redrawListener);
        }

        private void turn(TGPoint2D p, double angle) {
            // x is held in a temporary because the next line still needs the old p.x; writing p.x
            // first would compute y from the turned value.
            double x = p.x * Math.cos(angle) - p.y * Math.sin(angle);
            p.y = p.x * Math.sin(angle) + p.y * Math.cos(angle);
            p.x = x;
        }

        public int getRotationAngle() {
            return bar.getValue();
        }

        public void setRotationAngle(int angle) {
            bar.setValue(angle);
        }

        public void setResetValue(int value) {
            resetValue = value;
        }

        void reset() {
            bar.setValue(resetValue);
        }
    }

    /**
     * The strength of the edges' springs: the bar's value in ten-thousandths.
     */
    public class SpringScroll {
        /**
         * Starts at 30, a constant of 0.003; the range 1 to 100 gives 0.0001 to 0.01.
         */
        final JScrollBar bar = new JScrollBar(JScrollBar.HORIZONTAL, 30, 0, 1, 100);

        SpringScroll() {
            bar.setPreferredSize(new Dimension(120, 16));
            bar.addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent e) {
                    // The new constant goes straight to the layout, and resetting the damper lets
                    // the nodes move again to settle under it.
                    tgPanel.setSpringConstant(getSpringConstant());
                    tgPanel.resetDamper();
                }
            });
        }

        public double getSpringConstant() {
            return bar.getValue() / 10000.0;
        }

        public void setSpringConstant(double k) {
            // Rounds to the nearest step, so 0.0025 becomes 25, and the bar clamps values outside
            // 1 to 100. The change fires the listener above, so the layout receives the stored
            // value.
            bar.setValue((int) Math.round(k * 10000));
        }
    }

    /**
     * Hover highlight, dragging a node, dragging space to pan, and the right-click menus.
     */
    class NavigateUI extends TGUserInterface {
        /**
         * One adapter serves as both the mouse listener and the motion listener; activate
         * registers it for both.
         */
        private final MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                hover(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                press(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                drag(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Ends a node drag and clears the drag node in the layout as well.
                dragNode = null;
                tgPanel.setDragNode(null);
            }
        };
        private Node dragNode;
        private Point last;

        @Override
        public void activate() {
            tgPanel.addMouseListener(mouse);
            tgPanel.addMouseMotionListener(mouse);
        }

        private void hover(MouseEvent e) {
            // Repaints only when the hovered node or edge changes, so moving over empty space or
            // within the same element costs no paint.
            Object over = tgPanel.findElementAt(e.getX(), e.getY());
            Node n = over instanceof Node ? (Node) over : null;
            Edge edge = over instanceof Edge ? (Edge) over : null;
            if (n != tgPanel.getMouseOverN() || edge != tgPanel.getMouseOverE()) {
                tgPanel.setMouseOver(n, edge);
                tgPanel.repaint();
            }
        }

        private void press(MouseEvent e) {
            Object at = tgPanel.findElementAt(e.getX(), e.getY());
            if (SwingUtilities.isRightMouseButton(e)) {
                // The menu is rebuilt on each right press, so its item texts reflect the element's
                // state at that moment; a press on nothing gets the space menu.
                JPopupMenu menu = at instanceof Node ? nodeMenu((Node) at)
                        : at instanceof Edge ? edgeMenu((Edge) at) : spaceMenu();
                // A menu that the config left empty is not shown at all.
                if (menu.getComponentCount() > 0) {
                    menu.show(tgPanel, e.getX(), e.getY());
                }
            } else if (at instanceof Node) {
                // Any non-right press on a node starts a drag: the layout is told which node is
                // held, and the node becomes the selection, which Node.paint rings.
                dragNode = (Node) at;
                tgPanel.setDragNode(dragNode);
                tgPanel.setSelect(dragNode);
            } else {
                // A press on empty space or on an edge records the pan anchor.
                last = e.getPoint();
            }
        }

        private void drag(MouseEvent e) {
            if (dragNode != null) {
                // The mouse point is mapped back through the lenses, so the node stays under the
                // cursor whatever the zoom, rotation or pan.
                TGPoint2D p = tgPanel.toLayout(e.getX(), e.getY());
                dragNode.x = p.x;
                dragNode.y = p.y;
                // Resetting the damper lets the rest of the graph react to the moved node.
                tgPanel.resetDamper();
                redraw();
            } else if (last != null && SwingUtilities.isLeftMouseButton(e)) {
                Point offset = hvScroll.getOffset();
                offset.translate(last.x - e.getX(), last.y - e.getY());
                hvScroll.setOffset(offset);
                last = e.getPoint();
            }
        }

        /**
         * A disabled item is left out entirely rather than greyed out; every action is followed by
         * redraw, so its effect shows at once.
         */
        private void add(JPopupMenu menu, boolean enabled, String text, final Runnable action) {
            if (enabled) {
                JMenuItem item = new JMenuItem(text);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        action.run();
                        redraw();
                    }
                });
                menu.add(item);
            }
        }

        private JPopupMenu nodeMenu(final Node n) {
            RightClickConfig rc = getRightClickConfig();
            JPopupMenu menu = new JPopupMenu();
            // When node clicks are switched off, the menu stays empty and press does not show it.
            if (rc != null && !rc.enableClickOnNode()) {
                return menu;
            }
            add(menu, rc == null || rc.enableNodeHide(), "Hide node", new Runnable() {
                public void run() {
                    n.setVisible(false);
                    tgPanel.cullMissing();
                }
            });
            add(menu, rc == null || rc.enableNodeFocus(), "Focus", new Runnable() {
                public void run() {
                    Point offset = hvScroll.getOffset();
                    // Moves the node to the panel centre. The pan lens is applied last, so raising
                    // the offset by the node's distance from the centre moves it by exactly that
                    // much. Example: on an 800-pixel-wide panel, a node drawn at x 500 raises the
                    // horizontal offset by 100 and is then drawn at 400.
                    offset.translate((int) (n.drawx - tgPanel.getWidth() / 2.0), (int) (n.drawy - tgPanel.getHeight() / 2.0));
                    hvScroll.setOffset(offset);
                    tgPanel.setSelect(n);
                }
            });
            add(menu, rc == null || rc.enableNodeStick(), n.isSticky() ? "Free node" : "Stick node", new Runnable() {
                public void run() {
                    // isSticky reads fixed, so the next menu shows the other text; store mirrors
                    // the value into the network.
                    n.fixed = !n.fixed;
                    store(n, KeysAndTags.NODE_FIXED, n.fixed);
                }
            });
            add(menu, rc == null || rc.enableNodeLabel(), n.showingLabel ? "Hide label" : "Show label", new Runnable() {
                public void run() {
                    n.showingLabel = !n.showingLabel;
                    store(n, KeysAndTags.NODE_LABELON, n.showingLabel);
                }
            });
            add(menu, rc == null || rc.enableNodeInfo(), "Info", new Runnable() {
                public void run() {
                    tgPanel.getInterViewPanel().printNodeInfo(n);
                }
            });
            return menu;
        }

        /** Keeps a change in the network too, so saving and redrawing keep it. */
        private void store(Node n, KeysAndTags key, boolean value) {
            // Writes the value into the graph's boolean node map for the key, keyed by this node's
            // JUNGLE node.
            n.getJungleNode().getGraph().getNodeMap(key).setBool(n.getJungleNode(), value);
        }

        private JPopupMenu edgeMenu(final Edge edge) {
            RightClickConfig rc = getRightClickConfig();
            JPopupMenu menu = new JPopupMenu();
            if (rc != null && !rc.enableClickOnEdge()) {
                return menu;
            }
            add(menu, rc == null || rc.enableEdgeHide(), "Hide edge", new Runnable() {
                public void run() {
                    // Both flags are set before cullMissing, which then rebuilds the visible set
                    // from them.
                    edge.setVisible(false);
                    edge.setSelectedHidden(true);
                    tgPanel.cullMissing();
                }
            });
            add(menu, rc == null || rc.enableEdgeSpring(), "Spring", new Runnable() {
                public void run() {
                    // Toggles between the default length and a quarter of it; any other length
                    // goes back to the default. The damper reset lets the layout move to the new
                    // length.
                    edge.setLength(edge.getLength() == Edge.DEFAULT_LENGTH ? Edge.DEFAULT_LENGTH / 4 : Edge.DEFAULT_LENGTH);
                    tgPanel.resetDamper();
                }
            });
            add(menu, rc == null || rc.enableEdgeInfo(), "Info", new Runnable() {
                public void run() {
                    tgPanel.getInterViewPanel().printEdgeInfo(edge);
                }
            });
            return menu;
        }

        private JPopupMenu spaceMenu() {
            RightClickConfig rc = getRightClickConfig();
            JPopupMenu menu = new JPopupMenu();
            if (rc != null && !rc.enableClickOnSpace()) {
                return menu;
            }
            add(menu, rc == null || rc.enableShake(), "Shake", new Runnable() {
                public void run() {
                    for (Iterator<Node> i = tgPanel.getAllNodes(); i.hasNext();) {
                        Node n = i.next();
                        if (!n.fixed) {
                            // Each free node moves by up to 30 layout units either way on each
                            // axis, while stuck nodes stay put; the damper reset lets the layout
                            // settle them again.
                            n.x += Math.random() * 60 - 30;
                            n.y += Math.random() * 60 - 30;
                        }
                    }
                    tgPanel.resetDamper();
                }
            });
            add(menu, rc == null || rc.enableMotion(), "Stop motion", new Runnable() {
                public void run() {
                    tgPanel.stopMotion();
                }
            });
            return menu;
        }
    }
}

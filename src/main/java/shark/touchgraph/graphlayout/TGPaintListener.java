package shark.touchgraph.graphlayout;

import java.awt.Graphics;
import java.util.EventListener;

/** <p>TGPaintListeners listen (and <i>paint</i>) when a TGPanel is repainted.
 *
 * <p> Users who intend to  "draw under" or "draw over" the TGPanel may do so
 * by implementing this interface.
 *
 * <p>
 * The best way to add a TGPaintListener is to make the modification on the
 * the TGPanel itself <br>
 * <em>tgpanel.addTGPaintLister(...)</em><br> If the Graph is to be exported in
 * a way that requires paintListeners, the Layout should implement the
 * TGPaintListener interface, and add itself to the tgPanel during a subclass of
 * TGPanel's init() function.
 */
public interface TGPaintListener extends EventListener {

    /** Called right at the beginning of TGPanel.paint(graphics) */
    void paintFirst(Graphics g);
    /** Called after the edges are drawn. */
    void paintAfterEdges(Graphics g);
    /** Called at the end of painting. */
    void paintLast(Graphics g);

} // END TGPaintListener

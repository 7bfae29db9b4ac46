/*
 * Draws a directed edge between two nodes as an arrow. When it stands for more than one
 * relationship, it adds a small tag with the count. The constructors set the multiplicity and,
 * optionally, the color. paint picks the color from mouse-over, newly local ends and ends marked
 * for removal. It draws nothing unless the edge intersects the panel's size.
 */
package shark.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

/** An <i>NormalArc</i> represents a relationship between Controlentities.
 */
public class NormalArc extends Edge {
    public static final Font SMALL_TAG_FONT = new Font("Helvetica",Font.PLAIN,10);
    /**
     * Number of relationships this arc stands for; paint draws a tag only when this exceeds 1.
     */
    private int mult = 1; 
    /** @param f from Node
     * @param t to Node
     */
    public NormalArc(Node f, Node t) {
        super(f,t, DEFAULT_LENGTH);
    }
    public NormalArc(Node f, Node t, int m) {
        super(f,t, DEFAULT_LENGTH);
        mult = m;
    }
    public NormalArc(Node f, Node t, int m, Color c) {
        super(f,t, DEFAULT_LENGTH);
        mult = m;
        setColor(c);
    }
    public int getMultiplicity() {
    	return mult;
    }
    /** Paints the Edge, an <i>NormalArc</i> is represented as an arrow. */
    public void paint(Graphics g, TGPanel tgPanel) {
        Color c;

        if (tgPanel.getMouseOverE()==this ) {
            c=MOUSE_OVER_COLOR;
        } else {
            c=col;
        }
        // Brightening and then darkening can both apply, so an edge that is newly local and marked
        // for removal gets both.
        if (from.justMadeLocal || to.justMadeLocal) {
            c=Node.myBrighter(c);
        }
        if (from.markedForRemoval || to.markedForRemoval) {
            c=c.darker();
        }
                
        int x1 = (int)from.drawx;
        int y1 = (int)from.drawy;
        int x2 = (int)to.drawx;
        int y2 = (int)to.drawy;

        if (intersects(tgPanel.getSize())) {

            paintArrow(g,x1,y1,x2,y2,c,style, to);
            if(mult>1) {
                int mirror = 1;
                double dx1=x1-x2;
                double dy1=y1-y2;
                
                Point ac = getArrowCenter(x1,y1,to);
                // The tag sits 1.5 times the vector from the to node back to the from node beyond
                // the arrow center, minus 5 so the 10-pixel box centers there.
                int tagX=(int)(ac.x+1.5*dx1-5);
                int tagY=(int)(ac.y+1.5*dy1-5);
                char character;
                // Multiplicities 2 to 8 map to their digit, e.g. 3 gives '3'.
                if(mult<9) {
                	character=(char)('0'+mult);
                }
                else {//when its more than 8 edges between the same entities, the character to be shown becomes '*'
                	character='*';
                }
                paintSmallTag(g,tgPanel,tagX,tagY,Color.white, Color.black,character);
            }
                      
        }
    }
    public void paintSmallTag(Graphics g, TGPanel tgPanel, 
    					int tagX, int tagY, 
    					Color backCol,Color textCol, char character
    					) {
        g.setColor(backCol);
        g.fillRect(tagX,tagY,10,10);
        g.setColor(textCol);
        g.setFont(SMALL_TAG_FONT);
        // Draws the character 2 pixels in and on a baseline 9 pixels down, inside the 10x10 box.
        g.drawString(""+character,tagX+2,tagY+9);
     
    }

} // End NormalArc

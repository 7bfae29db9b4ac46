/*
 * Shows read-only group statistics: node count, edge count, and mean node degree with its sample
 * standard deviation. The text is computed once, in the constructor, from the lists it was given,
 * so later changes to those lists are not shown.
 */
package monkey.subgraph.subgraphEdit.editPanel.components;

import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import jungle.graph.EdgeList;
import jungle.graph.Node;
import jungle.graph.NodeCursor;
import jungle.graph.NodeList;

import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyFonts;
import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyGridBagCons;

/**
 * Panel to show basic stats about the group
 * 
 *
 */
public class StatPanel extends JPanel{
    
    
    private final NodeList nodes;
    private final EdgeList edges;
    
    
    public StatPanel( NodeList nodes, EdgeList edges){
        this.nodes = nodes;
        this.edges = edges;
        
        setLayout(new GridBagLayout());
        JLabel label = new JLabel("Group Info");
        label.setFont(MyFonts.smallFont());
        // The label row gets y weight 0 and the text area y weight 1.0, so the area takes any
        // extra height.
        double[] weightsXY = new double[]{0.5,0};
        add(label, MyGridBagCons.getGridBagCons(0, 0, weightsXY));
        weightsXY[1] = 1.0;
        add( getStatsTA(), MyGridBagCons.getGridBagCons(0, 1, weightsXY));
        
        Border b = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
        setBorder(b);
    }
    
    private JTextArea getStatsTA(){
        JTextArea area = new JTextArea();
        area.setEditable(false);
        area.setFont(MyFonts.smallFont());
        area.setWrapStyleWord(true);
        area.setLineWrap(true);
        area.setText(this.getStats());
        // Using the panel's background makes the read-only area look like plain text.
        area.setBackground(this.getBackground());
        
        return area;
    }
    
    private String getStats(){
        String stats = "";
        stats += "No. of nodes: "+this.getNoOfNodes()+"\n";
        stats += "No. of edges: "+this.getNoOfEdges()+"\n";
        stats += "Mean degree (SD): "+this.getMean()+"\n";
        
        return stats;
    }
    
    private String getNoOfEdges(){
        return this.edges.size()+"";
    }
    
    /**
     * Two passes over the nodes give the mean and then the sample standard deviation (dividing by
     * n-1). Degree comes from each node itself, not from the group's edge list. For degrees 1, 2
     * and 3: the mean is 2.0, the squared deviations sum to 2, 2/2 is 1, and the text is "2.0
     * (1)".
     */
    private String getMean(){
        // get average first
        double sum = 0.0;
        NodeCursor c = this.nodes.cursor();
        while(c.ok()){
            Node n = c.node();
            sum += n.degree();
            c.next();
        }
        // An empty node list gives 0/0, so the mean is NaN.
        double mean = sum / this.nodes.size();
        //now calc std dev
        double dSum = 0.0;
        NodeCursor c1 = this.nodes.cursor();
        while(c1.ok()){
            Node n = c1.node();
            double dev = n.degree() - mean;
            dSum += (dev*dev);
            c1.next();
        }
        // With a single node this is 0/0, so the deviation is NaN.
        dSum = dSum / (this.nodes.size() - 1);
        double sigma = Math.sqrt(dSum);
        NumberFormat nf = NumberFormat.getNumberInstance();
        DecimalFormat df = (DecimalFormat) nf;
        // Only the deviation is rounded to at most two decimals; the mean prints as a raw double,
        // such as 2.3333333333333335.
        df.applyPattern("###.##");
        String sdString = df.format(sigma);
        
        return ""+mean+" ("+sdString+")";
    }
    
    private String getNoOfNodes(){
        return this.nodes.size()+"";
    }
}

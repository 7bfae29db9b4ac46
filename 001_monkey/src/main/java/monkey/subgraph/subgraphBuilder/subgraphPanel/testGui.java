package monkey.subgraph.subgraphBuilder.subgraphPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import monkey.AnnotationStore;

/**
 * Manual harness: it builds one panel and prints a line for each event the panel sends.
 */
public class testGui implements ActionListener {

    public testGui() {
        AnnotationStore store = new AnnotationStore();
        SubgraphPanel panel = new SubgraphPanel(store, this, "The title");
    }
    
    
    public static void main(String args[]) {
    
        new testGui();
        
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println("Action event!");
    }
};

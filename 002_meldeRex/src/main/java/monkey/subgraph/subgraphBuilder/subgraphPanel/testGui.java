package monkey.subgraph.subgraphBuilder.subgraphPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import monkey.AnnotationStore;

/**
 * Test launcher that builds a SubgraphPanel on an empty AnnotationStore, with itself as the action
 * listener.
 */
public class testGui implements ActionListener{

    public testGui(){
        AnnotationStore store = new AnnotationStore();
        new SubgraphPanel(store,this,"test");
    }

    public static void main(String[] args)
    {
        new testGui();
    }

    /**
     * Only prints a line; no event is otherwise handled.
     */
    public void actionPerformed(ActionEvent e) {
        System.out.println("Action event!");
    }
}

/*
 * Opens a window showing a SubgraphPanel over a new, empty AnnotationStore, with this object as
 * the panel's action listener; each action event it receives only prints a line to standard
 * output.
 */
package monkey.subgraph.subgraphBuilder.subgraphPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import monkey.AnnotationStore;

public class testGui implements ActionListener{

    public testGui(){
        AnnotationStore store = new AnnotationStore();
        JFrame frame = new JFrame("test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(new SubgraphPanel(store,this,"test"));
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args)
    {
        new testGui();
    }

    public void actionPerformed(ActionEvent e) {
        System.out.println("Action event!");
    }
}

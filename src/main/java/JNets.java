/*
 * Starts the application by putting one InterViewPanel in a frame that uses the panel's menu bar
 * and fills the screen less 50 pixels in each direction. Closing the window runs the panel's close
 * step before the process exits.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import main.InterViewPanel;

public class JNets {

    /**
     * Opens the main JNets window.
     */
    public static void main(String[] args) throws Exception {
        JFrame frame = new JFrame("JNets");
        final InterViewPanel iPanel = new InterViewPanel();

        frame.setJMenuBar(iPanel.getMenuBar());
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e) {
                // close must run before System.exit, because nothing after exit executes.
                iPanel.close();
                System.exit(0);
            }
        });

        Dimension screenDim =
            Toolkit.getDefaultToolkit().getScreenSize();
        frame.getContentPane().add("Center",  iPanel);
        frame.setSize((int)screenDim.getWidth()-50,
                      (int)screenDim.getHeight()-50);
        frame.setVisible(true);
    }
}

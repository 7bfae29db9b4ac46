package shark.touchgraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A dialog to pick the colour of one group. outputColor holds the colour picked with OK, and
 * stays null when the dialog is cancelled or closed; either way the dialog disposes itself.
 */
public class ColorPicker extends JDialog {

    public Color outputColor;

    public ColorPicker(Color color, String label) {
        setTitle("Colour of " + label);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        final JColorChooser chooser = new JColorChooser(color == null ? Color.white : color);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                outputColor = chooser.getColor();
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(chooser, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }
}

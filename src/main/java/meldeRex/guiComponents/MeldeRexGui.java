/*
 * Builds a window with a file selector, Cancel and build buttons and a progress panel, and
 * forwards a build request to one outside listener. The constructor only creates the parts, and
 * runGui adds and shows them. Pressing Build XGMML starts the indeterminate bar and calls the
 * listener, which can read input through getBufferedReader and stop the bar with endProgress.
 */
package meldeRex.guiComponents;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import monkey.subgraph.subgraphBuilder.subgraphPanel.components.MyFonts;

public class MeldeRexGui extends JFrame implements ActionListener {
	private ProgressBarPanel progress;
	private FileSelectPanel fsp;
	private JButton goXgmmlBT;
	private JButton goGraphmlBT = getBut("Build GraphML");
	private JButton closeBT;

	private ActionListener parentListener;
	private BufferedReader reader;

	public MeldeRexGui() {
		goXgmmlBT = getBut("Build XGMML");
		closeBT = getBut("Cancel");
		fsp = new FileSelectPanel();
		progress = new ProgressBarPanel();

		Container content = getContentPane();
		// One row for each of the four components that runGui adds, in the order they are added.
		content.setLayout(new GridLayout(4, 1));
		
		
	}
	
	/**
	 * Only one listener is kept, so a later call replaces it. It must be set before Build XGMML is
	 * pressed, because goXgmml calls it without a null check.
	 */
	public void addActionListener(ActionListener al) {
		this.parentListener = al;
	}

	private JButton getBut(String name) {
		JButton b = new JButton(name);
		b.setEnabled(true);
		b.addActionListener(this);
		b.setFont(MyFonts.smallFont());
		return b;
	}

	public void runGui() {
		getContentPane().add(fsp);
		getContentPane().add(closeBT);
		getContentPane().add(goXgmmlBT);
		getContentPane().add(progress);
		setTitle("Build XML From Tab-Delimited Data");
		pack();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setAlwaysOnTop(true);
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(closeBT)) {
			dispose();
		}else if (e.getSource().equals(goXgmmlBT)){
			goXgmml();
		}
	}

	private void goXgmml() {
		// The event source is the enum constant, not the button, so the listener can match on the
		// source or on the command string XGMML.
		ActionEvent e = new ActionEvent(GoEvent.XGMML, ActionEvent.ACTION_PERFORMED , GoEvent.XGMML.toString());
		progress.startInDeterminateProgress();
		this.parentListener.actionPerformed(e);
	}

	public void startProgress() {
		progress.startInDeterminateProgress();
	}

	public void endProgress() {
		progress.endInDeterminateProgress();
		
	}
	
	public BufferedReader getBufferedReader(){
		return fsp.getBufferedReader();
	}
	
}

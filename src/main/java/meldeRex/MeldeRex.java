package meldeRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import monkey.XgmmlOutputter;
import monkey.XmlOutputter;

import slave.Slave;

import meldeRex.guiComponents.GoEvent;
import meldeRex.guiComponents.MeldeRexGui;

/**
 * This class is a wrapper around the tab-delimited import GUI.
 * MeldeRex implements ActionListener in order to listen for changes in the GUI app that runs the main functionality of this class.
 */
public class MeldeRex implements ActionListener {
	private final MeldeRexGui gui;
	private ActionListener listener;
	private XmlOutputter outputter = null;

	public MeldeRex() {
		gui = new MeldeRexGui();
		gui.addActionListener(this);
	}

	public void runGui() {
		gui.runGui();
	}

	/**
	 * Events come from both the GUI and the Slave. They are told apart by the GoEvent constant
	 * used as the source, not by the command string.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(GoEvent.XGMML)) {
			outputter = new XgmmlOutputter();
			MeldeRexRunner runner = new MeldeRexRunner(gui.getBufferedReader(), outputter, gui);
			Slave slave1 = new Slave(runner);
			// The slave reports back to this listener. Its FINISHED event ends the progress
			// display and disposes of the GUI.
			slave1.addActionListener(this);
			slave1.run();
		} else if (e.getSource().equals(GoEvent.FINISHED)) {
			gui.endProgress();
			// FINISHED arrives after the save dialog closes, whether or not a file was written.
			gui.dispose();	
		}	
	}
}

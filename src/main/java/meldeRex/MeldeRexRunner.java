/*
 * Runs the tab-to-XML conversion as one task for a Slave: TabDelimReader parses the reader,
 * TabToGraph builds the graph, the XmlOutputter turns the graph and annotation store into a JDOM
 * document, and the user picks where to save it.
 */
package meldeRex;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jungle.graph.Graph;

import monkey.XmlOutputter;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import slave.SlaveRunnable;

import meldeRex.guiComponents.GoEvent;

public class MeldeRexRunner implements SlaveRunnable {
	private final BufferedReader br;
	private final XmlOutputter output;
	private final JFrame parentFrame;
	
	public MeldeRexRunner(BufferedReader br, XmlOutputter output, JFrame jf) {
		this.br = br;
		this.output = output;
		this.parentFrame = jf;
	}
	
	public ActionEvent runInSlave() {
		TabDelimReader tdr = new TabDelimReader(br);
		TabToGraph ttg = new TabToGraph(tdr.getNodes(), tdr.getEdges());
		// Annotations are attached only after the constructor has created all nodes and edges,
		// because addAnnotData resolves element ids against them.
		if (tdr.hasAnnot())
			ttg.addAnnotData(tdr.getAnnots());
		// The layout flag is set because node coordinates are read from the file.
		Graph graph = ttg.getGraphWithLayout("g1", "Auto generated XML");
		Document document = output.getOutputDoc(graph, ttg.getAnnotStore());

		try {
			saveXML(document);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(parentFrame, "Exception: " + e, "Error during File|Save", JOptionPane.ERROR_MESSAGE);
		}		
		// Returned even if saving failed or was cancelled; MeldeRex treats it as the signal to
		// close the GUI.
		return new ActionEvent(GoEvent.FINISHED, ActionEvent.ACTION_PERFORMED, GoEvent.FINISHED.toString());
	}
	
	public void saveXML(Document document) throws IOException {
		JFileChooser fc = new JFileChooser();
		// Suggested default name shown in the save dialog.
		File file = new File("*/network.xml");
		fc.setSelectedFile(file);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		int returnVal = fc.showSaveDialog(parentFrame);
		// Cancelling the dialog writes nothing and returns normally; only write failures reach the
		// caller's error dialog.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File fileWrite = fc.getSelectedFile();
	        XMLOutputter out = new XMLOutputter();
	        out.setFormat(Format.getPrettyFormat());
	        FileWriter writer = new FileWriter(fileWrite);
		    out.output(document, writer);
	        // Close the file
	        writer.close();
		}		
	}

}

/*
 * Pairs a text field with a Browse button that fills the field from a FilePicker, then turns the
 * field's current text into a File or a BufferedReader. The field can also be typed into by hand,
 * so getFile and getBufferedReader read whatever it holds now, not the last dialog result.
 */
package meldeRex.guiComponents;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileSelectPanel extends JPanel implements ActionListener{
	/**
	 * Field initializers run before the constructor body, so this refers to the panel under
	 * construction; it becomes the dialog parent, and the dialog opens at inputFile.txt.
	 */
	private FilePicker fileSelect = getFilePicker();
	private JButton browseBT = getBrowse();
	private JTextField fileNameTF = getFileNameTF();
	
	public FileSelectPanel(){
		setLayout(new GridBagLayout());
		add(fileNameTF, getFileNameTFCons());
		add(browseBT, getBrowseBTCons());
	}

	private GridBagConstraints getFileNameTFCons(){
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx=1; c.weighty=1;
		c.insets= new Insets(5,5,5,5);
		return c;
	}
	
	private  GridBagConstraints getBrowseBTCons(){
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 1;
		c.gridy = 0;
		// Weights below the field's 1 give the button a smaller share of any spare space.
		c.weightx=.2; c.weighty=.2;
		c.insets= new Insets(5,5,5,5);
		return c;		
	}
	
	private JButton getBrowse(){
		JButton b = new JButton("Browse");
		b.addActionListener(this);
		return b;
	}
	
	private FilePicker getFilePicker(){
		FilePicker fp = new FilePicker("Choose Input File");
		fp.setParent(this);
		fp.setDefaultFilename("inputFile.txt");
		return fp;
	}
	
	private JTextField getFileNameTF(){
		JTextField jtf = new JTextField();
		jtf.setPreferredSize(new Dimension(220,30));
		return jtf;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(browseBT)){
			browseAction();
		}
	}

	private void browseAction() {
		// If the dialog is cancelled, the picker returns its default file, so the field is
		// overwritten with inputFile.txt.
		fileNameTF.setText(fileSelect.goFilePicker().toString());		
	}
	
	public File getFile(){
		File f = new File(fileNameTF.getText());
		return f;
	}
	
	public BufferedReader getBufferedReader(){
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(getFile());
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
		// The reader uses the platform default charset, and the caller owns and must close the
		// returned reader.
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(isr);		
		return br;
	}
}

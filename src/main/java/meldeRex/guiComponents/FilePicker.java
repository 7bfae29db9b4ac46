/*
 * Shows one shared file chooser as an open dialog with a default file preselected, and returns the
 * chosen file or that default. The chooser is static, so every instance shares it and its last
 * settings carry over between calls.
 */
package meldeRex.guiComponents;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class FilePicker {
	private static final JFileChooser CHOOSER = new JFileChooser();
	private String name;
	private JPanel parentPanel;
	private String defaultFilename;

	public FilePicker() {
	}

	public FilePicker(String name) {
		this.name = name;
	}

	public FilePicker(JPanel parent, String name) {
		this.name = name;
		parentPanel = parent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(JPanel panel) {
		this.parentPanel = panel;
	}

	public void setDefaultFilename(String name) {
		this.defaultFilename = name;
	}

	public File goFilePicker() {
		// A null default becomes an empty path, so a cancelled dialog returns a File for that path
		// and never null.
		if (defaultFilename == null ){
			defaultFilename = "";
		}
		
		File file = new File(defaultFilename);
		CHOOSER.setSelectedFile(file);
		CHOOSER.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		
		// Pop up the dialog window, read back the return code.
		int returnVal = CHOOSER.showOpenDialog(parentPanel);
		
		// Handle the return value.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = CHOOSER.getSelectedFile();
		}
		
		return file;
	}
}

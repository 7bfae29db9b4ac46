/*
 * Shows a progress bar only while work runs, swapping it with a blank card through a CardLayout.
 * Determinate and indeterminate modes each have a start and an end call. Each end resets only its
 * own mode, so it should be paired with the matching start.
 */
package meldeRex.guiComponents;

import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EtchedBorder;

public class ProgressBarPanel extends JPanel {
	private final JProgressBar progressBar; 
	private final CardLayout layout;

	public ProgressBarPanel() {
		

		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		layout = new CardLayout();
		setLayout(layout);	
		
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(false);
		add(progressBar, "progress");			
		// add blank panel for 'hidden method'
		add(new JPanel(), "hider");

		// Show the blank panel, which hides the progress bar.
		layout.show(this, "hider");
	}

	public void endDeterminateProgressBar() {
		progressBar.setStringPainted(false);
		layout.show(this, "hider");
		updateDeterminateProgressBar(0);
	}

	public void updateDeterminateProgressBar(int val) {
		progressBar.setValue(val);
	}

	public void startDeterminateProgress(int maxVal) {
		layout.show(this, "progress");
		// The minimum stays at its default of 0, so values from 0 to maxVal span 0 to 100 percent.
		progressBar.setMaximum(maxVal);
		progressBar.setStringPainted(true);
		updateDeterminateProgressBar(0);
	}

	public void startInDeterminateProgress() {
		layout.show(this, "progress");
		progressBar.setIndeterminate(true);
	}

	public void endInDeterminateProgress() {
		layout.show(this, "hider");
		progressBar.setIndeterminate(false);
	}

	@SuppressWarnings("unused")
	private void addBlank(){
		add(new JPanel());
	}
}

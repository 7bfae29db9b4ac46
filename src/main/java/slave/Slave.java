package slave;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Something like an alien. Give it a runnable thingy. 
 * run it. send it back home back tell you what it found out.  
 */
public class Slave {
	
	private final SlaveRunnable sr;
	private ActionListener al;
	
	public Slave(SlaveRunnable sr){
		this.sr = sr;
	}
	
	/**
	 * So the thing knows who to report back to
	 * @param al
	 */
	public void addActionListener(ActionListener al){
		// A later call replaces the only listener.
		this.al = al;
	}
	
	/**
	 * To send him on his mission
	 */
	public String run(){
		// Runs synchronously on the caller's thread. Without a listener, the report below throws.
		ActionEvent e = sr.runInSlave();
		// pass the result back to the requesting ActionListener 
		al.actionPerformed(e);
		
		return e.toString();
	}
}

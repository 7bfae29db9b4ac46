package slave;

import java.awt.event.ActionEvent;

/**
 * Its like a runnable but more specific, this one must return an ActionEvent 
 */
public interface SlaveRunnable {
	
	/**
	 * Must not return null, because Slave.run reports the event and prints it.
	 */
	public ActionEvent runInSlave();	
}

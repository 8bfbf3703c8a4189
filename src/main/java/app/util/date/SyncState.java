/*
 * Holds a mutable timestamp and enabled flag, defaulting to 0 and false; the two-argument
 * constructor sets both at once.
 */
package app.util.date;

public class SyncState {

	private long timestamp = 0;
	private boolean enabled = false;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public SyncState(){
		
	}
	
	public SyncState(long timestamp, boolean enabled) {
		this.timestamp = timestamp;
		this.enabled = enabled;
	}
}

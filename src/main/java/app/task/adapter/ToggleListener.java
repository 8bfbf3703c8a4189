/*
 * Receives a single boolean whenever an on/off state is switched.
 */
package app.task.adapter;

public interface ToggleListener {
	public void onToggled(boolean toggled);
}

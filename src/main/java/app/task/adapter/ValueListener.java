/*
 * Receives a value either as an int or as a String.
 */
package app.task.adapter;

public interface ValueListener {
	void onIntValue(int value);
	void onStringValue(String value);
}

/*
 * Single-method callback that is handed one int result.
 */
package app.lock.keypad;

public interface SuccessListener {

  void onSuccess(int result);
}

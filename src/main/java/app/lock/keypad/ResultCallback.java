/*
 * Callback for three outcomes: completion with a string, cancellation, or failure.
 */
package app.lock.keypad;

public interface ResultCallback {

  void onComplete(String decryptedPasswordAsString);

  void onCancel();

  void onFailure(int errorCount, String errorMessage);
}

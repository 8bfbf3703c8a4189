/*
 * Holds one SuccessListener in a public static field, null until assigned.
 */
package app.lock.keypad;

public class SuccessListenerHolder {
  public static SuccessListener listener;
}

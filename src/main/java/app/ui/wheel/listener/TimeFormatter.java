package app.ui.wheel.listener;

/**
 * Text of one item of a time wheel. wheel is 0-5 (year, month, day, hour, minute, second).
 */
public interface TimeFormatter {
    String format(int wheel, int value);
}

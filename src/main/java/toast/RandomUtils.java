package toast;

/**
 * Number parsing for repeat-rule strings.
 */
public class RandomUtils {

    /**
     * The int in the text, or 0 when it is not a number.
     */
    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

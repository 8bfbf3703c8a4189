package app.lib.value.common.constant;

/**
 * Defaults for numbers a reply lacks.
 */
public class NumberDefaults {
    public static final double DOUBLE_VALUE = 0.0;
}

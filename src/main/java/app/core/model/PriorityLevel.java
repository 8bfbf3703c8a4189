/*
 * Holds three int priority constants that rise from 0 for low to 2 for high.
 */
package app.core.model;

public class PriorityLevel {
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MEDIUM = 1;
    public static final int LEVEL_HIGH = 2;
}

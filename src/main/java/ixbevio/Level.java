/*
 * Holds three integer level constants, 1 to 3, and a private array listing them in ascending
 * order.
 */
package ixbevio;

public final class Level {
    protected Level() {
    }

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    static private final int[] levelValues = {
            LEVEL_ONE, LEVEL_TWO, LEVEL_THREE};
}

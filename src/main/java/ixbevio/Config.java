/*
 * Holds a mode setting that starts at Mode.MODE_ONE, plus a string TAG; Mode defines the mode
 * constants.
 */
package ixbevio;

public class Config {
    public static final String TAG = "ja";
    /**
     * 模式
     */
    public int mode = Mode.MODE_ONE;

    public final static class Mode {

        protected Mode() {
        }

        public static final int MODE_ONE = 1;

        public static final int MODE_FOUR = 4;

        static private final int[ ] modeValues = {1, 2, 3, 4};

        /**
         * Returns a copy so callers cannot alter the shared table.
         */
        public static int[] values() {
            return modeValues.clone();
        }
    }


}

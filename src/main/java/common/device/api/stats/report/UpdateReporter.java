package common.device.api.stats.report;

import android.util.Log;

/**
 * 更新统计上报。A plain stand-in: the tree has no statistics server or API for this report, so it
 * is written to the log.
 */
public class UpdateReporter {

    public void report(String screenWidth, String screenHeight, String type, int action) {
        Log.i("UpdateReporter", "screen=" + screenWidth + "x" + screenHeight + " type=" + type + " action=" + action);
    }
}

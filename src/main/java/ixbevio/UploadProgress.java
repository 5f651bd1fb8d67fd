/*
 * Tracks one request's upload progress. The constructor registers a ProgressManager listener for
 * url and stores each reported percent. Listener errors are ignored, and done, failed and paused
 * start false and are not set by the listener.
 */
package ixbevio;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

public final class UploadProgress {
    public String url;
    public int percent = 0;
    public boolean done = false;
    boolean failed = false;
    boolean paused = false;
    long startTime;
    String key;

    public UploadProgress(String key, String url) {
        this.startTime = System.currentTimeMillis();
        this.key = key;
        this.url = url;
        ProgressManager.getInstance().addRequestListener(url, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                percent = progressInfo.getPercent();
            }

            @Override
            public void onError(long id, Exception e) {

            }
        });
    }
}

// Stand-in for ProgressManager (not served by Maven Central): receives the progress of one URL's bodies, on the main thread.
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    /** id is the ProgressInfo id of the transfer that failed. */
    void onError(long id, Exception e);
}

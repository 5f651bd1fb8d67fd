// Stand-in for ProgressManager (not served by Maven Central): counts the bytes of one body and tells
// its listeners on the main thread, at most every 150 ms and always at the end.
package me.jessyan.progressmanager.body;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;

import me.jessyan.progressmanager.ProgressListener;

class ProgressReporter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long INTERVAL_MS = 150;

    private final List<ProgressListener> listeners;
    private final long contentLength;
    private final long id = System.nanoTime();
    private long current;
    private long lastReport;

    ProgressReporter(List<ProgressListener> listeners, long contentLength) {
        this.listeners = listeners;
        this.contentLength = contentLength;
    }

    void add(long bytes, boolean finished) {
        current += bytes;
        long now = SystemClock.elapsedRealtime();
        if (!finished && now - lastReport < INTERVAL_MS) {
            return;
        }
        lastReport = now;
        // The report holds only the id, the bytes so far and the length; the library's
        // ProgressInfo also carries speed and a finished flag, which this stub leaves out.
        final ProgressInfo info = new ProgressInfo(id, current, contentLength);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener listener : listeners) {
                    listener.onProgress(info);
                }
            }
        });
    }

    void error(final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener listener : listeners) {
                    listener.onError(id, e);
                }
            }
        });
    }
}

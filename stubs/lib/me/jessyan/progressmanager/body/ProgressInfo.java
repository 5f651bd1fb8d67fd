// Stand-in for ProgressManager (not served by Maven Central): one progress report of a request or response body.
package me.jessyan.progressmanager.body;

public class ProgressInfo {
    private final long id;
    private final long currentbytes;
    private final long contentLength;

    public ProgressInfo(long id, long currentbytes, long contentLength) {
        this.id = id;
        this.currentbytes = currentbytes;
        this.contentLength = contentLength;
    }

    public long getId() {
        return id;
    }

    public long getCurrentbytes() {
        return currentbytes;
    }

    /** -1 when the length is not known. */
    public long getContentLength() {
        return contentLength;
    }

    /** 0 to 100; 0 while the length is not known. */
    public int getPercent() {
        if (contentLength <= 0) {
            return 0;
        }
        return (int) Math.min(100, currentbytes * 100 / contentLength);
    }
}

// Stand-in for ProgressManager (not served by Maven Central): a request body that reports how much of it has been written.
package me.jessyan.progressmanager.body;

import java.io.IOException;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final List<ProgressListener> listeners;

    public ProgressRequestBody(RequestBody delegate, List<ProgressListener> listeners) {
        this.delegate = delegate;
        this.listeners = listeners;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        final ProgressReporter reporter = new ProgressReporter(listeners, length);
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // The end is reported only when a known length has been fully written; with an
                // unknown length (-1) every report stays subject to the 150 ms throttle.
                reporter.add(byteCount, length > 0 && written >= length);
            }
        });
        try {
            delegate.writeTo(counting);
            counting.flush();
        } catch (IOException | RuntimeException e) {
            reporter.error(e);
            throw e;
        }
    }
}

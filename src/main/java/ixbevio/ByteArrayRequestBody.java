/*
 * OkHttp request body that sends a fixed byte array with the given media type. contentLength
 * reports the array length, so the size is known before writing. writeTo streams the whole array
 * into the sink through an Okio source and closes that source even when writing fails. Each call
 * starts again from the first byte, so the body can be written more than once.
 */
package ixbevio;

import android.support.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class ByteArrayRequestBody extends RequestBody {
    private MediaType mediaType;

    private byte[] content;

    public ByteArrayRequestBody(MediaType mediaType, byte[] content) {
        this.mediaType = mediaType;
        this.content = content;
    }

    @Override
    public long contentLength() {
        return this.content.length;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(new ByteArrayInputStream(this.content));
            sink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
        }
    }
}

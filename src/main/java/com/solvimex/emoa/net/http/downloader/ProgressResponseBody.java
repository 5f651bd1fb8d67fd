/*
 * Wraps a response body so that each read from its source reports three things to the listener for
 * a task: the running byte count, the body's content length and whether the end was reached.
 * Content type and length pass straight through.
 */
package com.solvimex.emoa.net.http.downloader;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

  private ResponseBody responseBody;
  private DownloadProgressListener listener;
  private BufferedSource bufferedSource;
  private int taskId;

  public ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener listener, int taskId) {
    this.responseBody = responseBody;
    this.listener = listener;
    this.taskId = taskId;
  }

  @Override
  public MediaType contentType() {
    return responseBody.contentType();
  }

  @Override
  public BufferedSource source() {
    // The counting source is built once and reused, so the running total stays with a single
    // stream.
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer(source(responseBody.source()));
    }
    return bufferedSource;
  }

  @Override
  public long contentLength() {
    return responseBody.contentLength();
  }

  private Source source(Source source) {
    return new ForwardingSource(source) {
      // Counts only the bytes of this response body, so on a resumed download it leaves out what
      // is already on disk.
      long totalBytesRead = 0L;
      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // End of stream returns -1, which adds nothing. For example, reads of 8192, 8192 and 100
        // report 8192, 16384 and 16484, then 16484 again with done true. contentLength is -1 when
        // unknown.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        if (listener != null){
          listener.onProgressUpdate(taskId, totalBytesRead, responseBody.contentLength(), bytesRead == -1);
        }
        return bytesRead;
      }
    };
  }


}

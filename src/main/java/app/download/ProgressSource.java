package app.download;

import a0.Unit;
import a0.y.b.Function3;
import a0.y.c.Intrinsics;

import java.io.IOException;

import p0.Buffer;
import p0.ForwardingSource;
import p0.Source;

/**
 * Forwards each read and reports the running byte total after it.
 */
public final class ProgressSource extends ForwardingSource {
  public final ProgressResponseBody body;
  public final Source source;

  public long totalRead;

  @Override
  public final long read(Buffer sink, long byteCount) throws IOException {
    Intrinsics.e(sink, "sink");
    long readSize = super.read(sink, byteCount);
    // End of stream (-1) adds nothing. E.g. reads of 4096, 904 and then -1 give totals of 4096,
    // 5000 and 5000.
    long totalSize = this.totalRead + (readSize != -1 ? readSize : 0L);
    this.totalRead = totalSize;
    Function3<Long, Long, Boolean, Unit>[] listeners = this.body.progressListeners;
    Function3<Long, Long, Boolean, Unit> listener = listeners[0];
    if (listener != null) {
      // The last argument is true only for the end-of-stream read.
      Unit unit = (Unit) listener.invoke(Long.valueOf(totalSize), Long.valueOf(this.body.responseBody.contentLength()), readSize == -1 ? Boolean.TRUE : Boolean.FALSE);
    }
    return readSize;
  }

  public ProgressSource(ProgressResponseBody progressResponseBody, Source source, Source delegate) {
    super(delegate);
    this.body = progressResponseBody;
    this.source = source;
  }
}

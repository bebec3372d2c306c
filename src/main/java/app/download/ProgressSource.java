/*
 * Counting source that adds each read's byte count to totalRead. After every read it calls the
 * listener in slot 0 with the running total, the body's content length, and whether the read hit
 * end of stream.
 */
package app.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {
  public final ProgressResponseBody body;
  public final Source source;

  public long totalRead;

  @Override
  public final long read(Buffer sink, long byteCount) throws IOException {
    Intrinsics.checkNotNullParameter(sink, "sink");
    long readSize = super.read(sink, byteCount);
    // End of stream returns -1, which adds nothing: reads of 4096, 4096 and -1 report 4096, 8192,
    // then 8192 with finished true.
    long totalSize = this.totalRead + (readSize != -1 ? readSize : 0L);
    this.totalRead = totalSize;
    Function3<Long, Long, Boolean, Unit>[] listeners = this.body.progressListeners;
    Function3<Long, Long, Boolean, Unit> listener = listeners[0];
    if (listener != null) {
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

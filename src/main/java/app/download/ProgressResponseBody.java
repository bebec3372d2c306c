/*
 * Response body wrapper that reports read progress through a shared one-slot listener array.
 * Content type and length are delegated to the wrapped body. source() returns a buffered
 * ProgressSource built on first use from the wrapped body's source, so each byte a consumer reads
 * passes through ProgressSource's counter.
 */
package app.download;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.LazyKt;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public final class ProgressResponseBody extends ResponseBody {

  public final ResponseBody responseBody;

  public final Function3<Long, Long, Boolean, Unit>[] progressListeners;

  public final Lazy bufferedSource;

  @Override
  public BufferedSource source() {
    return (BufferedSource) this.bufferedSource.getValue();
  }

  @Override
  public MediaType contentType() {
    return this.responseBody.contentType();
  }

  @Override
  public long contentLength() {
    return this.responseBody.contentLength();
  }

  public ProgressResponseBody(ResponseBody responseBody, Function3<Long, Long, Boolean, Unit>[] progressListener) {
    Intrinsics.checkNotNullParameter(responseBody, "responseBody");
    Intrinsics.checkNotNullParameter(progressListener, "progressListener");
    this.responseBody = responseBody;
    this.progressListeners = progressListener;
    // Lazily buffers the original source wrapped in a progress-reporting source.
    final class SourceFactory extends Lambda<BufferedSource> implements Function0<BufferedSource> {
      SourceFactory() {
        super(0);
      }

      @Override
      public BufferedSource invoke() {
        ProgressResponseBody body = ProgressResponseBody.this;
        BufferedSource source = body.responseBody.source();
        Intrinsics.checkNotNullExpressionValue(source, "responseBody.source()");
        ProgressSource progressSource = new ProgressSource(body, source, source);
        Intrinsics.checkNotNullParameter(progressSource, "$this$buffer");
        // Buffering wraps the counting source, so counts reflect bytes pulled into the buffer,
        // which can run ahead of what the caller has consumed.
        return Okio.buffer(progressSource);
      }
    }
    this.bufferedSource = LazyKt.lazy(new SourceFactory());
  }
}

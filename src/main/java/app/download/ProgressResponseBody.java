package app.download;

import a0.Lazy;
import a0.Unit;
import a0.y.b.Function0;
import a0.y.b.Function3;
import a0.y.c.Intrinsics;
import a0.y.c.Lambda;

import app.util.FileSource;

import o0.MediaType;
import o0.ResponseBody;

import p0.BufferedSource;
import p0.RealBufferedSource;

/**
 * Body that counts bytes as they are read and passes the counts to the listener held in a shared
 * one-slot array.
 */
public final class ProgressResponseBody extends ResponseBody {

  public final ResponseBody responseBody;

  public final Function3<Long, Long, Boolean, Unit>[] progressListeners;

  /**
   * Created once, on the first source() call, so every caller gets the same buffered source and
   * the count never restarts.
   */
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
    // Delegated. It is -1 when the length is unknown, which the fraction callbacks filter out.
    return this.responseBody.contentLength();
  }

  public ProgressResponseBody(ResponseBody responseBody, Function3<Long, Long, Boolean, Unit>[] progressListener) {
    Intrinsics.e(responseBody, "responseBody");
    Intrinsics.e(progressListener, "progressListener");
    this.responseBody = responseBody;
    // Keeps the array rather than its element, so the current listener is looked up on every read.
    this.progressListeners = progressListener;
    // Lazily buffers the original source wrapped in a progress-reporting source.
    final class SourceFactory extends Lambda implements Function0<BufferedSource> {
      SourceFactory() {
        super(0);
      }

      @Override
      public BufferedSource invoke() {
        ProgressResponseBody body = ProgressResponseBody.this;
        BufferedSource source = body.responseBody.source();
        Intrinsics.d(source, "responseBody.source()");
        ProgressSource progressSource = new ProgressSource(body, source, source);
        Intrinsics.f(progressSource, "$this$buffer");
        return new RealBufferedSource(progressSource);
      }
    }
    this.bufferedSource = FileSource.lazyOf(new SourceFactory());
  }
}

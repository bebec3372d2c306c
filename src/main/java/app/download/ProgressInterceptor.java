package app.download;

import a0.Unit;
import a0.y.b.Function3;
import a0.y.c.Intrinsics;

import java.io.IOException;

import o0.Interceptor;
import o0.Request;
import o0.Response;
import o0.ResponseBody;
import o0.f0.g.RealInterceptorChain;

/**
 * Replaces each response body with a ProgressResponseBody bound to FileDownloader's listener
 * array.
 */
public final class ProgressInterceptor implements Interceptor {

  public static final ProgressInterceptor instance;

  @Override
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    Request interceptedRequest = ((RealInterceptorChain) chain).request;
    Response originalResponse = ((RealInterceptorChain) chain).proceed(interceptedRequest);
    // Responses without a body pass through unchanged.
    if (originalResponse.body == null) {
      return originalResponse;
    }
    // Wraps the body so reading it reports download progress.
    Response.Builder builder = new Response.Builder(originalResponse);
    ResponseBody body = originalResponse.body;
    Intrinsics.checkNotNull(body);
    Intrinsics.d(body, "response.body()!!");
    FileDownloader fileDownloader = FileDownloader.instance;
    Function3<Long, Long, Boolean, Unit>[] listeners = FileDownloader.progressListeners;
    FileDownloader fileDownloader2 = FileDownloader.instance;
    // The array itself is passed, not its current element, so a listener set or cleared later
    // still takes effect.
    builder.body = new ProgressResponseBody(body, FileDownloader.progressListeners);
    return builder.a();
  }

  static {
    instance = new ProgressInterceptor();
  }
}

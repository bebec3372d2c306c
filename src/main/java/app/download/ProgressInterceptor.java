/*
 * Singleton OkHttp interceptor used by FileDownloader's static client. It proceeds with the
 * request and, when the response has a body, rebuilds the response around a ProgressResponseBody
 * bound to FileDownloader.progressListeners. Whatever listener sits in that slot when the body is
 * read then receives byte counts. Status and headers are carried over by newBuilder; only the body
 * is replaced.
 */
package app.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ProgressInterceptor implements Interceptor {

  public static final ProgressInterceptor instance;

  @Override
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    Request interceptedRequest = chain.request();
    Response originalResponse = chain.proceed(interceptedRequest);
    if (originalResponse.body() == null) {
      return originalResponse;
    }
    // Wraps the body so reading it reports download progress.
    Response.Builder builder = originalResponse.newBuilder();
    ResponseBody body = originalResponse.body();
    Intrinsics.checkNotNull(body);
    Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
    FileDownloader fileDownloader = FileDownloader.instance;
    Function3<Long, Long, Boolean, Unit>[] listeners = FileDownloader.progressListeners;
    FileDownloader fileDownloader2 = FileDownloader.instance;
    // The array itself is passed, not its current element, so a listener set later is still seen.
    builder.body(new ProgressResponseBody(body, FileDownloader.progressListeners));
    return builder.build();
  }

  static {
    instance = new ProgressInterceptor();
  }
}

/*
 * Builds a per-instance OkHttp client with 20-second connect, read and write timeouts, retry on
 * connection failure, and an interceptor that wraps each response body in ProgressResponseBody. It
 * owns the cancelled flag and a one-element listener array. CancellableFileSaver,
 * ListenerResetConsumer and the progress source read and clear these, so two downloads sharing one
 * instance share both.
 */
package app.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadClient {
  public final OkHttpClient client;

  /**
   * Volatile so a change made on another thread is seen by the copy loop between reads.
   */
  public volatile boolean cancelled;

  /**
   * A one-element array, so a body wrapped earlier still sees a listener later assigned to slot 0.
   */
  public final Function3<Long, Long, Boolean, Unit>[] progressListeners;

  public DownloadClient() {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    TimeUnit timeUnit = TimeUnit.SECONDS;
    clientBuilder.connectTimeout(20, timeUnit);
    clientBuilder.readTimeout(20, timeUnit);
    clientBuilder.writeTimeout(20, timeUnit);
    clientBuilder.retryOnConnectionFailure(true);
    Interceptor interceptor = new Interceptor() {
      @Override
      public final Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Response response = realChain.proceed(realChain.request());
        // Responses without a body pass through unchanged, since there is nothing to meter.
        if (response.body() == null) {
          return response;
        }
        // Wraps the body so reading it reports progress to this client's listener.
        Response.Builder builder = response.newBuilder();
        ResponseBody body = response.body();
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
        Function3<Long, Long, Boolean, Unit>[] listeners = DownloadClient.this.progressListeners;
        builder.body(new ProgressResponseBody(body, listeners));
        return builder.build();
      }
    };
    clientBuilder.addInterceptor(interceptor);
    OkHttpClient build = clientBuilder.build();
    Intrinsics.checkNotNullExpressionValue(build, "OkHttpClient.Builder()\n \u2026       }\n        .build()");
    this.client = build;
    // Assigned after the interceptor is built; the interceptor reads the field only when a request
    // runs, by which time the array exists.
    this.progressListeners = new Function3[1];
  }
}

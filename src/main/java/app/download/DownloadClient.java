package app.download;

import a0.Unit;
import a0.y.b.Function3;
import a0.y.c.Intrinsics;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import o0.Interceptor;
import o0.OkHttpClient;
import o0.Response;
import o0.ResponseBody;
import o0.f0.g.RealInterceptorChain;

/**
 * Instance form of FileDownloader. Each instance has its own client, cancel flag and listener
 * slot, so downloads on separate instances do not share them.
 */
public final class DownloadClient {
  public final OkHttpClient client;

  /**
   * Volatile so that a cancel made on another thread reaches the copy loop.
   */
  public volatile boolean cancelled;

  public final Function3<Long, Long, Boolean, Unit>[] progressListeners;

  public DownloadClient() {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    TimeUnit timeUnit = TimeUnit.SECONDS;
    clientBuilder.c(20, timeUnit);
    clientBuilder.d(20, timeUnit);
    clientBuilder.b(20, timeUnit);
    clientBuilder.v = true;
    Interceptor interceptor = new Interceptor() {
      @Override
      public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Response response = realChain.proceed(realChain.request);
        if (response.body == null) {
          return response;
        }
        // Wraps the body so reading it reports progress to this client's listener.
        Response.Builder builder = new Response.Builder(response);
        ResponseBody body = response.body;
        Intrinsics.checkNotNull(body);
        Intrinsics.d(body, "response.body()!!");
        // Read when a request is intercepted. The field is assigned at the end of the constructor,
        // before the client can run any request.
        Function3<Long, Long, Boolean, Unit>[] listeners = DownloadClient.this.progressListeners;
        builder.body = new ProgressResponseBody(body, listeners);
        return builder.a();
      }
    };
    clientBuilder.f_3.add(interceptor);
    OkHttpClient build = new OkHttpClient(clientBuilder);
    Intrinsics.d(build, "OkHttpClient.Builder()\n \u2026       }\n        .build()");
    this.client = build;
    this.progressListeners = new Function3[1];
  }
}

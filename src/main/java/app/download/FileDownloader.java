package app.download;

import a0.Unit;
import a0.y.b.Function3;
import a0.y.c.Intrinsics;

import java.io.File;
import java.util.concurrent.TimeUnit;

import l0.a.Observable;
import l0.a.u.b.Functions;
import l0.a.u.e.c.ObservableCreate;
import l0.a.v.Schedulers;
import o0.Interceptor;
import o0.OkHttpClient;
import o0.Response;

/**
 * Process-wide downloader. One client, one cancel flag and one listener slot are shared by every
 * download.
 */
public final class FileDownloader {

  public static final OkHttpClient client;

  public static final FileDownloader instance;

  /**
   * Volatile so that a cancel set on another thread is seen by the copy loop in FileSaver.
   */
  public static volatile boolean cancelled;

  /**
   * Single slot. A later download() replaces the listener that any running download reports to.
   */
  public static final Function3<Long, Long, Boolean, Unit>[] progressListeners;

  public final Observable<String> download(String remoteUrl, File file, Function3<? super Long, ? super Long, ? super Boolean, Unit> progressListener) {
    Intrinsics.e(remoteUrl, "remoteUrl");
    Intrinsics.e(file, "file");
    // Stored before the request is built, so the progress body can report from the first byte
    // read.
    progressListeners[0] = (Function3<Long, Long, Boolean, Unit>) progressListener;
    Intrinsics.e(remoteUrl, "url");
    ResponseEmitter<Object> emitter = new ResponseEmitter<>(remoteUrl);
    Observable<Response> response = new ObservableCreate<Response>(emitter).q(Schedulers.b);
    Intrinsics.d(response, "Observable.create { emit\u2026scribeOn(Schedulers.io())");
    // ListenerClearConsumer, passed here, empties the listener slot when a Throwable arrives.
    Observable<String> info = response.k(new FileSaver<>(file)).g(Functions.d_4, ListenerClearConsumer.instance, Functions.c, Functions.c);
    Intrinsics.d(info, "getResponse(remoteUrl)\n \u2026r[0] = null\n            }");
    return info;
  }

  static {
    instance = new FileDownloader();
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    TimeUnit unit = TimeUnit.SECONDS;
    builder.c(20, unit);
    builder.d(20, unit);
    builder.b(20, unit);
    builder.v = true;
    Interceptor interceptor = ProgressInterceptor.instance;
    builder.f_3.add(interceptor);
    OkHttpClient build = new OkHttpClient(builder);
    Intrinsics.d(build, "OkHttpClient.Builder()\n \u2026   }\n            .build()");
    client = build;
    // Length one. ProgressSource reads the element on every read, so setting or clearing it takes
    // effect at once.
    progressListeners = new Function3[1];
  }
}

/*
 * Process-wide downloader: a static OkHttp client with 20-second timeouts and ProgressInterceptor,
 * plus a static cancelled flag and a one-slot listener array. download stores the listener in that
 * slot and builds an Observable that runs ResponseEmitter on the io scheduler. It maps the
 * response through FileSaver to the saved file's path and clears the slot on error. Nothing runs
 * until the returned Observable is subscribed. Because the slot is shared, starting a second
 * download replaces the first one's listener.
 */
package app.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class FileDownloader {

  public static final OkHttpClient client;

  public static final FileDownloader instance;

  public static volatile boolean cancelled;

  public static final Function3<Long, Long, Boolean, Unit>[] progressListeners;

  public final Observable<String> download(String remoteUrl, File file, Function3<? super Long, ? super Long, ? super Boolean, Unit> progressListener) {
    Intrinsics.checkNotNullParameter(remoteUrl, "remoteUrl");
    Intrinsics.checkNotNullParameter(file, "file");
    // Set before subscription; ProgressSource reads it on each read, and FileSaver clears it in
    // its finally block.
    progressListeners[0] = (Function3<Long, Long, Boolean, Unit>) progressListener;
    Intrinsics.checkNotNullParameter(remoteUrl, "url");
    ResponseEmitter<Object> emitter = new ResponseEmitter<>(remoteUrl);
    Observable<Response> response = Observable.create(emitter).subscribeOn(Schedulers.io());
    Intrinsics.checkNotNullExpressionValue(response, "Observable.create { emit\u2026scribeOn(Schedulers.io())");
    // Clearing on error also covers failures before mapping, such as a non-2xx reply, where
    // FileSaver never runs.
    Observable<String> info = response.map(new FileSaver<>(file)).doOnError(ListenerClearConsumer.instance);
    Intrinsics.checkNotNullExpressionValue(info, "getResponse(remoteUrl)\n \u2026r[0] = null\n            }");
    return info;
  }

  static {
    instance = new FileDownloader();
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    TimeUnit unit = TimeUnit.SECONDS;
    builder.connectTimeout(20, unit);
    builder.readTimeout(20, unit);
    builder.writeTimeout(20, unit);
    builder.retryOnConnectionFailure(true);
    Interceptor interceptor = ProgressInterceptor.instance;
    builder.addInterceptor(interceptor);
    OkHttpClient build = builder.build();
    Intrinsics.checkNotNullExpressionValue(build, "OkHttpClient.Builder()\n \u2026   }\n            .build()");
    client = build;
    // Created after ProgressInterceptor is registered; the interceptor reads the array only during
    // a call, after this initializer ends.
    progressListeners = new Function3[1];
  }
}

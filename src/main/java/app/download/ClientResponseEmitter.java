/*
 * Performs a blocking GET of one URL with a DownloadClient's OkHttp client and turns the outcome
 * into an RxJava stream. A successful response with a body is emitted once and the stream
 * completes; otherwise the response is closed and the stream errors with its text. The emitted
 * response stays open, so the next stage must read and close its body.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Request;
import okhttp3.Response;

public final class ClientResponseEmitter<T> implements ObservableOnSubscribe<Response> {
  public final DownloadClient downloader;

  public final String url;

  @Override
  public final void subscribe(ObservableEmitter<Response> emitter) throws IOException {
    Intrinsics.checkNotNullParameter(emitter, "emitter");
    Request.Builder builder = new Request.Builder();
    builder.url(this.url);
    Request request = builder.build();
    // execute() blocks the subscribing thread; an IOException thrown here reaches subscribers as
    // an error through Observable.create.
    Response response = this.downloader.client.newCall(request).execute();
    Intrinsics.checkNotNullExpressionValue(response, "response");
    if (!response.isSuccessful() || response.body() == null) {
      if (response.body() != null) {
        response.close();
      }
      // The error carries the response's string form rather than a typed HTTP exception.
      emitter.onError(new Throwable(String.valueOf(response)));
    } else {
      ObservableEmitter<Response> createEmitter = emitter;
      createEmitter.onNext(response);
      createEmitter.onComplete();
    }
  }

  public ClientResponseEmitter(DownloadClient downloader, String url) {
    this.downloader = downloader;
    this.url = url;
  }
}

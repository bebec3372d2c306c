/*
 * Blocking GET for FileDownloader: executes the request on FileDownloader's static client. It
 * emits the response and completes when the call succeeded with a body; otherwise it closes the
 * response and signals an error with its string form. The subscriber owns the emitted response and
 * must close it, as FileSaver does.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Request;
import okhttp3.Response;

public final class ResponseEmitter<T> implements ObservableOnSubscribe<Response> {

  public final String url;

  @Override
  public final void subscribe(ObservableEmitter<Response> emitter) throws IOException {
    Intrinsics.checkNotNullParameter(emitter, "emitter");
    Request.Builder builder = new Request.Builder();
    builder.url(url);
    Request request = builder.build();
    FileDownloader fileDownloader = FileDownloader.instance;
    // Blocks the subscribing thread; FileDownloader runs this on Schedulers.io so the caller's
    // thread is not held.
    Response response = FileDownloader.client.newCall(request).execute();
    Intrinsics.checkNotNullExpressionValue(response, "response");
    if (!response.isSuccessful() || response.body() == null) {
      if (response.body() != null) {
        response.close();
      }
      emitter.onError(new Throwable(String.valueOf(response)));
    } else {
      ObservableEmitter<Response> createEmitter = emitter;
      createEmitter.onNext(response);
      createEmitter.onComplete();
    }
  }

  public ResponseEmitter(String url) {
    this.url = url;
  }
}

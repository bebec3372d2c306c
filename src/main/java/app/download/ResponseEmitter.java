package app.download;

import a0.y.c.Intrinsics;

import java.io.IOException;

import l0.a.ObservableEmitter;
import l0.a.ObservableOnSubscribe;
import l0.a.u.e.c.ObservableCreate;
import o0.RealCall;
import o0.Request;
import o0.Response;

/**
 * Runs the request when subscribed, emits one response and then completes.
 */
public final class ResponseEmitter<T> implements ObservableOnSubscribe<Response> {

  public final String url;

  @Override
  public final void subscribe(ObservableEmitter<Response> emitter) throws IOException {
    Intrinsics.e(emitter, "emitter");
    Request.Builder builder = new Request.Builder();
    builder.e(url);
    Request request = builder.a();
    FileDownloader fileDownloader = FileDownloader.instance;
    Response response = ((RealCall) FileDownloader.client.newCall(request)).b();
    Intrinsics.d(response, "response");
    // A response failing this check or lacking a body becomes an error carrying the response's
    // text, so later steps can rely on a non-null body.
    if (!response.k() || response.body == null) {
      ((ObservableCreate.CreateEmitter) emitter).b(new Throwable(String.valueOf(response)));
    } else {
      ObservableCreate.CreateEmitter<Response> createEmitter = (ObservableCreate.CreateEmitter<Response>) emitter;
      createEmitter.onNext(response);
      createEmitter.a();
    }
  }

  public ResponseEmitter(String url) {
    this.url = url;
  }
}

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
 * Same as ResponseEmitter, but uses the given downloader's client, so its interceptor reports to
 * that downloader's listener.
 */
public final class ClientResponseEmitter<T> implements ObservableOnSubscribe<Response> {
  public final DownloadClient downloader;

  public final String url;

  @Override
  public final void subscribe(ObservableEmitter<Response> emitter) throws IOException {
    Intrinsics.e(emitter, "emitter");
    Request.Builder builder = new Request.Builder();
    builder.e(this.url);
    Request request = builder.a();
    Response response = ((RealCall) this.downloader.client.newCall(request)).b();
    Intrinsics.d(response, "response");
    // A response failing this check or lacking a body becomes an error with the response's text.
    // Otherwise one response is emitted and the stream completes.
    if (!response.k() || response.body == null) {
      ((ObservableCreate.CreateEmitter) emitter).b(new Throwable(String.valueOf(response)));
    } else {
      ObservableCreate.CreateEmitter<Response> createEmitter = (ObservableCreate.CreateEmitter<Response>) emitter;
      createEmitter.onNext(response);
      createEmitter.a();
    }
  }

  public ClientResponseEmitter(DownloadClient downloader, String url) {
    this.downloader = downloader;
    this.url = url;
  }
}

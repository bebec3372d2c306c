/*
 * Wraps a blocking HTTP GET on the client's shared HTTP client as an Observable source. It emits
 * the response and completes on a 2xx status with a body; otherwise it closes any body and fails
 * with the response's text.
 */
package app.download.template

import app.download.DownloadClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Request
import okhttp3.Response

class DownloadSubscriber(private val state: DownloadClient, private val url: String): ObservableOnSubscribe<Response> {
    override fun subscribe(emitter: ObservableEmitter<Response>) {
        val request = Request.Builder()
            .url(url)
            .build()

        val call = state.client.newCall(request)
        // Synchronous, so it blocks whichever thread subscribes; network exceptions propagate to
        // the emitter as errors.
        val response = call.execute()
        if (response.isSuccessful && response.body() != null) {
            emitter!!.onNext(response)
            emitter.onComplete()
        } else {
            // Closed here because a failed response is never passed downstream to be closed later.
            response.body()?.close()
            emitter!!.onError(Throwable(response.toString()))
        }
    }
}

/*
 * Source that performs a blocking GET with the manager's shared client, emitting a successful
 * response with a body and completing, or closing the body and failing.
 */
package app.download.template

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Request
import okhttp3.Response

class RequestExecutor(private val url: String): ObservableOnSubscribe<Response> {
    override fun subscribe(emitter: ObservableEmitter<Response>) {
        val request = Request.Builder()
            .url(url)
            .build()

        val call = DownloadManager.client.newCall(request)
        // Blocks the subscribing thread; an I/O exception here reaches the subscriber as an error.
        val response = call.execute()
        if (response.isSuccessful && response.body() != null) {
            emitter!!.onNext(response)
            emitter.onComplete()
        } else {
            response.body()?.close()
            emitter!!.onError(Throwable(response.toString()))
        }
    }
}

/*
 * Wraps a response body so every read from its source reports the running byte total, the content
 * length and an end-of-stream flag. It reports to whatever listener is in slot zero of the shared
 * array at that moment.
 */
package app.download.template

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * The listener is read from the array on each read, so filling or emptying the slot takes effect
 * mid-download.
 */
class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: Array<((Long, Long, Boolean) -> Unit)?>
): ResponseBody() {
    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    private inner class BufferedSourceInit : Function0<BufferedSource> {
        override fun invoke(): BufferedSource {
            return Okio.buffer(responseBody.source().let { source ->
                // Reports the running byte count to the current listener on every read
                object : ForwardingSource(source) {
                    private var totalBytesRead = 0L

                    override fun read(sink: Buffer, byteCount: Long): Long {
                        val bytesRead = super.read(sink, byteCount)
                        // A read of -1 marks end of stream and adds nothing to the total.
                        totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                        // The done flag is true only on the read that returns -1.
                        progressListener[0]?.let { it(totalBytesRead, contentLength(), bytesRead == -1L) }

                        return bytesRead
                    }
                }
            })
        }
    }

    /**
     * Built once, so repeated calls to source share one stream and one running total.
     */
    private val bufferedSource = lazy(BufferedSourceInit())

    override fun source(): BufferedSource {
        return bufferedSource.value
    }
}

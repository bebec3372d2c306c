/*
 * Copies an HTTP response body to the target file using the client's cancel flag and progress
 * listener slot. It expects the Response emitted by the request step, clears the cancel flag, and
 * creates the file and parent directories if missing. It then copies 4096-byte chunks until end of
 * stream or cancel, and returns the file's canonical path.
 */
package app.download.template

import app.download.DownloadClient
import io.reactivex.functions.Function
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.OutputStream

class FileDownloadFunction(private val state: DownloadClient, private val file: File): Function<Any, Any> {
    @Throws(IOException::class)
    override fun apply(t: Any): Any {

        val response = t as Response

        // Cleared on entry, so only a cancel raised during the copy takes effect.
        state.cancelled = false

        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        // The upstream source only emits responses with a body, so the double-bang holds on that
        // path.
        val inputStream = response.body()!!.byteStream()

        var bufferedOutputStream: OutputStream? = null

        val data = ByteArray(4096)

        try {
            // Opened without append, so an existing file is overwritten from the start.
            bufferedOutputStream = file.outputStream()
            while (true) {
                // Polled between 4096-byte chunks. A cancel deletes the partial file and fails.
                if (state.cancelled) {
                    file.delete()
                    throw IOException("Download cancelled")
                }
                val count = inputStream.read(data)
                if (count == -1) {
                    break
                }
                bufferedOutputStream.write(data, 0, count)
            }
        } finally {
            inputStream.close()
            bufferedOutputStream?.close()
            response.body()!!.close()
            // Empties the listener slot in every outcome, so a later read on this client reports
            // to nobody.
            state.progressListeners[0] = null
        }

        return file.canonicalPath
    }
}

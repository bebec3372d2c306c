/*
 * Holds one shared HTTP client, a one-slot progress listener holder and a cancel flag, plus a step
 * that streams a response body into a file. SaveResponseToFile clears the flag, copies the body in
 * 4096-byte chunks, checks the flag before each read, and finally closes the streams and empties
 * the listener slot. It returns the file's canonical path for the next step in the chain.
 */
package app.download.template

import io.reactivex.functions.Function
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.OutputStream

object DownloadManager {

    /**
     * A one-element array, so the slot can be filled and emptied in place while other code keeps a
     * reference to the same array.
     */
    private val progressListeners = arrayOfNulls<((Long, Long, Boolean) -> Unit)?>(1)
    /**
     * Volatile so a cancel set on another thread is seen by the copy loop on the next chunk.
     */
    @Volatile
    var cancelled = false
    val client = OkHttpClient()

    class SaveResponseToFile(private val file: File): Function<Any, Any> {
        override fun apply(t: Any): Any {

            val response = t as Response

            // Reset at the start of each save, so a cancel set before this step runs is lost.
            DownloadManager.cancelled = false
            val prevProgressListeners = DownloadManager.progressListeners

            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }
            // The caller only emits responses with a non-null body, which the double-bang relies
            // on.
            val inputStream = response.body()!!.byteStream()

            var bufferedOutputStream: OutputStream? = null

            val data = ByteArray(4096)

            try {
                bufferedOutputStream = file.outputStream()
                while (true) {
                    // Checked between 4096-byte reads. A cancel stops after the current chunk,
                    // deletes the partial file and fails.
                    if (cancelled) {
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
                // Runs on success, cancel or I/O failure, so no progress reports reach the old
                // listener after this download.
                prevProgressListeners[0] = null
            }

            return file.canonicalPath
        }

    }

}

/*
 * Turns a downloaded audio file into a music model and records it as recently used. It reads the
 * duration with the platform metadata retriever, converting milliseconds to whole seconds and
 * falling back to zero on any failure, then builds the model with the file's absolute path and the
 * given title.
 */
package app.download.template

import android.media.MediaMetadataRetriever
import app.music.MusicCache
import com.taltarix.sliderget.model.config.MusicModel
import io.reactivex.functions.Function
import java.io.File
import java.io.IOException

class MusicFileMapper(private val downloadFile: File, private val title: String) : Function<Any, Any> {

    @Throws(IOException::class)
    override fun apply(t: Any): MusicModel {
        // The incoming value is only checked to be a String; the file read is downloadDownload's
        // constructor argument, not this value.
        t as String
        val retriever = MediaMetadataRetriever()
        var duration = 0

        try {
            retriever.setDataSource(downloadFile.getAbsolutePath())
            val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Integer division truncates, e.g. "215431" ms gives 215; a missing key gives 0, and a
            // non-numeric value throws and is caught below.
            duration = time?.toInt()?.div(1000) ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally so the native retriever is freed even when reading fails.
            retriever.release()
        }


        val newModel = MusicModel(
            localPath = downloadFile.absolutePath,
            name = title,
            time = duration
        )

        MusicCache.saveRecentMusic(newModel)

        return newModel
    }
}

package app.music

import com.taltarix.sliderget.model.config.MusicModel
import io.reactivex.functions.Function
import java.io.File

/**
 * Stores a finished download (tempFile) as the song's file, MusicCache.getFilePath(name), and
 * returns that path. The song's URL no longer counts as downloading.
 */
class CopyMusicFunction(private val music: MusicModel, private val tempFile: File) : Function<String, String> {
    override fun apply(t: String): String {
        val path = MusicCache.getFilePath(music.name)
        tempFile.copyTo(File(path), true)
        tempFile.delete()
        MusicCache.downloadingUrls.remove(music.downloadUrl)
        return path
    }
}

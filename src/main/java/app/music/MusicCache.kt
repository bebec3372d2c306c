package app.music

import app.data.media.AppFileManager
import app.prefs.store.AppPrefs
import app.prefs.store.SharedPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltarix.sliderget.model.config.MusicModel
import java.io.File

/**
 * The music folder (rootPath/music) with the downloaded songs by name, the downloads running now
 * and the recent music list (the pref that AppPrefs.setRecentlyMusicInfo writes).
 */
object MusicCache {
    /** Download URLs being fetched; CopyMusicFunction removes a URL once its song is stored. */
    @JvmField
    val downloadingUrls = HashSet<String>()

    fun getMusicDir(): String = File(AppFileManager.getDirectory("music")).path

    fun getFilePath(name: String): String = File(getMusicDir(), name).path

    fun getFilePathInLocal(name: String): String = getFilePath(name)

    fun isDownloaded(music: MusicModel): Boolean = File(getFilePath(music.name)).exists()

    /** Adds the music to the end of the recent list (shown newest first), replacing one of the same name. */
    @JvmStatic
    fun saveRecentMusic(music: MusicModel) {
        val json = AppPrefs.getRecentlyMusicInfo2(SharedPrefs.INSTANCE)
        val list: MutableList<MusicModel> = if (json.isNotEmpty())
            Gson().fromJson(json, TypeToken.getParameterized(List::class.java, MusicModel::class.java).type)
        else ArrayList()
        list.removeAll { it.name == music.name }
        list.add(music)
        AppPrefs.setRecentlyMusicInfo(SharedPrefs.INSTANCE, Gson().toJson(list))
    }
}

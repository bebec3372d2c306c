package app.data.media.storage

import app.data.media.AppFileManager

/** The template folders under the name the zip extractor uses; it hands on to AppFileManager. */
object StoragePaths {
    @JvmStatic
    fun getEffectDir(effectKey: String): String = AppFileManager.getEffectDir(effectKey)
}

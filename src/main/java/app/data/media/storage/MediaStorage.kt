package app.data.media.storage

import app.data.media.AppFileManager

/** The template files under the name the template model uses; each hands on to AppFileManager. */
object MediaStorage {
    fun exists(effectRelative: String): Boolean = AppFileManager.exists(effectRelative)

    fun resolvePath(effectRelative: String): String = AppFileManager.resolvePath(effectRelative)
}

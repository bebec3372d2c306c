package app.main.core.util

import app.data.media.AppFileManager

/** The app's folders under the name the settings screen uses; it hands on to AppFileManager. */
object StoragePaths {
    fun getDirectory(relative: String): String = AppFileManager.getDirectory(relative)
}

package com.app.core.data.storage

import app.data.media.AppFileManager

/** The download cache folder under the name the splash uses; it hands on to AppFileManager. */
object StoragePaths {
    @JvmStatic
    fun getAppDownloadCacheDirPath(): String = AppFileManager.getAppDownloadCacheDirPath()
}

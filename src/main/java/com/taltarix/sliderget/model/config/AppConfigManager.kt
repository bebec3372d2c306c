package com.taltarix.sliderget.model.config

import com.google.gson.Gson
import com.taltarix.sliderget.utils.ApplicationUtil
import java.io.File

/**
 * Holds the app config. The last config fetched is saved to a file, so a later start (and a start
 * without the server) begins from it; buildConfig gives that saved config, or an empty one.
 */
object AppConfigManager {
    val LIKE_CATEGORY = "Like"
    val UPDATE_CATEGORY = "update"
    val TOTAL = "total"

    private const val FILE_NAME = "app_config.json"
    private var loaded = false

    var appConfigBean: AppConfigBean? = null
        get() {
            if (!loaded) {
                loaded = true
                field = readSaved()
            }
            return field
        }
        set(value) {
            loaded = true
            field = value
            if (value != null) saveConfig(value)
        }

    private fun configFile() = File(ApplicationUtil.getContext().filesDir, FILE_NAME)

    private fun readSaved(): AppConfigBean? = try {
        val file = configFile()
        if (file.exists()) Gson().fromJson(file.readText(), AppConfigBean::class.java) else null
    } catch (e: Exception) {
        null
    }

    /** Saves bean as the config a later start begins from; the config in memory is not changed. */
    fun saveConfig(bean: AppConfigBean) {
        configFile().writeText(Gson().toJson(bean))
    }

    /** Forgets the saved config and the one in memory. */
    fun clearConfig() {
        configFile().delete()
        appConfigBean = null
    }

    /** The saved config, or an empty one when none was saved. */
    fun buildConfig(): AppConfigBean = readSaved() ?: AppConfigBean()
}

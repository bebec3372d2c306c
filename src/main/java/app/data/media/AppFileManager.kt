package app.data.media

import android.content.Context
import android.net.Uri
import com.taltarix.sliderget.utils.ApplicationUtil
import java.io.File
import java.io.FileOutputStream

/**
 * The app's one folder scheme. Everything lives under rootPath (the app's external files folder, or its
 * files folder when there is none):
 *   effect/<key>/          an unzipped template (config.json + assets), key = TemplateStore.toEffectKey(name)
 *   preview/<id>.mp4       a template's downloaded preview video
 *   download_cache/        download cache (the splash keeps its 5 newest files)
 *   temp/, clip/, share/   working files, wiped by the splash
 */
object AppFileManager {
    @JvmStatic
    val context: Context
        get() = ApplicationUtil.getContext()

    @JvmStatic
    val rootPath: String
        get() = (context.getExternalFilesDir(null) ?: context.filesDir).path

    /** rootPath/relative, with its parent folders made; a relative path ending in '/' names a folder, which is made. */
    @JvmStatic
    fun getFilePath(relative: String): String {
        val file = File(rootPath, relative)
        if (relative.endsWith("/")) file.mkdirs() else file.parentFile?.mkdirs()
        return if (relative.endsWith("/")) file.path + "/" else file.path
    }

    /** getFilePath under the name the cutout screen calls. */
    fun getPath(relative: String): String = getFilePath(relative)

    /** A folder under rootPath, made if missing, with a trailing '/'. */
    @JvmStatic
    fun getDirectory(relative: String): String = getFilePath(if (relative.endsWith("/")) relative else "$relative/")

    /** A file in the app's private files folder (not the external one). */
    @JvmStatic
    fun getLocalFilePath(name: String): String = File(context.filesDir, name).path

    /** The folder of an unzipped template. */
    @JvmStatic
    fun getEffectDir(effectKey: String): String = File(rootPath, "effect/$effectKey").path

    /** Whether a path under the template folders exists, e.g. exists("<key>//config.json"). */
    @JvmStatic
    fun exists(effectRelative: String): Boolean = File(rootPath, "effect/$effectRelative").exists()

    /** A path under the template folders, with its parent folders made. */
    @JvmStatic
    fun resolvePath(effectRelative: String): String {
        val file = File(rootPath, "effect/$effectRelative")
        file.parentFile?.mkdirs()
        return file.path
    }

    /** Where a template's preview video is downloaded to. */
    @JvmStatic
    fun getTemplatePath(templateId: String): String = getFilePath("preview/$templateId.mp4")

    @JvmStatic
    fun getAppDownloadCacheDirPath(): String = getDirectory("download_cache")

    /** Copies what a content or file Uri points at to path. */
    @JvmStatic
    fun copyUriToPath(uri: Uri, path: String) {
        val target = File(path)
        target.parentFile?.mkdirs()
        val input = context.contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
        input.use { inp -> FileOutputStream(target).use { out -> inp.copyTo(out) } }
    }
}

/*
 * Unpacks a downloaded template zip into the effect directory keyed by the model's name, then
 * deletes the zip and removes the package URL from the active set. Each entry's path is resolved
 * against the base directory and checked to stay inside it. Directories are created, and files are
 * created and written in 1 KB chunks. Entries resolving outside the base are skipped. The incoming
 * path string is returned unchanged for the next step.
 */
package app.download.template

import app.data.media.AppFileManager
import app.data.media.TemplateStore
import app.download.ActiveUrlHolder
import com.taltarix.sliderget.model.TemplateEffectModel
import io.reactivex.functions.Function
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class ZipExtractor(
    private val downloadRegistry: ActiveUrlHolder,
    private val model: TemplateEffectModel,
    private val zipFile: File
): Function<Any, Any> {
    override fun apply(t: Any): Any {
        val destZip = t as String

        val extractedDirectory = AppFileManager.getEffectDir(TemplateStore.toEffectKey(model.name))
        // Canonicalised once, so isInside compares against a resolved path.
        val baseDirectory = File(extractedDirectory + File.separator).canonicalFile
        val filePath: String = zipFile.absolutePath
        ZipInputStream(FileInputStream(filePath)).use { zipInputStream ->
            var zipEntry: ZipEntry? = zipInputStream.nextEntry
            while (zipEntry != null) {
                var entryFileName = zipEntry.name
                if (zipEntry.isDirectory) {
                    // Directory entry names end with a slash, e.g. "img/" becomes "img".
                    entryFileName = entryFileName.substring(0, entryFileName.length - 1)
                    val dir = File(extractedDirectory + File.separator + entryFileName)
                    if (isInside(baseDirectory, dir)) {
                        dir.mkdirs()
                    }
                    zipEntry = zipInputStream.nextEntry
                    continue
                }
                val entryFile = File(extractedDirectory + File.separator + entryFileName)
                // Entries resolving outside the base, such as "../x", are skipped without being
                // read.
                if (!isInside(baseDirectory, entryFile)) {
                    zipEntry = zipInputStream.nextEntry
                    continue
                }
                if (!entryFile.exists()) {
                    entryFile.parentFile.mkdirs()
                    entryFile.createNewFile()
                }
                // Any existing file is truncated and rewritten.
                FileOutputStream(entryFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    // Reads only the current entry; -1 marks the end of that entry, not the
                    // archive.
                    var len = zipInputStream.read(buffer)
                    while (len != -1) {
                        outputStream.write(buffer, 0, len)
                        outputStream.flush()
                        len = zipInputStream.read(buffer)
                    }
                }
                zipEntry = zipInputStream.nextEntry
            }
        }

        // Runs only if extraction finished without throwing; an exception leaves both the zip and
        // the URL entry in place.
        zipFile.delete()
        downloadRegistry.urls.remove(model.packageResourceUrl)
        return destZip
    }

    /**
     * Resolves the target's canonical path and accepts it only if it equals the base or starts
     * with the base plus a separator. For example, with base /d/fx, "/d/fx/a/../b" becomes /d/fx/b
     * and is accepted, while "/d/fxz/c" fails because the prefix is "/d/fx/".
     */
    private fun isInside(baseDirectory: File, target: File): Boolean {
        val basePath = baseDirectory.path
        val targetPath = target.canonicalFile.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath == basePath || targetPath.startsWith(prefix)
    }
}

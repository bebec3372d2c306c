/*
 * Describes one asset entry built from a JSON object: its kind, its pixel size and its duration as
 * a frame count, with seconds derived from the frame rate. The init block resolves the name under
 * folder/assets and picks the type from its extension. getFileType instead classifies a content
 * Uri by its display name.
 */
package com.taltarix.sliderget.model

import android.net.Uri
import android.provider.MediaStore
import android.util.Size

import app.data.media.AppFileManager
import app.data.media.MimeTypes

import org.json.JSONObject

class AssetModel(folder: String, private val fps: Float, asset: JSONObject) {

    enum class Type {
        PICTURE, VIDEO
    }

    var type: Type = Type.PICTURE
        private set
    val size: Size

    var mDuration: Int
        private set

    init {
        val name = folder + "/assets/" + asset.getString("name")
        // This is the last dot in the whole path, folder included. A path with no dot gives -1,
        // and substring throws.
        val n = name.lastIndexOf(".")
        // File extension, including the dot
        val suffix = name.substring(n)

        // Type stays PICTURE when neither check matches.
        if (MimeTypes.isImageMimeType(suffix)) type = Type.PICTURE
        else if (MimeTypes.isVideoMimeType(suffix)) type = Type.VIDEO

        size = asset.getJSONArray("size").let {
            Size(it.getInt(0), it.getInt(1))
        }

        // The value is a frame count; for example, 60 frames at fps 30 gives duration 2.0.
        mDuration = asset.getJSONObject("ui").getInt("duration")
    }

    val duration: Float
        get() = mDuration / fps

    companion object {
        fun getFileType(uri: Uri): Type? {
            // This fallback has no extension, so a query with no rows makes the method return
            // null.
            var fileName = System.currentTimeMillis().toString()

            AppFileManager.context.contentResolver.query(uri, null, null, null, null)?.apply {
                if (count > 0) {
                    moveToFirst()
                    fileName = getString(getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                }
                close()
            }

            if (fileName.endsWith(".mp4", true)) {
                return Type.VIDEO
            }
            for (suffix in arrayOf(".png", ".jpg", ".jpeg")) {
                if (fileName.endsWith(suffix, true)) {
                    return Type.PICTURE
                }
            }
            return null
        }
    }
}

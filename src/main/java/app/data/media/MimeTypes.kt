/*
 * Tells media kinds apart by MIME type prefix or by file suffix; a null MIME type counts as
 * neither image nor video.
 */
package app.data.media

import java.util.Locale

/**
 * Media kinds by MIME type ("image/png") or by file suffix (".png").
 */
object MimeTypes {
    private val IMAGE_SUFFIXES = setOf(".png", ".jpg", ".jpeg", ".webp", ".bmp", ".gif")
    private val VIDEO_SUFFIXES = setOf(".mp4", ".3gp", ".mkv", ".webm", ".mov")

    @JvmStatic
    fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image/") == true

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true

    /**
     * In Kotlin, equals on a null receiver with a non-null argument is false, so null is not a
     * GIF.
     */
    @JvmStatic
    fun isGif(mimeType: String?): Boolean = mimeType.equals("image/gif", ignoreCase = true)

    /**
     * Takes a suffix with its dot: ".PNG" lowercases to ".png" and matches, but "png" does not.
     */
    @JvmStatic
    fun isImageMimeType(suffix: String): Boolean = suffix.lowercase(Locale.US) in IMAGE_SUFFIXES

    @JvmStatic
    fun isVideoMimeType(suffix: String): Boolean = suffix.lowercase(Locale.US) in VIDEO_SUFFIXES
}

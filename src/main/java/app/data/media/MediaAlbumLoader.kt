/*
 * Queries MediaStore for images, and optionally videos, and groups them into albums keyed by
 * bucket name. Images are read newest first into an insertion-ordered map, with a Camera album
 * seeded first. Videos are grouped separately and then merged in: they are appended as new albums
 * or added to matching image albums, which are then re-sorted. The Camera entry is dropped at the
 * end if it stayed empty.
 */
package app.data.media

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.taltarix.sliderget.model.PhotoModel
import com.taltarix.sliderget.model.VideoModel
import java.util.Collections

/**
 * Loads device media/camera albums from the device content provider.
 */
object MediaAlbumLoader {

    /**
     * Load albums from the device content provider and merge them.
     * @param shouldLoadVideo If video resources should be loaded.
     */
    fun loadAlbums(context: Context, shouldLoadVideo: Boolean): HashMap<String, MutableList<PhotoModel>> {
        // A LinkedHashMap, so albums keep first-seen order: Camera first, then image buckets in
        // the order of their newest item, then video-only buckets.
        val result = linkedMapOf<String, MutableList<PhotoModel>>()
        result["Camera"] = ArrayList()

        // A null selection and null arguments match every row of the table.
        var selectionArgs: Array<String>? = null
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        var selection: String? = null
        val order = MediaStore.Images.Media.DATE_ADDED + " DESC "

        // Load the images from the media content provider
        context.contentResolver.query(uri, null, selection, selectionArgs, order).use { cursor ->
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks a
                // column; the exception escapes loadAlbums after use closes the cursor.
                val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val albumNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val mimeTypeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                val dateAddedIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIndex)
                    val name = cursor.getString(nameIndex)
                    val albumName = cursor.getString(albumNameIndex)
                    val mimeType = cursor.getString(mimeTypeIndex)
                    val dateAdded = cursor.getLong(dateAddedIndex)

                    val photoUri = ContentUris.withAppendedId(uri, id)

                    // Rows missing a name, MIME type or bucket name are skipped. A bucket actually
                    // named Camera lands in the seeded list.
                    if (name != null && mimeType != null && albumName != null) {
                        if (result.containsKey(albumName)) {
                            result[albumName]!!.add(PhotoModel(name, mimeType, dateAdded, albumName, id, uri = photoUri.toString()))
                        } else {
                            val photos = ArrayList<PhotoModel>()
                            photos.add(PhotoModel(name, mimeType, dateAdded, albumName, id, uri = photoUri.toString()))
                            result[albumName] = photos
                        }
                    }
                }
            }
        }

        val sortedVideos = mutableListOf<PhotoModel>()
        if (shouldLoadVideo) {
            // Load the videos from the media content provider
            val videos = hashMapOf<String, MutableList<PhotoModel>>()
            videos["Camera"] = ArrayList()
            val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val videoOrder = MediaStore.Video.Media.DATE_ADDED + " DESC "

            context.contentResolver.query(videoUri, null, selection, selectionArgs, videoOrder).use { cursor ->
                if (cursor != null) {
                    val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                    val albumNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val mimeTypeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                    val dateAddedIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                    val videoDuration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idIndex)
                        val name = cursor.getString(nameIndex)
                        val albumName = cursor.getString(albumNameIndex)
                        val mimeType = cursor.getString(mimeTypeIndex)
                        val dateAdded = cursor.getLong(dateAddedIndex)
                        val photoUri = ContentUris.withAppendedId(videoUri, id)

                        val duration = cursor.getLong(videoDuration)
                        if (name != null && mimeType != null && albumName != null) {
                            // VideoModel instances go into PhotoModel lists, so VideoModel must be
                            // a PhotoModel subtype.
                            sortedVideos.add(VideoModel(name, mimeType, dateAdded, albumName, id, duration, photoUri.toString()))
                            if (videos.containsKey(albumName)) {
                                videos[albumName]!!.add(VideoModel(name, mimeType, dateAdded, albumName, id, duration, photoUri.toString()))
                            } else {
                                val newVideoList = ArrayList<PhotoModel>()
                                newVideoList.add(VideoModel(name, mimeType, dateAdded, albumName, id, duration, photoUri.toString()))
                                videos[albumName] = newVideoList
                            }
                        }
                    }
                }
            }

            val newVideoAlbums = mutableListOf<String>()
            val existingVideoAlbums = mutableListOf<String>()
            // Splits video albums into two groups. Albums whose name already exists in result have
            // their videos appended to that list; the rest are new. Camera is seeded in both maps,
            // so it always falls in the existing group.
            videos.entries.forEach { entry ->
                if (result.containsKey(entry.key)) {
                    existingVideoAlbums.add(entry.key)
                    result.getValue(entry.key).addAll(entry.value)
                } else {
                    newVideoAlbums.add(entry.key)
                }
            }

            // Add the new albums
            newVideoAlbums.forEach { albumName -> result[albumName] = videos.getValue(albumName) }
            // Now resort the existing albums
            existingVideoAlbums.forEach { albumName ->
                val resources = result.getValue(albumName)
                // A merged list holds images then videos, each block newest first, so it is
                // re-sorted using PhotoModel's own compareTo ordering. Lists with one item or none
                // need no sort.
                if (resources.size > 1) {
                    Collections.sort(resources)
                }
            }
        }

        // getValue cannot fail here, because Camera was seeded and nothing removes it earlier.
        // Example: with no Camera images and no Camera videos the list is empty, so it is removed.
        if (result.getValue("Camera").size == 0) {
            // Camera album is empty, drop it.
            result.remove("Camera")
        }
        // The declared HashMap is the LinkedHashMap built above, so callers iterating it see the
        // order described for result.
        return result
    }
}

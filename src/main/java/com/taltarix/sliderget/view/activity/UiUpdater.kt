/*
 * Builds the adjust screen on the main thread once the template has loaded. It adds an AssetView
 * for the chosen asset group, resolves the layer being adjusted, and sets up the thumbnail strip.
 * For a visible clip, it sizes the strip from the video duration, scrolls it to the saved offset,
 * starts thumbnail extraction and prepares a MediaPlayer on the preview surface. Otherwise it
 * shows four thumbnails of the still image. ThumbnailScrollListener reaches the activity through
 * outer.outer.
 */
package com.taltarix.sliderget.view.activity

import android.media.MediaPlayer
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import app.analytics.trackTemplateError
import app.data.media.VideoInfoUtils
import app.listener.PreviewSurfaceListener
import app.overlay.layer.RenderLayer
import app.prefs.event.EventLogger
import app.template.layout.AssetView
import app.ui.adapter.VideoFrameAdapter

import com.blankj.utilcode.util.ScreenUtils
import com.taltarix.premoment.R

import kotlinx.android.synthetic.main.activity_adjust.*

import java.io.IOException

import kotlin.math.floor

/**
 * Runs on the UI thread after assets load. mode comes from prepareClips, and 1 logs a template error.
 */
class UiUpdater(val outer: AssetGroupLoader, private val mode: Int) :
    Runnable {
    override fun run() {
        val activity = outer.activity
        activity.templateView = AssetView(activity)
        var surfaceReady = true
        if (mode == 1) {
            EventLogger.trackTemplateError(activity.templateEffectModel.templateId)
        }
        activity.templateView.background =
            activity.resources.getDrawable(R.drawable.bg_alpha)
        activity.templateView.visibility = View.VISIBLE
        // The asset group is looked up at photoIndex + 1, then at 1. If neither exists, the
        // activity finishes before anything is added.
        activity.currentAsset = activity.assetManager?.groups?.get(activity.photoIndex + 1)
        if (activity.currentAsset == null) {
            activity.currentAsset = activity.assetManager?.groups?.get(1)
            if (activity.currentAsset == null) {
                activity.finish()
                return
            }
        }
        activity.templateView.setAssetGroup(activity.currentAsset)
        // -1 is MATCH_PARENT on both sides.
        val params = FrameLayout.LayoutParams(-1, -1).also {
            it.gravity = Gravity.CENTER
        }
        (activity.mContainer as FrameLayout).addView(activity.templateView, params)
        try {
            // If the lookup at photoIndex throws, the first context is used. A layer that is not a
            // RenderLayer leaves clip null.
            activity.clip = activity.assetManager?.contexts?.get(activity.photoIndex)?.layer as? RenderLayer
        } catch (ignored: Exception) {
            activity.clip = activity.assetManager?.contexts?.get(0)?.layer as? RenderLayer
        }
        activity.clip?.setEffect(activity.currentAsset)
        // layerIndex is shown as milliseconds in seconds, so 4500 appears as 4.5s.
        activity.tv_total_duration.text = ((activity.clip?.layerIndex ?: 0) / 1000F).toString().plus('s')
        if (activity.clip?.isVisible == true) {
            // The saved progress is in seconds here; it positions the strip below and is restored
            // by onBackPressed.
            activity.seekOffset = activity.clip?.progress ?: 0F
            val clipDuration = activity.clip?.layerIndex ?: 1 * 1000
            // A 10000 ms clip over 4 cells gives 2500 ms per cell, so a 20000 ms video yields 8
            // thumbnails.
            val msPerFrame = clipDuration / activity.thumbnailCount
            val uri = activity.photoPaths?.getOrNull(activity.photoIndex)
            if (uri != null) {
                val info = VideoInfoUtils.getVideoInfo(uri)
                val frameCount = info.duration / msPerFrame
                val containerWidth = ScreenUtils.getScreenWidth() -
                    activity.resources.getDimensionPixelSize(R.dimen.trim_video_padding) * 2
                // The visible strip is split into thumbnailCount cells. A 1080 px screen with 40
                // px padding gives (1080-80)/4 = 250 px per cell, and videoHeight is the full
                // strip length, 8 * 250 = 2000 px.
                val frameWidth = containerWidth / activity.thumbnailCount
                val videoHeight = frameCount * frameWidth
                activity.rv_thumbs.adapter = VideoFrameAdapter(frameCount, frameWidth)
                activity.rv_thumbs.addOnScrollListener(
                    ThumbnailScrollListener(videoHeight, info, this, msPerFrame)
                )
                // The saved offset becomes pixels along the strip, then a cell index and the
                // remainder inside that cell. With 2000 px, seekOffset 6 and 20000 ms this gives
                // 600 px, cell 2.4 and dx 100.
                val scrollOffset = videoHeight * activity.seekOffset * 1000 / info.duration
                val cellIndex = scrollOffset / frameWidth.toFloat()
                val dx = frameWidth * (cellIndex - floor(cellIndex))
                val rvThumbs = activity.rv_thumbs
                rvThumbs.layoutManager = LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                    .also {
                        // A negative offset moves the target cell left by dx, so the strip lands
                        // partway into the cell.
                        it.scrollToPositionWithOffset(cellIndex.toInt(), -dx.toInt())
                    }
                // Thumbnails are extracted with the same per-cell duration the strip uses.
                AdjustActivity.prepareVideo(activity,
                    msPerFrame,
                    true
                )
                try {
                    // When the texture is not ready, the player starts without a surface and
                    // PreviewSurfaceListener attaches it later.
                    if (activity.surface_view.surfaceTexture == null) {
                        surfaceReady = false
                    }
                    val clip = activity.clip
                    if (clip != null) {
                        // blendMode gives the start of the range and layerIndex gives its length.
                        activity.currentPosition = clip.blendMode
                        activity.trimEnd = activity.currentPosition + clip.layerIndex
                    } else {
                        activity.currentPosition = 0
                        activity.trimEnd = Int.MAX_VALUE
                    }
                    val mediaPlayer = MediaPlayer()
                    activity.mediaPlayer = mediaPlayer
                    mediaPlayer.setDataSource(uri)
                    if (surfaceReady) {
                        activity.mediaPlayer?.setSurface(Surface(activity.surface_view.surfaceTexture!!))
                        activity.resizeSurfaceToVideo(uri)
                    }
                    // prepare() blocks until the source is ready, so start and the seek run
                    // afterwards. An IOException releases the player and clears the field.
                    activity.mediaPlayer?.prepare()
                    activity.mediaPlayer?.isLooping = false
                    // attaches the player once the surface becomes available
                    activity.surface_view.surfaceTextureListener = PreviewSurfaceListener(activity, surfaceReady, uri)
                    activity.mediaPlayer?.start()
                    activity.mediaPlayer?.seekTo(activity.currentPosition)
                } catch (e: IOException) {
                    e.printStackTrace()
                    activity.mediaPlayer?.release()
                    activity.mediaPlayer = null
                }
            }
        } else {
            val uri = activity.photoPaths?.getOrNull(activity.photoIndex)
            if (uri != null) {
                // A still image uses four fixed cells, the same as thumbnailCount, and a nominal
                // 1000 ms per frame for prepareVideo.
                val frameWidth =
                    (ScreenUtils.getScreenWidth() - activity.resources.getDimensionPixelSize(
                        R.dimen.trim_video_padding
                    ) * 2) / 4
                activity.rv_thumbs.adapter =
                    VideoFrameAdapter(activity.thumbnailCount,
                        frameWidth
                    )
                activity.rv_thumbs.layoutManager = LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                AdjustActivity.prepareVideo(activity,
                    1000,
                    false
                )
            }
        }
    }
}

/*
 * Turns horizontal scrolling of the thumbnail strip into a playback position while the user drags
 * or flings. It seeks the activity's player and updates its position, range end and clip alpha.
 */
package com.taltarix.sliderget.view.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.data.media.VideoInfoUtils
import com.taltarix.premoment.R

import kotlinx.android.synthetic.main.activity_adjust.*

class ThumbnailScrollListener(
    private val frameWidth: Int,
    private val info: VideoInfoUtils.VideoInfo,
    private val outer: UiUpdater,
    msPerFrame: Int
) : RecyclerView.OnScrollListener() {
    // UiUpdater passes the whole strip length as frameWidth, so the position is the scrolled
    // fraction of the strip times the video duration. With a 2000 px strip, a 20000 ms video and
    // 290 px scrolled, 290/2000*20000 = 2900 ms, and setAlpha gets 2.9.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Callbacks that arrive while the list is idle are skipped, such as the one after
        // UiUpdater's scrollToPositionWithOffset, so the initial placement does not seek.
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            super.onScrolled(recyclerView, dx, dy)
            val activity = outer.outer.activity
            val manager = activity.rv_thumbs.layoutManager as LinearLayoutManager
            val firstVisibleItem = manager.findFirstVisibleItemPosition()
            val firstView = manager.findViewByPosition(firstVisibleItem)
            // scrolled distance of the thumbnail strip, counted from its leading padding
            val scrollDeltaX = if (firstView != null) {
                val itemWidth = firstView.width
                val right = firstView.right
                val padding = activity.resources.getDimensionPixelSize(R.dimen.trim_video_padding)
                // With padding 40, item width 200, first visible item 1 and its right edge at 150,
                // this gives 40 + 200 - 150 + 200 = 290 px.
                padding + firstVisibleItem * itemWidth - right + itemWidth
            } else 0
            val position = scrollDeltaX.toFloat() / frameWidth * info.duration
            activity.mediaPlayer?.seekTo(position.toInt())
            activity.currentPosition = position.toInt()
            // The !! throws if no clip was resolved for this screen.
            activity.trimEnd = activity.clip!!.layerIndex + activity.currentPosition
            activity.clip?.setAlpha(position / 1000F)
        }
    }
}

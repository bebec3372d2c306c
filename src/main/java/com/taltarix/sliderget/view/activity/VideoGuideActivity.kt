/*
 * Plays a vertical list of guide videos: six fixed items go to a VideoAdapter, and a
 * VideoScrollListener watches scrolling. On destroy, each visible row's player is released.
 */
package com.taltarix.sliderget.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.main.ui.adapter.VideoAdapter
import app.common.main.ui.view.VideoScrollListener
import com.google.android.exoplayer2.ui.PlayerView
import com.taltarix.premoment.R
import kotlinx.android.synthetic.main.activity_video_guide.*

class VideoGuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_guide)

        val layoutManager=LinearLayoutManager(this)
        swipe_target.layoutManager = layoutManager
        swipe_target.adapter = VideoAdapter().apply {
            // Six fixed values, so the guide always has six rows.
            items = listOf(1,2,3,4,5,6)
            notifyDataSetChanged()
        }
        swipe_target.addOnScrollListener(VideoScrollListener())


    }

    override fun onDestroy() {
        super.onDestroy()
        // Only rows currently attached as children are visited; rows without a pv_guide view or
        // player are skipped by the safe calls.
        swipe_target.children.forEach {
            it.findViewById<PlayerView>(R.id.pv_guide)?.player?.release()
        }
    }
}

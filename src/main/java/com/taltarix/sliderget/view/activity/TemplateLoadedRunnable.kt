/*
 * Runs on the main thread after configPlayer's commit and turns the committed template into the
 * live preview. It sets the template on player_view, stores the returned player in the activity
 * and starts the template's own track when no music was chosen. Its callbacks then keep the seek
 * bar and the music panel in step with playback. At the end of each pass, they rewind the music to
 * musicStartPos and restart both players once the seek completes.
 */
package com.taltarix.sliderget.view.activity

import android.widget.SeekBar
import com.shixing.sxvideoengine.SXPlayerSurfaceView
import com.shixing.sxvideoengine.SXTemplate
import com.shixing.sxvideoengine.SXTemplatePlayer
import com.taltarix.premoment.R
import com.taltarix.sliderget.view.customized_view.BottomMusicView
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.activity_acting.*

class TemplateLoadedRunnable(
  private val template: SXTemplate, private val activity: ActingActivity, paths: Array<String>, private val jsonString: String
) : Action {
  override fun run() {
    activity.templatePlayer =
      activity.findViewById<SXPlayerSurfaceView>(R.id.player_view).setTemplate(
        template
      )
    if (activity.musicModel == null) activity.playMusic(
      null, ActingActivity.findMusicPath(
        activity, jsonString
      )
    )
    activity.templatePlayer?.replaceAudio(null)
    activity.findViewById<SXPlayerSurfaceView>(R.id.player_view)
      .setPlayCallback(object : SXTemplatePlayer.PlayStateListener {
        override fun onFinish() {
          try {
            // The seek-complete listener stays on this music player after the pass, so any later
            // seekTo on it also starts both players.
            activity.runOnUiThread {
              activity.iv_play.isSelected = false
              activity.iv_video_control.isSelected = true
              activity.musicPlayer?.pause()
              activity.musicPlayer?.seekTo(activity.musicStartPos)
              activity.musicPlayer?.setOnSeekCompleteListener {
                activity.musicPlayer?.start()
                activity.templatePlayer?.start()
                activity.iv_play.isSelected = true
                activity.iv_video_control.isSelected = false
              }
            }
          } catch (e: Exception) {
          }
        }

        override fun onProgressChanged(percentage: Int) {
          activity.runOnUiThread {
            activity.templatePlayer?.run {
              // Max is duration - 2 and progress is percentage - 1; the music preview gets
              // percentage over duration, so 150 of 300 gives 0.5.
              activity.findViewById<SeekBar>(R.id.seek_bar_video_progress).max = this.duration - 2
              activity.findViewById<SeekBar>(R.id.seek_bar_video_progress).progress = percentage - 1
              activity.findViewById<BottomMusicView>(R.id.bottom_music_view)
                .previewMusic(percentage.toFloat() / this.duration)
            }
          }
        }
      })
  }
}

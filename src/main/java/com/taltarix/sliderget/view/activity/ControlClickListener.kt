/*
 * Play-pause handler shared by two views. Index 0 flips iv_video_control, starts or pauses both
 * players to match, shows iv_play and sets it to the opposite state. Index 1 just clicks iv_play,
 * and any other index throws.
 */
package com.taltarix.sliderget.view.activity

import android.view.View
import kotlinx.android.synthetic.main.activity_acting.*

class ControlClickListener(private val index: Int, private val activity: ActingActivity) :
  View.OnClickListener {

  override fun onClick(v: View?) {
    when (index) {
      0 -> {
        activity.iv_play.visibility = View.VISIBLE
        activity.iv_video_control.isSelected = !activity.iv_video_control.isSelected
        if (activity.iv_video_control.isSelected) {
          activity.templatePlayer?.pause()
          activity.musicPlayer?.pause()
        } else {
          activity.templatePlayer?.start()
          activity.musicPlayer?.start()
        }
        activity.iv_play.isSelected = !activity.iv_video_control.isSelected
      }
      1 -> {
        activity.iv_play.performClick()
      }
      else -> {
        throw NullPointerException()
      }
    }
  }
}

/*
 * Each button tap is passed to every registered OnItemClickListener in the order they were added,
 * and done and cancel hide the panel first. Volume goes in as a fraction through setVolume and
 * comes out through the single volume callback, but only when the user drags the bar. updateMusic
 * and previewMusic forward to the embedded MusicEditView, whose listener setEditMusicListener
 * sets.
 */
package com.taltarix.sliderget.view.customized_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import com.taltarix.premoment.R
import kotlin.math.roundToInt

/**
 * The music panel of the edit screen: the music strip, local and library pickers, a volume bar,
 * reset, and cancel / done, which close the panel.
 */
class BottomMusicView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BottomEditView(context, attributeSet, defStyleAttr) {

  interface OnItemClickListener {
    fun onEnter()
    fun onReset()
    fun onCancel()
    fun onLocal()
    fun onLibrary()
    fun onVolume()
  }

  /**
   * Listeners are only ever added, never removed, so a listener added twice is called twice.
   */
  private val listeners = ArrayList<OnItemClickListener>()
  private var volumeListener: ((Float) -> Unit)? = null
  /**
   * The !! makes construction fail if either view is missing from the layout.
   */
  private val musicEditView = findViewById<MusicEditView>(R.id.music_edit_view)!!
  private val volumeBar = findViewById<SeekBar>(R.id.seek_bar_music_volume)!!

  override fun getLayoutResId() = R.layout.view_bottom_music

  init {
    findViewById<View>(R.id.tv_music_done)!!.setOnClickListener {
      hide()
      listeners.forEach { it.onEnter() }
    }
    findViewById<View>(R.id.tv_music_cancel)!!.setOnClickListener {
      hide()
      listeners.forEach { it.onCancel() }
    }
    findViewById<View>(R.id.tv_music_reset)!!.setOnClickListener { listeners.forEach { it.onReset() } }
    findViewById<View>(R.id.tv_music_local)!!.setOnClickListener { listeners.forEach { it.onLocal() } }
    findViewById<View>(R.id.tv_music_library)!!.setOnClickListener { listeners.forEach { it.onLibrary() } }
    findViewById<View>(R.id.tv_music_volume)!!.setOnClickListener {
      // This tap only toggles the bar, and the listeners are told after the toggle.
      volumeBar.visibility = if (volumeBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
      listeners.forEach { it.onVolume() }
    }
    volumeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags are reported, so a change made by setVolume does not come back through
        // the callback. For example, progress 37 gives 0.37.
        if (fromUser) volumeListener?.invoke(progress / 100f)
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {}

      override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
  }

  fun addOnItemClickListener(listener: OnItemClickListener) {
    listeners.add(listener)
  }

  fun setOnMusicVolumeChangeListener(listener: (Float) -> Unit) {
    volumeListener = listener
  }

  fun setEditMusicListener(listener: MusicEditView.OnMusicEditListener) {
    musicEditView.listener = listener
  }

  /** Lengths in seconds: the video's and the music's (repeats included). */
  fun updateMusic(videoLength: Int, musicLength: Int) {
    musicEditView.setMusic(videoLength, musicLength)
  }

  /** Moves the indicator to a fraction of the video. */
  fun previewMusic(fraction: Float) {
    musicEditView.setProgress(fraction)
  }

  fun setVolume(volume: Float) {
    // This is the inverse of the drag mapping, so 0.374 becomes 37. Because the change does not
    // come from the user, the volume callback stays silent.
    volumeBar.progress = (volume * 100).roundToInt()
  }
}

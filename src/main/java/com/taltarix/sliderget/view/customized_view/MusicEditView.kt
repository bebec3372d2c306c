/*
 * setMusic moves the window back to the start of the music and the indicator to 0, and the host
 * then moves the indicator with setProgress. A horizontal drag past the touch slop slides the
 * window, mapping finger travel across the full width onto the full music length. On release it
 * reports the new start and end in ms. A tap without a drag inside the window places the indicator
 * and reports its fraction and its time in the music. Every accepted gesture is wrapped in
 * onStartTrackingTouch and onStopTrackingTouch.
 */
package com.taltarix.sliderget.view.customized_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.taltarix.premoment.R
import kotlin.math.abs

/**
 * The music strip of the music panel: the whole music as a bar, the part that plays under the video
 * as a window dragged along it, and the playback indicator inside the window. Lengths are in
 * seconds; the listener gets times in milliseconds.
 */
class MusicEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  View(context, attrs) {

  interface OnMusicEditListener {
    fun onMoveIndicator(position: Float, time: Int)
    fun onMusicDurationChange(startPos: Int, endPos: Int)
    fun onStartTrackingTouch()
    fun onStopTrackingTouch()
  }

  var listener: OnMusicEditListener? = null
  private var videoLength = 0
  private var musicLength = 0
  private var startMs = 0
  private var progress = 0f
  private var downX = 0f
  /**
   * This is the window start at ACTION_DOWN. Each move is measured from it rather than added up
   * step by step, so truncation cannot build up over a long drag.
   */
  private var downStartMs = 0
  private var dragging = false
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

  /** The window spans the video, or the whole music when that is shorter. */
  private val windowMs get() = minOf(videoLength, musicLength) * 1000

  fun setMusic(videoLength: Int, musicLength: Int) {
    this.videoLength = videoLength
    this.musicLength = musicLength
    startMs = 0
    progress = 0f
    invalidate()
  }

  fun setProgress(fraction: Float) {
    progress = fraction.coerceIn(0f, 1f)
    invalidate()
  }

  /**
   * This maps a time in the music to pixels across the full width. For example, width 300 with 60
   * s of music puts 20000 ms at x 100.
   */
  private fun msToX(ms: Int) = if (musicLength > 0) width * ms / (musicLength * 1000f) else 0f

  override fun onDraw(canvas: Canvas) {
    val h = height.toFloat()
    paint.color = ContextCompat.getColor(context, R.color.edit_track)
    canvas.drawRect(0f, h / 4, width.toFloat(), h * 3 / 4, paint)
    if (musicLength <= 0) return
    val left = msToX(startMs)
    val right = msToX(startMs + windowMs)
    paint.color = ContextCompat.getColor(context, R.color.edit_accent)
    canvas.drawRect(left, h / 4, right, h * 3 / 4, paint)
    paint.color = ContextCompat.getColor(context, R.color.edit_text)
    val x = left + (right - left) * progress
    canvas.drawRect(x - 2, 0f, x + 2, h, paint)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // With no music or zero width the gesture is declined, because the drag delta below divides by
    // width.
    if (musicLength <= 0 || width == 0) return false
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        downX = event.x
        downStartMs = startMs
        dragging = false
        listener?.onStartTrackingTouch()
      }
      MotionEvent.ACTION_MOVE -> {
        if (abs(event.x - downX) > touchSlop) dragging = true
        if (dragging) {
          // Finger travel is taken as a share of the width and scaled to the music: 30 px on a 300
          // px view with 60 s of music moves the window 6000 ms.
          val delta = ((event.x - downX) / width * musicLength * 1000).toInt()
          // This keeps the window inside the music. With a 15 s video and 60 s of music, starts
          // run from 0 to 45000 ms. When the music is shorter than the video the window is the
          // whole music, and the only allowed start is 0.
          startMs = (downStartMs + delta).coerceIn(0, musicLength * 1000 - windowMs)
          invalidate()
        }
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        if (dragging) {
          listener?.onMusicDurationChange(startMs, startMs + windowMs)
        } else {
          // A tap inside the window moves the indicator there.
          val left = msToX(startMs)
          val right = msToX(startMs + windowMs)
          if (right > left && event.x in left..right) {
            progress = (event.x - left) / (right - left)
            // The reported time counts from the start of the music. A window starting at 10000 ms
            // and 15000 ms wide, tapped at fraction 0.5, gives 17500.
            listener?.onMoveIndicator(progress, startMs + (windowMs * progress).toInt())
            invalidate()
          }
        }
        listener?.onStopTrackingTouch()
      }
    }
    return true
  }
}

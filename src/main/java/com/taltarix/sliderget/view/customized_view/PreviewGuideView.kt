/*
 * Paints a translucent black layer over the whole view, then erases a rounded rectangle at
 * cropRect so the content beneath shows through. Setting cropRect redraws at once. The view
 * consumes every touch, so nothing behind it gets taps while it is shown. Only the finger-up event
 * reaches clickGuide.
 */
package com.taltarix.sliderget.view.customized_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Dims the screen except for cropRect. A tap calls clickGuide with whether it fell inside cropRect.
 */
class PreviewGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val dimPaint = Paint().apply { color = 0xB3000000.toInt() }
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    var cropRect = RectF()
        set(value) {
            field = value
            invalidate()
        }
    var clickGuide: ((Boolean) -> Unit)? = null

    init {
        // CLEAR only cuts the hole through the dim layer in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)
        // CLEAR zeroes these pixels in the software layer, leaving a hole with a 16 px corner
        // radius instead of painting over the dim.
        canvas.drawRoundRect(cropRect, 16f, 16f, clearPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            clickGuide?.invoke(cropRect.contains(event.x, event.y))
        }
        return true
    }
}

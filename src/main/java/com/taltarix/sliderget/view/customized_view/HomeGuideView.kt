/*
 * Draws a full-view dim overlay with a rounded hole punched at cropRect, plus a hint line and a
 * pulsing hand bitmap below the hole's bottom-right corner. Every finger lift is reported through
 * clickGuide as inside or outside the hole. Setting cropRect also repositions the hand. Attaching
 * the view starts the animator that drives the hand's scale, and detaching it cancels that
 * animator.
 */
package com.taltarix.sliderget.view.customized_view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.taltarix.premoment.R

class HomeGuideView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val handIndicator by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.ic_guide_hand_new)
    }
    var myAnimator: ValueAnimator? = null
    /**
     * Hand scale; it stays 0 until the first animator frame, so the hand is not visible before
     * then.
     */
    private var currentHandDiff = 0f
    private val cropPaint = Paint()
    private val textPaint = Paint()
    private val bitmapPaint = Paint()
    private val cornerRadius = SizeUtils.dp2px(8f).toFloat()
    private val handSize = PointF(SizeUtils.dp2px(32f).toFloat(), SizeUtils.dp2px(35f).toFloat())
    private var handBitmapRectF = RectF()
    private var text = "Click material cover to preview."
    private var myBackgroundColor = resources.getColor(R.color.bg_guide)

    var clickGuide: ((Boolean) -> Unit)? = null

    /**
     * Example at density 1 with right 300 and bottom 500: the hand spans x 284 to 316 and y 502 to
     * 537.
     */
    var cropRect
            = RectF()
        set(value) {
            field = value
            handBitmapRectF = RectF(
                    value.right - handSize.x / 2f, /// 手指图片上的触控点X坐标是它的宽的一半
                    value.bottom + SizeUtils.dp2px(2f),
                    value.right + handSize.x / 2f,
                    value.bottom + SizeUtils.dp2px(2f) + handSize.y
            )
        }

    init {
        background = null
        cropPaint.color = Color.RED
        cropPaint.isAntiAlias = true
        cropPaint.isDither = true
        cropPaint.style = Paint.Style.FILL
        // DST_OUT erases the overlay wherever the rounded rect is drawn, so the content beneath
        // shows through the hole.
        cropPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        textPaint.color = Color.WHITE
        textPaint.textSize = SizeUtils.sp2px(14f).toFloat()
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.isAntiAlias = true
        textPaint.isDither = true
        textPaint.typeface = ResourcesCompat.getFont(context, R.font.lato_regular)
        setBackgroundColor(Color.TRANSPARENT)
        // The software layer gives this view its own bitmap, keeping the DST_OUT erase within that
        // layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            val point = PointF(event.x, event.y)
            if (cropRect.contains(point.x, point.y)) {
                clickGuide?.invoke(true)
            } else {
                clickGuide?.invoke(false)
            }
        }
        // Returning true consumes every event, so touches never reach views below, even inside the
        // hole.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The fill must come before the punch, since DST_OUT only removes pixels already drawn.
        canvas?.drawColor(myBackgroundColor)
        // 裁剪图片
        canvas?.drawRoundRect(cropRect, cornerRadius, cornerRadius, cropPaint)
        // 文字说明
        canvas?.drawText(this.text, cropRect.left, handBitmapRectF.bottom + SizeUtils.dp2px(4f), textPaint)

        // 手指点击动画
        canvas?.save()
        // The scale pivots on the hole's centre rather than the hand's, so the pulse also moves
        // the hand toward and away from that centre.
        canvas?.scale(currentHandDiff, currentHandDiff, cropRect.centerX(), cropRect.centerY())
        canvas?.drawBitmap(handIndicator, handBitmapRectF.left, handBitmapRectF.top, bitmapPaint)
        canvas?.restore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        startAnimator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopAnimator()
    }

    private fun startAnimator() {
        // One pass from 0.80 to 1.15 takes 1000 ms and then reverses, so a full pulse lasts two
        // seconds and repeats until cancelled.
        val valueAnimator = ValueAnimator.ofFloat(0.80f, 1.15f)
        valueAnimator.repeatMode = ValueAnimator.REVERSE
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.duration = 1000
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.addUpdateListener {
            currentHandDiff = it.animatedValue as Float
            invalidate()
        }
        valueAnimator.start()
        myAnimator = valueAnimator

    }

    private fun stopAnimator() {
        // Each attach builds a new animator, so cancelling here stops a detached view from
        // animating.
        myAnimator?.cancel()
    }

}

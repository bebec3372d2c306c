/*
 * Lets the user paint a mask over a photo with a finger, then turns the strokes into cut-out or
 * mask bitmaps at the photo's own resolution. setImgPath and the two previous-path setters decode
 * EXIF-rotated images and record the upright size in bitmapWidth/bitmapHeight. onSizeChanged
 * stretches those images to the view and builds the offscreen cache, and onDraw composes photo,
 * earlier mask, stored strokes and the live stroke in cacheBitmap before copying it to the screen.
 * onTouchEvent grows the live path and drives the 2x magnifier; on lift it files a copy of the
 * stroke into pathList, which undo/redo and the three save methods replay. The images must be set
 * before the view is sized, and callback must be set before the first stroke ends.
 */
package com.taltarix.sliderget.view.customized_view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.media.ExifInterface
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ImageUtils
import com.taltarix.premoment.R
import java.io.IOException
import java.util.Stack
import kotlin.math.roundToInt

/**
 * Each frame is built in cacheBitmap first and then copied to the screen canvas, so the
 * magnifier's shader, which samples cacheBitmap, shows the same composed result the user sees.
 */
class CutoutView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val srcOverPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    private val dstInPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /**
     * Switches onDraw between the translucent-stroke view and the view where the tiled pattern
     * covers everything except the painted part of the photo; the setter redraws at once.
     */
    var isPreviewMode: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * SRC mode replaces destination pixels instead of blending, so a translucent brush stroke
     * painted twice over the same area keeps alpha 100 rather than getting darker.
     */
    private val porterDuffXfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)

    private val srcPaint = Paint().apply {
        xfermode = porterDuffXfermode
    }

    /**
     * Filled in initAlphaPaint with a tiled shader from the mini_bg_alpha drawable; used only in
     * preview mode.
     */
    private val previewAlphaPaint = Paint()

    private val srcAlphaPaint = Paint().apply {
        xfermode = porterDuffXfermode
        alpha = 255
    }

    private lateinit var paint: Paint
    private lateinit var rubberPaint: Paint
    private lateinit var cropPaint: Paint
    private lateinit var circleCentralPaint: Paint
    private lateinit var circleRingPaint: Paint

    /**
     * Live stroke shown while the finger is down; reset on lift or cancel, so it only ever holds
     * the current stroke.
     */
    private val path: Path
    private val pathPreview: Path
    /**
     * Created fresh on each ACTION_DOWN and stored in pathList on ACTION_UP, so finished strokes
     * are not disturbed when path is reset; a DOWN must reach the view before any MOVE or UP uses
     * it.
     */
    private lateinit var tempPath: Path

    /**
     * Finished strokes in draw order; each pairs the path with a flag that is true for eraser
     * strokes and a paint copied at lift time, so later size or mode changes leave earlier strokes
     * as they were.
     */
    private val pathList = ArrayList<Pair<Path, Pair<Boolean, Paint>>>()
    /**
     * Redo stack fed by restoreToPrevious; emptied whenever a new stroke ends.
     */
    private val pathRemovedList = Stack<Pair<Path, Pair<Boolean, Paint>>>()

    /**
     * Previous touch point, used as the control point of the next quadTo segment.
     */
    private var preX = 0f
    private var preY = 0f
    /**
     * Last touch position, the centre of the size circle and the point the magnifier zooms on.
     */
    private var curX = 0f
    private var curY = 0f
    private var dotXPosition: Int = 0
    private var dotYPosition: Int = 0
    /**
     * Kept so saveBitmap can decode the photo again at full size.
     */
    private var imgPath: String? = null

    companion object {
        const val TAG = "MCanvas"
        /**
         * Half the 320-px magnifier side; the touch point is mapped to this offset inside it.
         */
        const val RADIUS = 160
        /**
         * Magnifier zoom.
         */
        const val FACTOR = 2
        const val CircleRingBother = 3
    }

    private var bitmap: Bitmap? = null
    private var shapeDrawable: ShapeDrawable? = null
    private var shapeBorderDrawable: ShapeDrawable? = null
    private var originBitmap: Bitmap? = null
    var isUseRubber = false
        private set
    private var isPreview = false
    /**
     * Earlier images as decoded; previousCacheBitmap and previousCacheCutoutBitmap are their
     * copies stretched to the view size in onSizeChanged.
     */
    private var previousBitmap: Bitmap? = null
    private var previousCutoutBitmap: Bitmap? = null
    private var previousCacheBitmap: Bitmap? = null
    private var previousCacheCutoutBitmap: Bitmap? = null
    /**
     * Maps cacheBitmap into magnifier coordinates; rebuilt on each DOWN and MOVE.
     */
    private val matrixPreview = Matrix()
    private var cacheCanvas: Canvas = Canvas()
    private var cacheBitmap: Bitmap? = null
    /**
     * Must be assigned, through setOnDrawCallBackListener or directly, before the first stroke
     * ends or undo/redo runs, since it is called without a check.
     */
    lateinit var callback: OnDrawCallBackListener
    private var brushDefaultSize: Float = 50f
    private var rubberDefaultSize: Float = 50f
    /**
     * Diameter in px of the size dot and basis of the touch circle radius; set by whichever of
     * brushSize and rubberSize changed last.
     */
    private var dotSize: Int = 50
    private var circleDrawable: ShapeDrawable? = null

    private var isDotVisible = false

    private var dotDrawable: ShapeDrawable? = null
    private var savedBitmap: Bitmap? = null
    /**
     * Upright size of the last image decoded by any of the three path setters; the last call wins,
     * and every save method sizes its output by it.
     */
    private var bitmapWidth = 0
    private var bitmapHeight = 0

    init {
        initPaint()
        initRubber()
        initCropPaint()
        initCircleRingPaint()
        initCircleCentralPaint()
        initAlphaPaint()
        initDotDrawable()
        path = Path()
        pathPreview = Path()
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    //计算采样率
    private fun calculateSampleSize(height: Int, width: Int): Int {
        // Divides the smaller side by the larger and rounds, so the result is 0 or 1 for any image
        // and argument order does not matter. Example: 3000 x 4000 gives 0.75, rounded to 1; 1000
        // x 4000 gives 0.25, rounded to 0. BitmapFactory treats any inSampleSize below 1 as 1, so
        // callers decode at full resolution.
        var ratio: Int
        if (height > width) {
            ratio = (width.toFloat() / height).roundToInt()
        } else ratio = (height.toFloat() / width).roundToInt()

        return ratio
    }

    /**
     * Rebuilds every view-sized buffer. Images are stretched to exactly w x h, ignoring aspect
     * ratio, so the save methods map view strokes to image space with separate x and y scales.
     * Only images already set get scaled; cacheBitmap and the magnifier exist only if setImgPath
     * ran first.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.d(TAG, "onSizeChanged: ${height}  $h  $oldh")
        originBitmap?.let {
            bitmap = Bitmap.createScaledBitmap(it, w, h, true)

            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

            // The same rounded-rect shape serves the magnifier and its white backing, which
            // onTouchEvent sizes 3 px larger on each side to form a border.
            val rad = 12F
            val topRight = 20F;
            val outerR = floatArrayOf(rad, rad, rad, rad, rad, rad, rad, rad)
            val innerR = floatArrayOf(topRight, topRight, topRight, topRight, topRight, topRight, topRight, topRight)

            shapeDrawable = ShapeDrawable(RoundRectShape(outerR, null, innerR))
            // The magnifier samples cacheBitmap, so it shows the composed frame with strokes, not
            // the bare photo.
            shapeDrawable?.paint?.shader =
                BitmapShader(cacheBitmap as Bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

            shapeBorderDrawable = ShapeDrawable(RoundRectShape(outerR, null, innerR))
            shapeBorderDrawable?.paint?.color =
                resources.getColor(android.R.color.white, null)
        }

        previousBitmap?.let {
            previousCacheBitmap = Bitmap.createScaledBitmap(it, w, h, true)
        }
        previousCutoutBitmap?.let {
            previousCacheCutoutBitmap = Bitmap.createScaledBitmap(it, w, h, true)
        }
    }

    /**
     * Builds each frame in cacheBitmap: the photo with SRC, then a SRC_OVER layer holding the
     * earlier image, stored strokes, the live stroke and the touch circle. It then copies the
     * cache to the screen and draws the magnifier and size dot on top. The cache is cleared first,
     * so nothing from the previous frame survives.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        cacheCanvas = Canvas()
        cacheCanvas.setBitmap(cacheBitmap)

        cacheCanvas.drawARGB(0, 0, 0, 0)

        //原图Bitmap
        bitmap?.let {
            // SRC writes the photo over the cleared cache unchanged.
            cacheCanvas.drawBitmap(it, 0F, 0F, srcPaint)
        }

        //可效果叠加
        var saveTotal1 = cacheCanvas.saveLayer(
            0F, 0F, width.toFloat(), height.toFloat(),
            srcOverPaint
        )

        //抠图模式
        var saveTotal2 = 1
        var saveTotal3 = 2
        // Preview layers: the tiled pattern fills one layer, and everything drawn next goes into
        // an XOR layer above it. Where an opaque stroke meets the opaque pattern, XOR leaves
        // neither, so the photo shows only inside the strokes and the pattern covers the rest.
        if (isPreviewMode) {
            saveTotal2 = cacheCanvas.saveLayer(
                0F, 0F, width.toFloat(), height.toFloat(),
                srcOverPaint
            )

            cacheCanvas.drawRect(
                Rect(0, 0, width, height),
                previewAlphaPaint
            )

            //异或
            val xorPaint = Paint().apply {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
            }
            saveTotal3 = cacheCanvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(),xorPaint)
        }

        //历史蒙层
        if (isPreviewMode) {
            drawPreviewPreviousBitmap(cacheCanvas)
        } else {
            drawPreviousBitmap(cacheCanvas)
        }

        if (pathList.size > 0) {
            for (item in pathList) {
                // In preview, brush strokes are forced opaque so XOR cuts them fully out of the
                // pattern; eraser strokes keep their own paint, whose CLEAR mode removes earlier
                // strokes and mask beneath them.
                if (isPreviewMode) {

                    val paint = Paint(item.second.second).apply {
                        if (!item.second.first) {
                            alpha = 255
                        }
                    }

                    cacheCanvas.drawPath(
                        item.first, paint
                    )
                } else {
                    cacheCanvas.drawPath(
                        item.first,
                        item.second.second
                    )
                }
            }
        }

        // The live stroke uses the current paints; in eraser mode CLEAR wipes what is under it in
        // the layer while the finger moves.
        if (isUseRubber) {
            cacheCanvas.drawPath(
                path,
                rubberPaint
            )
        } else {
            if (isPreviewMode) {
                cacheCanvas.drawPath(path, Paint(paint).apply {
                    alpha = 255
                })
            } else {
                cacheCanvas.drawPath(
                    path,
                    paint
                )
            }
        }


        //辅助预览(圆形)
        if (isPreview) {
            // Two circles at the finger, radius half the current dot size plus 2 px: a translucent
            // fill and then a 3-px white ring, showing the brush footprint.
            cacheCanvas.drawCircle(
                curX,
                curY,
                (dotSize / 2F) + 2F,
                circleCentralPaint
            )
            cacheCanvas.drawCircle(
                curX,
                curY,
                (dotSize / 2F) + 2F,
                circleRingPaint
            )
        }

        // Preview pushed three save levels and unwinds them in order, merging the XOR layer into
        // the pattern layer and that into the first layer; otherwise only the first layer was
        // saved and one restore merges it onto the photo.
        if (isPreviewMode) {
            cacheCanvas?.let {
                it.restoreToCount(saveTotal3)
                it.restoreToCount(saveTotal2)
                it.restoreToCount(saveTotal1)
            }
        } else {
            cacheCanvas?.restore()
        }


        // SRC copy, so the screen gets the cache pixels exactly.
        canvas?.let {
            cacheBitmap?.let { cache ->
                it.drawBitmap(cache, 0F, 0F, srcPaint)
            }
        }

        //绘制辅助圆
        canvas?.save()

        // Puts the 320-px magnifier at (32, 32) when curX is past the middle and curY is below
        // width / 2, otherwise at the top right; width - 352 leaves a 32-px margin after the box.
        // Example: width 1080 puts it at x = 728.
        if (curX > width / 2 && curY < width / 2) {
            canvas?.translate(32F, 32F)
        } else {
            canvas?.translate(width - 352F, 32F)
        }

        // Applies the latest touch mapping to the shader; bounds are first set on ACTION_MOVE and
        // then kept.
        shapeDrawable?.let {
            it.paint?.shader?.setLocalMatrix(matrixPreview)
        }

        shapeDrawable?.let {
            it.paint.xfermode = porterDuffXfermode
        }

        if (isPreview) {
            shapeBorderDrawable?.let {
                it.draw(canvas!!)
            }
            shapeDrawable?.let {
                it.draw(canvas!!)
            }
        }

        canvas?.restore()

        // The size dot is drawn in screen coordinates after the restore, at the spot computed by
        // changeDotSize.
        if (isDotVisible) {
            dotDrawable?.let {
                it.draw(canvas!!)
            }
        }

    }

    /**
     * Preview draws the earlier cut-out image, normal mode the earlier mask; both use the
     * view-sized copies from onSizeChanged and draw nothing if none was set.
     */
    private fun drawPreviewPreviousBitmap(canvas: Canvas) {
        previousCacheCutoutBitmap?.let {
            canvas.drawBitmap(
                it, 0F, 0F,
                srcPaint
            )
        }
    }

    private fun drawPreviousBitmap(canvas: Canvas) {
        previousCacheBitmap?.let {
            canvas.drawBitmap(
                it, 0F, 0F,
                srcPaint
            )
        }
    }

    /**
     * Always returns true so the view keeps receiving the move and up events of the gesture; event
     * is assumed non-null for the handled actions.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        val curX = event?.x
        val curY = event?.y
        Log.d(TAG, "onTouchEvent: x is:$curX,y is:$curY")

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                tempPath = Path()
                path.moveTo(curX!!, curY!!)
                tempPath.moveTo(curX!!, curY!!)
                preX = curX
                preY = curY
                this.curX = curX
                this.curY = curY
                // Scales by 2 and shifts so the touched point lands at (160, 160), the magnifier
                // centre. Example: touch (100, 50) scales to (200, 100); adding (160 - 200, 160 -
                // 100) gives (160, 160).
                matrixPreview.setScale(FACTOR.toFloat(), FACTOR.toFloat(), 0F, 0F)
                matrixPreview.postTranslate(RADIUS - curX * FACTOR, RADIUS - curY * FACTOR)
                isPreview = true
            }

            MotionEvent.ACTION_MOVE -> {
                isPreview = true

                // Previous point as control and current point as end, applied to both paths so the
                // live stroke and its stored copy match.
                path.quadTo(
                    preX,
                    preY,
                    curX!!,
                    curY!!
                )
                tempPath.quadTo(
                    preX,
                    preY,
                    curX!!,
                    curY!!
                )
                preX = curX!!
                preY = curY!!

                this.curX = curX!!
                this.curY = curY!!
                matrixPreview.setScale(
                    FACTOR.toFloat(),
                    FACTOR.toFloat(), 0F, 0F
                )
                matrixPreview.postTranslate(
                    RADIUS - curX * FACTOR,
                    RADIUS - curY * FACTOR
                )
                // Magnifier is 320 x 320; the backing shape extends 3 px past it on each side.
                shapeDrawable?.setBounds(0, 0, 320, 320)
                shapeBorderDrawable?.setBounds(-3, -3, 323, 323)

                // Hides the magnifier while the finger is outside the view; the stroke still
                // records the point.
                if (curX < 0 || curX > this.width || curY < 0 || curY > this.height) {
                    isPreview = false
                }
            }

            MotionEvent.ACTION_UP -> {
                // Stores the finished stroke with a paint copy whose width is the size at lift
                // time, flagged true for eraser and false for brush.
                if (isUseRubber) {
                    pathList.add(
                        Pair(
                            tempPath,
                            Pair(
                                true, Paint(rubberPaint).apply {
                                    strokeWidth = rubberDefaultSize
                                }
                            )
                        )
                    )
                } else {
                    pathList.add(
                        Pair(
                            tempPath,
                            Pair(
                                false, Paint(paint).apply {
                                    strokeWidth = brushDefaultSize
                                }
                            )
                        )
                    )
                }
                path.reset()
                // A new stroke invalidates the redo history.
                pathRemovedList.clear()
                isPreview = false

                callback.onDrawCallBack()
                invalidate()
            }

            // A cancelled stroke is dropped: path is cleared and tempPath is never stored.
            MotionEvent.ACTION_CANCEL -> {
                path.reset()
                isPreview = false
            }
        }

        invalidate()
        return true
    }


    /**
     * Brush paint: round stroke in the resource colour at alpha 100, SRC mode so overlapping
     * passes do not darken.
     */
    private fun initPaint() {
        paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.color_dot)
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeWidth = brushDefaultSize
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.alpha = 100
        paint.isDither = true
        paint.xfermode = porterDuffXfermode
    }

    /**
     * Eraser paint: CLEAR makes pixels under the stroke transparent whatever its colour or alpha.
     * Its starting width is brushDefaultSize; rubberDefaultSize applies once rubberSize is set and
     * to each stored eraser stroke.
     */
    private fun initRubber() {
        rubberPaint = Paint()
        rubberPaint.strokeWidth = brushDefaultSize
        rubberPaint.style = Paint.Style.STROKE
        rubberPaint.isAntiAlias = true
        rubberPaint.strokeJoin = Paint.Join.ROUND
        rubberPaint.strokeCap = Paint.Cap.ROUND
        rubberPaint.isDither = true
        rubberPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        rubberPaint.alpha = 0
    }

    /**
     * DST_IN: when the layer saved with this paint is restored, the content beneath keeps only the
     * parts where the layer is opaque; saveBitmap uses it to cut the photo with the mask.
     */
    private fun initCropPaint() {
        cropPaint = Paint()
        cropPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    private fun initCircleRingPaint() {
        circleRingPaint = Paint()
        circleRingPaint.color =
            ContextCompat.getColor(context, android.R.color.white)
        circleRingPaint.style = Paint.Style.STROKE
        circleRingPaint.strokeWidth = 3F
        circleRingPaint.isAntiAlias = true
    }

    private fun initCircleCentralPaint() {
        circleCentralPaint = Paint()
        circleCentralPaint.color =
            ContextCompat.getColor(context, R.color.color_white_opacity_59)
        circleCentralPaint.style = Paint.Style.FILL_AND_STROKE
        circleCentralPaint.isAntiAlias = true
    }

    /**
     * The decoded drawable tiles across the whole view in both directions.
     */
    private fun initAlphaPaint() {
        previewAlphaPaint.isAntiAlias = true
        previewAlphaPaint.isDither = true

        previewAlphaPaint.shader = BitmapShader(
            BitmapFactory.decodeResource(context.resources, R.drawable.mini_bg_alpha),
            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
        )
    }

    /**
     * Setting either size moves the dot and changes the live paint; strokes already in pathList
     * keep their copied widths.
     */
    var brushSize: Float
        get() = brushDefaultSize
        set(value) {
            brushDefaultSize = value
            paint.strokeWidth = value
            dotSize = value.toInt()
            changeDotSize()
        }

    var rubberSize: Float
        get() = rubberDefaultSize
        set(value) {
            rubberDefaultSize = value
            rubberPaint.strokeWidth = value
            dotSize = value.toInt()
            changeDotSize()
        }

    /**
     * Centres the dot horizontally with its centre 200 px above the bottom. Example: a 1080 x 1920
     * view with size 50 gives bounds (515, 1695, 565, 1745). Uses the current view size, which is
     * zero before layout.
     */
    private fun changeDotSize() {
        dotXPosition = (width / 2F - dotSize / 2F).toInt()
        dotYPosition = (height - 200 - dotSize / 2F).toInt()
        dotDrawable!!.setBounds(
            dotXPosition, dotYPosition,
            (dotXPosition + dotSize),
            (dotYPosition + dotSize)
        )
        invalidate()
    }

    private fun initDotDrawable() {
        dotDrawable = ShapeDrawable(OvalShape())
        dotDrawable!!.paint.color = ContextCompat.getColor(context, R.color.violet)
    }

    fun setDotVisibility(flag: Boolean) {
        isDotVisible = flag
        invalidate()
    }

    /**
     * Mode applies to the next stroke; the magnifier is hidden until the next touch.
     */
    fun setBrush() {
        isUseRubber = false
        isPreview = false
    }

    fun setRubber() {
        isUseRubber = true
        isPreview = false
    }

    /**
     * Undo: moves the newest stroke to the redo stack, notifies and redraws; does nothing on an
     * empty list.
     */
    fun restoreToPrevious() {
        Log.d(TAG, "restoreToPrevious: ")
        if (pathList.size != 0) {
            pathRemovedList.push(pathList.removeAt(pathList.size - 1))
            callback.onDrawCallBack()
            invalidate()
        }
    }

    /**
     * Redo: puts the most recently undone stroke back at the end of the list.
     */
    fun restoreToAfter() {
        if (pathRemovedList.size != 0) {
            pathList.add(pathRemovedList.pop())
            callback.onDrawCallBack()
            invalidate()
        }
    }

    val pathListSize: Int
        get() = pathList.size

    val pathRemovedListSize: Int
        get() = pathRemovedList.size

    /**
     * True as soon as at least one stroke exists, eraser strokes included.
     */
    val isCutout: Boolean
        get() = pathList.size != 0

    fun setOnDrawCallBackListener(callbackListener: OnDrawCallBackListener) {
        callback = callbackListener
    }

    public interface OnDrawCallBackListener {
        fun onDrawCallBack()
    }

    /**
     * Decodes the photo. EXIF orientation becomes 0, 90, 180 or 270, and unreadable EXIF leaves 0.
     * A bounds-only decode gives the raw size, swapped for 90 and 270 so bitmapWidth/bitmapHeight
     * describe the upright image; a 4000 x 3000 file tagged ROTATE_90 records 3000 x 4000. The
     * full decode is then rotated around its centre. Must run before the view gets its size.
     */
    fun setImgPath(path: String) {
        imgPath = path

        var orientation = 0
        val exifInterface: ExifInterface
        try {
            exifInterface = ExifInterface(path)
            orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> orientation = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
                else -> orientation = 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options)

        val size = Size(options.outWidth, options.outHeight)

        if(orientation==90 || orientation==270){
            val size2 = Size(size.height,size.width)
            bitmapWidth = size2.width
            bitmapHeight = size2.height
        }else{
            bitmapWidth = size.width
            bitmapHeight = size.height
        }

        val reqWidth = bitmapWidth
        val reqHeight = bitmapHeight

        options.apply {
            inJustDecodeBounds = false
            inSampleSize = calculateSampleSize(reqWidth, reqHeight)
        }

        originBitmap = BitmapFactory.decodeFile(path, options)

        val width = originBitmap!!.width.toFloat()
        val height = originBitmap!!.height.toFloat()

        originBitmap = ImageUtils.rotate(originBitmap, orientation, width / 2, height / 2)
    }

    /**
     * Same decode steps as setImgPath, for the earlier mask; null or empty paths are ignored,
     * otherwise bitmapWidth and bitmapHeight are overwritten too.
     */
    fun setPreviousBitmapPath(path: String?) {
        if (path == null || path.isEmpty()) {
            return
        }

        val exifInterface: ExifInterface
        var orientation = 0

        try {
            exifInterface = ExifInterface(path)
            orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> orientation = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
                else -> orientation = 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        val size = Size(options.outWidth, options.outHeight)

        if(orientation==90 || orientation==270){
            val size2 = Size(size.height,size.width)
            bitmapWidth = size2.width
            bitmapHeight = size2.height
        }else{
            bitmapWidth = size.width
            bitmapHeight = size.height
        }

        val reqWidth = bitmapWidth
        val reqHeight = bitmapHeight

        options.apply {
            inJustDecodeBounds = false
            inSampleSize = calculateSampleSize(reqWidth, reqHeight)
        }

        previousBitmap = BitmapFactory.decodeFile(path, options)

        val width = previousBitmap!!.width.toFloat()
        val height = previousBitmap!!.height.toFloat()

        previousBitmap = ImageUtils.rotate(previousBitmap, orientation, width / 2, height / 2)
    }

    /**
     * Same decode steps as setImgPath, for the earlier cut-out image; also overwrites bitmapWidth
     * and bitmapHeight.
     */
    fun setPreviousCutoutPath(path: String?){
        if (path == null || path.isEmpty()) {
            return
        }

        val exifInterface: ExifInterface
        var orientation = 0

        try {
            exifInterface = ExifInterface(path)
            orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> orientation = 0
                ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
                else -> orientation = 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        val size = Size(options.outWidth, options.outHeight)

        if(orientation==90 || orientation==270){
            val size2 = Size(size.height,size.width)
            bitmapWidth = size2.width
            bitmapHeight = size2.height
        }else{
            bitmapWidth = size.width
            bitmapHeight = size.height
        }

        val reqWidth = bitmapWidth
        val reqHeight = bitmapHeight

        options.apply {
            inJustDecodeBounds = false
            inSampleSize = calculateSampleSize(reqWidth, reqHeight)
        }

        previousCutoutBitmap = BitmapFactory.decodeFile(path, options)

        val width = previousCutoutBitmap!!.width.toFloat()
        val height = previousCutoutBitmap!!.height.toFloat()

        previousCutoutBitmap = ImageUtils.rotate(previousCutoutBitmap, orientation, width / 2, height / 2)
    }

    /**
     * Builds the cut-out at bitmapWidth x bitmapHeight. The photo is decoded again, rotated by
     * EXIF, stretched to that size and drawn. A DST_IN layer then holds the earlier cut-out and
     * all strokes scaled from view to image space, and restoring it keeps the photo only where
     * that layer is opaque. Needs setImgPath to have run.
     */
    fun saveBitmap(): Bitmap {
        val originCutoutBitmap = previousCutoutBitmap?.let {
            Bitmap.createScaledBitmap(it, bitmapWidth, bitmapHeight, true)
        }

        val canvas = Canvas()

        var degree = 0
        // Unknown or missing orientation leaves degree 0, so the photo is kept as stored.
        val exifInterface = ExifInterface(imgPath!!)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
        }
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())

        val options = BitmapFactory.Options().apply {
            inSampleSize = 1
        }
        // Decodes at full size, rotates with the EXIF matrix, then stretches to the recorded
        // upright size.
        val originOrientBitmap = BitmapFactory.decodeFile(imgPath, options)
            .let { Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, false) }
        val originBitmap = Bitmap.createScaledBitmap(originOrientBitmap, bitmapWidth, bitmapHeight, true)

        val finalBitmap =
            Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

        canvas.setBitmap(finalBitmap)

        canvas.drawBitmap(originBitmap!!, 0F, 0F, null)

        canvas.saveLayer(0F, 0F, bitmapWidth.toFloat(), bitmapHeight.toFloat(), cropPaint)

        canvas.drawARGB(0, 0, 0, 0)

        originCutoutBitmap?.let {
            canvas.drawBitmap(it, 0F, 0F, srcPaint)
        }

        val matrix1 = Matrix()
        // View-to-image scale, separate per axis. Example: a 1080 x 1920 view and a 3000 x 4000
        // image give x 2.78 and y 2.08.
        matrix1.setScale(bitmapWidth.toFloat()/width,bitmapHeight.toFloat()/height)

        if (pathList.size > 0) {
            for (item in pathList) {
                val pathCache = Path(item.first)
                pathCache.transform(matrix1)
                // Brush strokes become opaque so they keep the photo fully, while eraser strokes
                // still CLEAR. Width scales by the x ratio only, so 50 px becomes about 139 px in
                // the example above.
                val paint = Paint(item.second.second).apply {
                    alpha = 255
                    val strokeWidth = this.strokeWidth
                    this.strokeWidth = strokeWidth * (bitmapWidth.toFloat()/width)
                }
                canvas.drawPath(pathCache, paint)
            }
        }

        canvas.restore()

        Log.d(TAG, "saveBitmap: 保存图片")
        return finalBitmap
    }

    /**
     * Builds a mask at the image size: transparent base, the earlier mask stretched to fit, then
     * every stroke scaled to image space with its own colour and alpha. Brush strokes stay at
     * alpha 100 and eraser strokes clear; the photo itself is not drawn.
     */
    fun saveAlphaBitmap(): Bitmap {
        val originCutoutBitmap = previousBitmap?.let {
            Bitmap.createScaledBitmap(it, bitmapWidth, bitmapHeight, true)
        }

        val canvas = Canvas()

        val finalBitmap =
            Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

        canvas.setBitmap(finalBitmap)

        canvas.drawARGB(0, 0, 0, 0)
        // The layer is saved with SRC, so on restore it replaces the transparent base rather than
        // blending.
        canvas.saveLayer(0F, 0F, bitmapWidth.toFloat(), bitmapHeight.toFloat(), srcPaint)

        originCutoutBitmap?.let {
            canvas.drawBitmap(it, 0F, 0F, srcPaint)
        }

        val matrix = Matrix()
        matrix.setScale(bitmapWidth.toFloat()/width,bitmapHeight.toFloat()/height)

        if (pathList.size > 0) {
            for (item in pathList) {
                val pathCache = Path(item.first)
                pathCache.transform(matrix)
                val paint = Paint(item.second.second).apply {
                    val strokeWidth = this.strokeWidth
                    this.strokeWidth = strokeWidth * (bitmapWidth.toFloat()/width)
                }
                canvas.drawPath(pathCache, paint)
            }
        }

        canvas.restore()

        Log.d(TAG, "saveBitmap: 保存图片")
        return finalBitmap
    }

    /**
     * Same as saveAlphaBitmap except that strokes are recoloured to Color.RED. setColor also sets
     * the alpha from that colour, so brush strokes come out fully opaque red, while eraser strokes
     * keep CLEAR and still remove pixels.
     */
    fun savePreviewMaskBitmap(): Bitmap {
        val originCutoutBitmap = previousBitmap?.let {
            Bitmap.createScaledBitmap(it, bitmapWidth, bitmapHeight, true)
        }

        val canvas = Canvas()

        val finalBitmap =
            Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

        canvas.setBitmap(finalBitmap)

        canvas.drawARGB(0, 0, 0, 0)
        canvas.saveLayer(0F, 0F, bitmapWidth.toFloat(), bitmapHeight.toFloat(), srcPaint)

        originCutoutBitmap?.let {
            canvas.drawBitmap(it, 0F, 0F, srcPaint)
        }

        val matrix = Matrix()
        matrix.setScale(bitmapWidth.toFloat()/width,bitmapHeight.toFloat()/height)

        if (pathList.size > 0) {
            for (item in pathList) {
                val pathCache = Path(item.first)
                pathCache.transform(matrix)
                val paint = Paint(item.second.second).apply {
                    color = Color.RED
                    val strokeWidth = this.strokeWidth
                    this.strokeWidth = strokeWidth * (bitmapWidth.toFloat()/width)
                }
                canvas.drawPath(pathCache, paint)
            }
        }

        canvas.restore()

        Log.d(TAG, "saveBitmap: 保存图片")
        return finalBitmap
    }

}

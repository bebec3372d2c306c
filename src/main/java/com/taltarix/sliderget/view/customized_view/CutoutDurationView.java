/*
 * Draws a video trimming bar: thumbnails added through addThumbnail are laid side by side, two
 * cursor bitmaps mark the selection, the area outside the cursors is covered with a fill, and
 * white lines outline the selected span at top and bottom. onSizeChanged sets the track width and
 * places the right cursor at the far end, so the view must be sized before dragging gives
 * meaningful values. Touch handling moves whichever cursor was pressed, clamps it against the
 * other cursor and the view edges, redraws, and reports start and end values to the listener,
 * scaled by the duration given to upDataThumbnail.
 */
package com.taltarix.sliderget.view.customized_view;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.IntRange;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.taltarix.premoment.R;

import java.util.ArrayList;

public final class CutoutDurationView extends View {

    private final String TAG;
    public final String getTAG() {
        return this.TAG;
    }
    private final Paint trianglePaint;
    private final Paint bitmapPaint;
    private final Paint strokePaint;
    private final Paint whiteLinePaint;
    private final Bitmap leftCursorBitmap;
    private final Bitmap rightCursorBitmap;
    private final int indicatorWidth;
    private final int indicatorHeight;
    private ArrayList<Bitmap> frameList;
    /**
     * Pixel x of the left cursor's left edge, starting at 0; the uncovered selection begins at
     * this value plus indicatorWidth.
     */
    private float leftCursorLocation;
    /**
     * Pixel x of the right cursor's left edge; the uncovered selection ends here.
     */
    private float rightCursorLocation;
    private int outputWidth;
    private int outputHeight;
    /**
     * Set by upDataThumbnail and multiplied by each cursor's fraction of the track when the
     * listener is called.
     */
    private long totalDuration;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; a single press sets at most
     * one of the two, because the right cursor is only tested when the left one misses.
     */
    private boolean isLeftDragging;
    private boolean isRightDragging;
    /**
     * Length the cursors travel: the view width minus both cursor widths, so a 500-pixel view with
     * 50-pixel cursors gives 400; it is set only in onSizeChanged.
     */
    private int trimmerBarWidth;

    public CutoutDurationView(Context context) {
        this(context, null, 0);
    }

    public CutoutDurationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutDurationView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr)  {
        super(context, attrs, defStyleAttr);
        this.TAG = "CutoutDurationView";
        this.trianglePaint = new Paint();
        this.bitmapPaint = new Paint();
        this.strokePaint = new Paint();
        this.whiteLinePaint = new Paint();
        this.leftCursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_left_thumb);
        this.rightCursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_right_thumb);
        this.indicatorWidth = getResources().getDimensionPixelSize(R.dimen.thumb_width);
        this.indicatorHeight = getResources().getDimensionPixelSize(R.dimen.thumb_height);
        this.frameList = new ArrayList();
        Resources resources = context.getResources();
        this.trianglePaint.setColor(ResourcesCompat.getColor(resources, R.color.color_323232, null));
        this.trianglePaint.setStyle(Paint.Style.FILL);
        this.trianglePaint.setAntiAlias(true);
        this.trianglePaint.setDither(true);
        resources = context.getResources();
        this.strokePaint.setColor(ResourcesCompat.getColor(resources, R.color.colorMaterialCover, null));
        this.strokePaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.bitmapPaint.setDither(true);
        this.bitmapPaint.setAntiAlias(true);
        resources = this.getResources();
        this.whiteLinePaint.setColor(ResourcesCompat.getColor(resources, android.R.color.white, null));
        this.whiteLinePaint.setStrokeWidth((float)this.getResources().getDimensionPixelSize(R.dimen.line_width));
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
    }


    public final Function4<Float, Float, Boolean, Boolean, Unit> getTrimmerListener() {
        return (Function4<Float, Float, Boolean, Boolean, Unit>)this.trimmerListener;
    }

    public final void setTrimmerListener(Function4<? super Float, ? super Float, ? super Boolean, ? super Boolean, Unit> trimmerListener) {
        this.trimmerListener = trimmerListener;
    }

    /**
     * Receives start value, end value, whether the left cursor is dragging and whether the right
     * one is, on every move while a cursor is held.
     */
    private Function4<? super Float, ? super Float, ? super Boolean, ? super Boolean, Unit>  trimmerListener;

    /**
     * Frames are drawn in the order they are added, left to right.
     */
    public final void addThumbnail(Bitmap thumbnail) {
        frameList.add(thumbnail);
        invalidate();
    }

    private final void drawVideoFrameDuration(Canvas canvas){
        if (canvas != null){
            canvas.save();
            int i = 0;
            // Each frame is placed at its own width times its index and stretched to
            // indicatorHeight, so frames line up only when they share a width, e.g. 80-pixel
            // frames land at 0, 80 and 160.
            for (int size = frameList.size(); i < size; i++) {
                Bitmap bitmap = frameList.get(i);
                Rect rect = new Rect(0, 0,
                        frameList.get(i).getWidth(),
                        frameList.get(i).getHeight());
                float left = (float)(frameList.get(i).getWidth() * i);
                float right =(float)(frameList.get(i).getWidth() * (i+1));
                float bottom = indicatorHeight;
                RectF rectF = new RectF(left, 0.0F, right, bottom);
                canvas.drawBitmap(bitmap, rect, rectF, bitmapPaint);
            }
            //画框
            canvas.drawRect(0F, 0F, leftCursorLocation + indicatorWidth, outputHeight, strokePaint);
            canvas.drawRect(rightCursorLocation, 0F, outputWidth, outputHeight, strokePaint);
            /** 绘制滑块 */
            Bitmap cursorBitmap = leftCursorBitmap;
            Rect rect = new Rect(0, 0, leftCursorBitmap.getWidth(), rightCursorBitmap.getHeight());
            RectF rectF = new RectF(leftCursorLocation, 0.0F, leftCursorLocation + indicatorWidth, indicatorHeight);
            canvas.drawBitmap(cursorBitmap, rect, rectF, bitmapPaint);

            cursorBitmap = rightCursorBitmap;
            rect = new Rect(0, 0, rightCursorBitmap.getWidth(), rightCursorBitmap.getHeight());
            rectF = new RectF(rightCursorLocation, 0.0F, rightCursorLocation + indicatorWidth, indicatorHeight);
            canvas.drawBitmap(cursorBitmap, rect, rectF, bitmapPaint);

            /** 绘制白线 */
            canvas.drawLine(leftCursorLocation + indicatorWidth, 0F, rightCursorLocation, 0F, whiteLinePaint);
            // The second line runs along the view's bottom edge, matching the top line at y 0.
            canvas.drawLine(leftCursorLocation + indicatorWidth, getHeight(), rightCursorLocation, getHeight(), whiteLinePaint);
            canvas.restore();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawVideoFrameDuration(canvas);
    }

    /**
     * The int duration is widened to long and used only when scaling cursor positions for the
     * listener.
     */
    public final void upDataThumbnail(int totalDuration) {
        this.totalDuration = totalDuration;
        this.invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int wMode =MeasureSpec.getMode(widthMeasureSpec);
        int hMode =MeasureSpec.getMode(heightMeasureSpec);
        // A dimension given as AT_MOST shrinks to the cursor size: width to two cursors side by
        // side, height to one cursor; when neither mode is AT_MOST the measurement from super
        // stays.
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(indicatorWidth * 2,indicatorHeight);
        } else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(indicatorWidth * 2, hSize);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, indicatorHeight);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outputHeight = h;
        outputWidth = w;
        trimmerBarWidth = w - 2 * indicatorWidth;
        // Puts the right cursor flush with the right edge, so the initial selection spans the
        // whole track.
        rightCursorLocation = w - indicatorWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer action = null;
        if (event != null) {
            action = event.getAction();
        }
        // A null event leaves action null, so no branch runs and the event is still consumed.
        if (action != null && action == MotionEvent.ACTION_DOWN){
            // The left range is tested first, so a press on a pixel shared by both cursors grabs
            // the left one.
            if (isInLeftIndicator((int) event.getX())) {
                isLeftDragging = true;
            } else if (isInRightIndicator((int) event.getX())) {
                isRightDragging = true;
            }
        } else if (action != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)){
            isLeftDragging = false;
            isRightDragging = false;
        } else if (action != null && action == MotionEvent.ACTION_MOVE){
            if(isLeftDragging){
                // Centers the cursor under the finger; indicatorWidth / 2 is integer division, so
                // a width of 51 shifts by 25.
                leftCursorLocation = event.getX() - (indicatorWidth / 2);
                if(leftCursorLocation <= 0){
                    leftCursorLocation = 0F;
                }
                // Keeps the left cursor's right edge from passing the right cursor's left edge;
                // this check runs after the 0 clamp, so it wins if both apply.
                if(leftCursorLocation + indicatorWidth >= rightCursorLocation){
                    leftCursorLocation = rightCursorLocation - indicatorWidth;
                }
                invalidate();
            }
            if(isRightDragging){
                rightCursorLocation = event.getX() - ( indicatorWidth / 2);
                // The lower bound keeps the cursors from overlapping; the upper bound, applied
                // last, keeps the right cursor inside the view and wins if both apply.
                if(rightCursorLocation < leftCursorLocation + indicatorWidth){
                    rightCursorLocation = leftCursorLocation + indicatorWidth;
                }
                if(rightCursorLocation + indicatorWidth >= outputWidth){
                    rightCursorLocation = outputWidth - indicatorWidth + 0f;
                }
                invalidate();
            }
            if(isRightDragging || isLeftDragging) {
                if (trimmerListener != null) {
                    // With a 400-pixel track, 50-pixel cursors and totalDuration 60000, left at
                    // 100 and right at 350 report 100/400*60000 = 15000 and (350-50)/400*60000 =
                    // 45000.
                    trimmerListener.invoke(leftCursorLocation/ trimmerBarWidth * totalDuration, (rightCursorLocation - indicatorWidth) / trimmerBarWidth * totalDuration , isLeftDragging, isRightDragging);
                }
            }
        }
        // Always consuming the event keeps the MOVE and UP events of a gesture coming to this view
        // after its DOWN.
        return true;
    }

    private final boolean isInLeftIndicator(Integer x) {
        if (x != null) {
            int it = x;
            // IntRange includes both ends, and the float positions are truncated to int before the
            // test.
            return new IntRange((int) leftCursorLocation, (int) (leftCursorLocation + indicatorWidth)).contains(it);
        }
        return false;
    }

    private final boolean isInRightIndicator(Integer x) {
        if (x != null) {
            int it = x;
            return new IntRange((int) rightCursorLocation, (int) (rightCursorLocation + indicatorWidth)).contains(it);
        }
        return false;
    }


}

/*
 * Button that paints its own rounded background with a horizontal gradient and, in PROGRESS mode,
 * a second gradient strip whose width follows a progress fraction from 0 to 1. setMode and
 * updateProgress change the state that onDraw reads, while onSizeChanged builds the background
 * rectangle and its shader; drawing skips the background until that rectangle exists. The view
 * renders in a software layer, and the progress strip is blended onto the background with SRC_IN.
 */
package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import androidx.core.content.res.ResourcesCompat;

import com.taltarix.premoment.R;

public final class DownloadButtonView extends AppCompatButton {

    public DownloadButtonView(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        this.startColor = context.getColor(R.color.gradient_start);
        this.endColor = context.getColor(R.color.gradient_end);
        //背景 - 渐变色
        this.bgPaint = new Paint();
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setDither(true);
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setStrokeWidth(getResources().getDimension(R.dimen.try_button_height));
        //下载中 渐变色
        this.downloadingPaint = new Paint();
        this.downloadingPaint.setAntiAlias(true);
        this.downloadingPaint.setDither(true);
        this.downloadingPaint.setStyle(Paint.Style.FILL);
        this.downloadingPaint.setStrokeWidth(getResources().getDimension(R.dimen.try_button_height));

        this.conners = getResources().getDimension(R.dimen.connerRadius);
        this.bgPaint1 = new Paint();
        this.bgPaint1.setColor(ResourcesCompat.getColor(getResources(), R.color.color_e1ac7a, null));
        this.bgPaint1.setAntiAlias(true);
        this.bgPaint1.setDither(true);
        this.bgPaint1.setStyle(Paint.Style.FILL);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public DownloadButtonView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    // 下载进度 0F-1F
    private float progress;
    // 按钮模式
    private DownloadButtonView.Mode mode = Mode.IDLE;
    //按钮圆角
    private float conners;
    //背景画笔
    private Paint bgPaint;
    private Paint downloadingPaint;
    private Paint bgPaint1;

    private int totalWidth;
    private int totalHeight;

    private RectF bgRoundRect;
    private int startColor;
    private int endColor;
    private int downloadStyle;

    public final Mode getMode() {
        return mode;
    }

    /**
     * The reset is chosen by the mode being left, not by the new value: leaving PROGRESS calls
     * updateProgress(0f), which also invalidates, while leaving IDLE or FINISHED zeroes progress
     * without a redraw; storing the new mode does not call invalidate itself.
     */
    public final void setMode(Mode value) {
        switch (mode) {
            case IDLE:
                progress = 0f;
                break;
            case PROGRESS:
                updateProgress(0f);
                break;
            case FINISHED:
                progress = 0f;
                break;
        }
        this.mode = value;
    }

    public final void updateProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bgRoundRect = new RectF(0f, 0f, w, h);
        totalWidth = w;
        totalHeight = h;
        // The gradient runs from startColor at x 0 to endColor at the full width w, repeating
        // beyond that.
        bgPaint.setShader(new LinearGradient(0f, 0f, w, 0f, startColor, endColor, Shader.TileMode.REPEAT));

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // IDLE and FINISHED draw only the background; PROGRESS draws the background and then the
        // progress strip over it.
        switch (mode) {
            case IDLE:
                drawIDLE(canvas);
                break;
            case PROGRESS:
                drawIDLE(canvas);
                drawPROGRESS(canvas);
                break;
            case FINISHED:
                drawIDLE(canvas);
                drawIDLE(canvas);
                break;
        }
    }

    private void drawIDLE(Canvas canvas){
        // bgRoundRect stays null until the first onSizeChanged, so nothing is drawn before the
        // view is sized.
        if (bgRoundRect != null && canvas != null) {
            canvas.drawRoundRect(bgRoundRect, conners, conners, bgPaint);
        }
    }

    public final void drawPROGRESS(Canvas canvas){
        if (canvas != null) {
            canvas.save();
        }
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        drawIDLE(canvas);
        Paint paint = new Paint();
        // The strip's gradient is stretched over the filled part only, so on a 200-pixel button at
        // progress 0.5 it runs from startColor at 0 to endColor at 100; progress 0 gives a
        // zero-width strip.
        paint.setShader(new LinearGradient(0f, 0f, progress * getWidth(), 0F, startColor, endColor, Shader.TileMode.REPEAT));
        // SRC_IN keeps the strip only where the background has already been drawn, so the strip
        // follows the rounded corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        RectF rect = new RectF(0F, 0F, getWidth() * progress, getHeight());
        if (canvas != null) {
            canvas.drawRect(rect, paint);
        }
        if (canvas != null) {
            canvas.restore();
        }
    }

    public enum Mode {
        IDLE, // 准备下载
        PROGRESS, // 下载中
        FINISHED // 下载完成
    }
}

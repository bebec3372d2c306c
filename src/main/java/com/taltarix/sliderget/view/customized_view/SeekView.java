/*
 * Draws a white, anti-aliased rectangle from the left edge whose width is the view width times the
 * stored fraction. setProgress keeps the fraction and invalidates the view, so the next onDraw
 * repaints the bar at the new width.
 */
package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar showing the played part of a preview video.
 */
public final class SeekView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * progress runs from 0 to 1.
     */
    public final void setProgress(float progress) {
        this.progress = progress;
        // Without invalidate the new fraction would only show on some later redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle always spans the full height, and only its right edge moves. For example,
        // width 400 and progress 0.25 fill the first 100 pixels.
        canvas.drawRect(0f, 0f, getWidth() * progress, getHeight(), paint);
    }
}

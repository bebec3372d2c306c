/*
 * upDateSweepAngle stores a whole percent clamped to 0..100 and redraws. onDraw paints a faint
 * full ring, then an arc of 3.6 degrees per percent from the top, then the number centred in the
 * view. The rate variant truncates instead of rounding, so 0.999 shows 99%.
 */
package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltarix.premoment.R;

/**
 * A ring filled clockwise from the top with the progress, and the percentage in its middle.
 */
public class RingProgressBarWithText extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RingProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(0x33FFFFFF);
        // set copies every setting of ringPaint, so the arc shares its stroke style and width, and
        // only its colour and cap are changed after.
        progressPaint.set(ringPaint);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.gradient_start));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** progress in percent, 0 to 100. */
    public void upDateSweepAngle(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** rate from 0 to 1. */
    public void upDateSweepAngleByRate(float rate) {
        upDateSweepAngle((int) (rate * 100));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke reaches half its width beyond bounds, so insetting by a full width keeps the
        // ring and its round cap inside the view with room to spare.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // In Canvas, -90 degrees is the top and angles grow clockwise, so 25 percent sweeps 90
        // degrees to the right-hand side.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
        // Subtracting half of ascent plus descent (ascent is negative) centres the glyphs on the
        // view's middle, instead of sitting the baseline there.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}

/*
 * setProgress clamps progress to 0..1 and works out from the perimeter length which edge the line
 * has reached. It calls the stage callback only when that edge changes, then asks for a redraw.
 * onDraw rebuilds the inset rectangle path at the current size and strokes the first progress
 * share of its length. The stage uses the raw view size while drawing uses the path inset by half
 * the stroke, so the two can differ slightly near a corner.
 */
package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltarix.premoment.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A line drawn clockwise along the view's edge from its top-left corner; progress 1 closes the
 * outline. The stage is the edge the line has reached: 0 top, 1 right, 2 bottom, 3 left.
 */
public class RectProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path drawn = new Path();
    private float progress;
    /**
     * Because this starts at -1, the first setProgress always reports a stage, even stage 0.
     */
    private int stage = -1;
    private Function1<? super Integer, Unit> stageChange;

    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.gradient_start));
    }

    /** The progress at the end of the top edge: its share of the whole outline. */
    public float getWidthProgress() {
        // This is the top edge divided by the perimeter: a 300 by 100 view gives 300/800 = 0.375,
        // and a view not yet laid out gives 0.
        return getWidth() + getHeight() == 0 ? 0f : getWidth() / (2f * (getWidth() + getHeight()));
    }

    public void setProgressStageChange(Function1<? super Integer, Unit> stageChange) {
        this.stageChange = stageChange;
    }

    /** progress from 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        float w = getWidth();
        float h = getHeight();
        float length = this.progress * 2 * (w + h);
        // Along a 300 by 100 outline, progress 0.45 is 360, past the top edge's 300 but short of
        // 400, so the stage is 1. Before layout w and h are 0, every comparison fails and every
        // progress lands on stage 3.
        int newStage = length < w ? 0 : length < w + h ? 1 : length < 2 * w + h ? 2 : 3;
        if (newStage != stage) {
            stage = newStage;
            if (stageChange != null) {
                stageChange.invoke(stage);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        outline.reset();
        outline.moveTo(inset, inset);
        outline.lineTo(getWidth() - inset, inset);
        outline.lineTo(getWidth() - inset, getHeight() - inset);
        outline.lineTo(inset, getHeight() - inset);
        outline.close();
        PathMeasure measure = new PathMeasure(outline, false);
        drawn.reset();
        // Passing true starts the segment at the top-left corner with a moveTo. The path is
        // rebuilt on every draw, so it follows size changes.
        measure.getSegment(0, measure.getLength() * progress, drawn, true);
        canvas.drawPath(drawn, paint);
    }
}

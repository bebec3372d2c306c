/*
 * The gradient spans the view's current width, so the shader is rebuilt both when the colours
 * change and when the size changes.
 */
package com.taltarix.sliderget.view.customized_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text filled with a left-to-right gradient from the start to the end colour.
 */
public class GradientTextView extends AppCompatTextView {
    private int startColor = Color.WHITE;
    private int endColor = Color.WHITE;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartEndColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        updateShader();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the width is 0, so a shader made then runs from 0 to 1 pixel and
        // CLAMP paints nearly all the text in endColor. Rebuilding here stretches the gradient to
        // the real width.
        updateShader();
    }

    private void updateShader() {
        getPaint().setShader(new LinearGradient(0, 0, Math.max(getWidth(), 1), 0, startColor, endColor, Shader.TileMode.CLAMP));
    }
}

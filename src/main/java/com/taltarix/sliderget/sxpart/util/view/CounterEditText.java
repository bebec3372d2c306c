/*
 * An EditText that caps input length and draws a grey "typed/max" counter in its bottom-right
 * corner. Calling setMaxLength with a positive value installs the length filter, creates the paint
 * and bounds that onDraw needs, and widens the right padding so typed text never runs under the
 * counter.
 */
package com.taltarix.sliderget.sxpart.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Custom EditText that shows a character counter in the bottom-right corner.
 */
public class CounterEditText extends AppCompatEditText {

    public String counterText = "50/50";
    public Paint counterPaint;
    public Rect textBounds;
    public int maxLength;
    /**
     * This is read once, after the superclass constructor has applied the XML padding, so the
     * original right padding is kept even after setMaxLength enlarges it.
     */
    public int rightPadding = getPaddingRight();

    public CounterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (maxLength > 0)
        {
            // The counter is placed by the width of the widest string, "max/max", so shorter
            // counts such as "3/50" start at the same x and stay inside the reserved padding.
            float x = getWidth() - rightPadding - textBounds.width();
            // Adding the scroll offset keeps the counter pinned to the visible bottom edge while
            // multi-line content scrolls.
            float y = getHeight() - getPaddingBottom() + getScrollY();
            canvas.drawText(counterText, x, y, counterPaint);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        // This runs on every edit, so the count follows the current text length, for example
        // "12/50".
        counterText = text.length() + "/" + maxLength;

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void setMaxLength(int length)
    {
        maxLength = length;

        if (maxLength > 0)
        {
            InputFilter[] f = new InputFilter[1];
            f[0] = new InputFilter.LengthFilter(maxLength);
            setFilters(f);
            // The counter at its widest, e.g. "50/50" for 50, is measured so that the padding fits
            // any count.
            counterText = maxLength + "/" + maxLength;

            if (counterPaint == null)
            {
                counterPaint = new Paint();
                counterPaint.setColor(Color.GRAY);
                float textSize = 10;
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
                counterPaint.setTextSize(textSize);
            }

            if (textBounds == null)
            {
                textBounds = new Rect();
            }
            counterPaint.getTextBounds(counterText, 0, counterText.length(), textBounds);
            // The padding is rebuilt from the saved original, so repeated calls don't stack up.
            // Example: original 10px and counter width 40px give 2*10+40 = 60px.
            setPadding(getPaddingLeft(), getPaddingTop(), 2 * rightPadding + textBounds.width(), getPaddingBottom());
            counterText = "0/" + maxLength;

            invalidate();
        }
    }
}

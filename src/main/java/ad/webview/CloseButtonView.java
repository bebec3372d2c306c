/*
 * Draws a round close button: a white disc, a black disc inset by 2 density units, and a white X
 * drawn as two diagonals. Sizes scale with the base class's density. The three Paint objects are
 * static, so every instance shares them and reconfigures them.
 */
package ad.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

@SuppressLint("ViewConstructor")
public final class CloseButtonView extends AbstractCloseButton {
    public final static Paint whitePaint;
    public final static Paint blackPaint;
    public final static Paint strokePaint;

    static {
        whitePaint = new Paint(1);
        blackPaint = new Paint(1);
        strokePaint = new Paint(1);
    }

    public CloseButtonView(Context context) {
        super(context);

        // Each new instance sets the shared paints' colors and stroke style again.
        whitePaint.setColor(-1);
        blackPaint.setColor(-16777216);
        final Paint strokePaint = CloseButtonView.strokePaint;
        strokePaint.setColor(-1);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public float getCenter() {
        return this.getSize() / 2.0f;
    }

    public float getCrossOffset() {
        return 10.0f * density;
    }

    public float getInnerCircleOffset() {
        return 2.0f * density;
    }

    public float getInnerCircleRadius() {
        return this.getCenter() - this.getInnerCircleOffset();
    }

    public float getStrokeWidth() {
        return 3.0f * density;
    }

    @Override
    public AbstractCloseButton.Style getStyle() {
        return AbstractCloseButton.Style.WHITE_ON_BLACK;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final float center = this.getCenter();
        canvas.drawCircle(center, center, center, CloseButtonView.whitePaint);
        canvas.drawCircle(center, center, this.getInnerCircleRadius(), CloseButtonView.blackPaint);
        // Despite its name, this value is the inset of the cross, not a stroke width. Example:
        // size 60 and density 2 give center 30, inner radius 26, diagonals from 20 to 40 and a
        // stroke of 6.
        final float strokeWidth = this.getCrossOffset();
        final float crossEnd = this.getSize() - strokeWidth;
        final Paint strokePaint = CloseButtonView.strokePaint;

        // Set on every draw because the paint is shared across instances.
        strokePaint.setStrokeWidth(this.getStrokeWidth());

        canvas.drawLine(strokeWidth, strokeWidth, crossEnd, crossEnd, strokePaint);
        canvas.drawLine(strokeWidth, crossEnd, crossEnd, strokeWidth, strokePaint);
    }
}

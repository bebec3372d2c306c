/*
 * Draws a thumbnail of a LayerController, scaled to the view's height with its aspect ratio kept.
 * onMeasure derives the width and the scale factor from the group's size, and onDraw uses that
 * scale to draw the group in its own coordinates. On top of the group it draws either a tinted
 * rounded rectangle with a check bitmap when selected, or a cover rectangle when not.
 * setAssetGroup links the group back to this view and requests a redraw.
 */
package com.taltarix.sliderget.sxpart.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import app.data.media.TemplateStore;
import app.template.layout.Size2;
import app.overlay.layer.LayerController;

import com.taltarix.premoment.R;

public class GroupThumbView extends View {
    public LayerController assetGroup;
    public Paint checkPaint;
    public Paint primaryPaint;
    public int primaryColor;

    public Rect selectionRect;
    public Bitmap checkBitmap;
    public int checkSize;

    public int borderInset;
    public Rect insetRect;

    public float scale;
    public RectF bounds;

    public Paint fillPaint;
    public TextPaint textPaint;
    public Paint coverPaint;


    public GroupThumbView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));

        this.selectionRect = new Rect();
        this.checkSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        this.primaryColor = getResources().getColor(R.color.sxve_primary);
        this.primaryPaint = new Paint();
        this.primaryPaint.setColor(this.primaryColor);


        this.borderInset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        this.insetRect = new Rect();

        this.bounds = new RectF();
        this.fillPaint = new Paint();
        this.fillPaint.setColor(getResources().getColor(R.color.color_ff821e_opacity));
        coverPaint = new Paint();
        coverPaint.setColor(getResources().getColor(R.color.colorMaterialCover));
        checkPaint = new Paint();
        new Paint();
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_selected);
    }

    /**
     * The group is given a back-reference to this view. A null argument first clears assetGroup,
     * then throws at the back-reference; the exception is printed and invalidate is skipped.
     */
    public void setAssetGroup(LayerController group) {
        try {
            this.assetGroup = group;
            group.view = this;
            this.invalidate();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With no group, the view takes no space.
        if (this.assetGroup != null) {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            Size2 itemSize = assetGroup.getSize();
            // The width follows the group's aspect ratio using integer division. Example: height
            // 200 and group 1080x1920 give w = 1080*200/1920 = 112, and scale = 200/1920 ≈ 0.104.
            int w = itemSize.width * h / itemSize.height;

            this.scale = (float) h / (float) itemSize.height;
            this.setMeasuredDimension(w, h);

            // A checkSize square in the top-right corner, plus an outline inset by borderInset on
            // each side. Both are recomputed on every measure.
            selectionRect.set(w - this.checkSize, 0, w, this.checkSize);
            insetRect.set(this.borderInset, this.borderInset, w - this.borderInset, h - this.borderInset);
            bounds.set(0, 0, w,h);

        } else {
            this.setMeasuredDimension(0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.assetGroup == null)
            return;

        // Scaling is done inside save/restore so the overlays below draw in unscaled view pixels.
        canvas.save();
        canvas.scale(this.scale, this.scale);
        this.assetGroup.draw(canvas, true);
        canvas.restore();

        if (this.isSelected())
        {
            canvas.save();
            canvas.drawRoundRect(bounds, TemplateStore.INSTANCE.dpToPx(8),TemplateStore.INSTANCE.dpToPx(8), fillPaint);
            canvas.restore();

            canvas.save();
            // The check mark sits 20dp in from the right edge and 4dp down from the top.
            canvas.drawBitmap(this.checkBitmap, this.getWidth() - TemplateStore.INSTANCE.dpToPx(20), TemplateStore.INSTANCE.dpToPx(4), checkPaint);
            canvas.restore();
        }
        else
        {
            canvas.save();
            canvas.drawRoundRect(bounds, TemplateStore.INSTANCE.dpToPx(8),TemplateStore.INSTANCE.dpToPx(8), coverPaint);
            canvas.restore();
        }

    }
}

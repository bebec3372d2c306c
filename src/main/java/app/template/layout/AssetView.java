/*
 * Draws the current slot's layer of a LayerController, scaled to fit inside the view and centred.
 */
package app.template.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.overlay.layer.BaseLayer;
import app.overlay.layer.LayerController;

/**
 * Shows the current slot of a group, fitted and centred in the view.
 */
public class AssetView extends View {
    public LayerController group;

    public AssetView(Context context) {
        super(context);
    }

    public void setAssetGroup(LayerController group) {
        this.group = group;
        // Pointing the group back at this view lets the group's own code reach the view to redraw
        // it.
        if (group != null) {
            group.view = this;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (group == null || group.current == null) {
            return;
        }
        BaseLayer layer = group.current.layer;
        // A 1080x1920 layer in a 540x540 view takes min(0.5, 0.28125) = 0.28125, so it is 303.75
        // px wide and shifted (540 - 303.75) / 2 = 118.125 px right. The translate comes before
        // the scale, so these offsets are in view pixels.
        float scale = Math.min(getWidth() / (float) layer.renderSize.width, getHeight() / (float) layer.renderSize.height);
        canvas.translate((getWidth() - layer.renderSize.width * scale) / 2, (getHeight() - layer.renderSize.height * scale) / 2);
        canvas.scale(scale, scale);
        layer.drawPreview(canvas, 0, true);
    }
}

package app.overlay.layer;

import android.graphics.Canvas;
import android.view.View;

import app.template.layout.Size2;

import java.util.ArrayList;

/**
 * A group of slots edited together; current is the one shown, view the view that shows it.
 */
public class LayerController {
    public final ArrayList<LayerContext> layers = new ArrayList<>();
    public LayerContext current;
    public View view;

    /** The group's size: that of its first slot. */
    public Size2 getSize() {
        return layers.get(0).layer.renderSize;
    }

    /** Draws the shown slot, or the first one while none is shown, at the group's size. */
    public void draw(Canvas canvas, boolean editorMode) {
        (current != null ? current : layers.get(0)).layer.drawPreview(canvas, 0, editorMode);
    }
}

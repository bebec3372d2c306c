/*
 * Declares the abstract contract for a rendered layer: the constructor passes placeholder, layer
 * JSON, editor callback and render size to BaseLayer and keeps the owning LayerContext, while
 * subclasses implement prepare/release, setters for alpha, bitmap, text, text style and effect,
 * and queries for index, visibility, blend mode and progress.
 */
package app.overlay.layer;

import android.graphics.Bitmap;

import app.template.layout.Size2;
import app.template.layout.editor.EditorCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RenderLayer extends BaseLayer {

    public LayerContext parent;

    public RenderLayer(String placeHolder, JSONObject layerObject, EditorCallback callback, Size2 renderSize, LayerContext parent) throws JSONException {
        super(placeHolder, layerObject, callback, renderSize);
        this.parent = parent;
    }

    public abstract void prepare();

    public abstract void release();

    public abstract void setAlpha(float alpha);

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void setTextStyle(String s, boolean b, float f);

    public abstract void setText(String s);

    public abstract void setEffect(LayerController controller);

    public abstract int getLayerIndex();

    public abstract boolean isVisible();

    public abstract int getBlendMode();

    public abstract float getProgress();

}

/*
 * Declares what every slot layer must do: draw a frame or a preview onto a Canvas, hit-test a
 * point, react to being selected or deselected in a LayerController, and save itself as JSON or as
 * a file. The base keeps only the editor callback and the render size. It also turns JSON number
 * arrays into primitive arrays.
 */
package app.overlay.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import app.template.layout.Size2;
import app.template.layout.editor.EditorCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One layer of a template slot: its size and the bitmaps drawn for it.
 */
public abstract class BaseLayer {
    public final EditorCallback callback;
    public final Size2 renderSize;
    public Bitmap contentBitmap;
    public Bitmap backgroundBitmap;

    public BaseLayer(String name, JSONObject layerObject, EditorCallback callback, Size2 renderSize) throws JSONException {
        this.callback = callback;
        this.renderSize = renderSize;
    }

    public abstract void drawFrame(Canvas c, int currentFrame, boolean editorMode);

    public abstract void drawPreview(Canvas c, int currentFrame, boolean editorMode);

    public abstract boolean contains(PointF p);

    public abstract void onSelect(LayerController controller);

    public abstract void onDeselect(LayerController controller);

    public abstract JSONObject saveToJson(String saveDir) throws JSONException;

    /** Writes the layer to a new file in saveDir and returns its path, or null when nothing was written. */
    public abstract String saveToFile(String saveDir);

    /**
     * Returns exactly what saveToJson returns, with placeHolder passed in as the save directory.
     */
    public JSONObject toResultJson(String placeHolder) throws JSONException {
        return saveToJson(placeHolder);
    }

    /**
     * Reads each entry with getInt, so a non-numeric entry throws JSONException; an empty array
     * gives an empty result.
     */
    public static int[] toIntArray(JSONArray array) throws JSONException {
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getInt(i);
        }
        return values;
    }

    /**
     * Each entry is read as a double and narrowed to float, so a value such as 0.1 becomes the
     * nearest float.
     */
    public static float[] toFloatArray(JSONArray array) throws JSONException {
        float[] values = new float[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) array.getDouble(i);
        }
        return values;
    }
}

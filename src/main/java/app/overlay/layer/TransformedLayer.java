/*
 * Turns a layer's "ui" placement values into an Android Matrix, its inverse and an optional edit
 * rectangle, which subclasses such as TextLayer use to position their content. It also creates the
 * inherited SXTextCanvas from the full layer JSON.
 */
package app.overlay.layer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

import com.shixing.sxvideoengine.SXTextCanvas;

import app.template.layout.Size2;
import app.template.layout.TransformMatrix;
import app.template.layout.editor.EditorCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class TransformedLayer extends UiLayer {

    public Matrix matrix;
    public Matrix inverseMatrix;
    public Rect editRect;

    public TransformedLayer(String name, JSONObject layerObject, Bitmap bitmap, EditorCallback callback, Size2 renderSize, LayerContext parent) throws JSONException {
        super(name, layerObject, bitmap, callback, renderSize, parent);

        float x;
        float y;
        float scaleX;
        float scaleY;
        float rotation;
        JSONObject uiJson = layerObject.getJSONObject("ui");
        // "p", "a" and "s" each need at least two entries; a missing key throws JSONException and
        // a shorter array fails on indexing.
        int[] p = toIntArray(uiJson.getJSONArray("p"));
        int[] a = toIntArray(uiJson.getJSONArray("a"));
        rotation = uiJson.getInt("r");
        float[] s = toFloatArray(uiJson.getJSONArray("s"));
        // read but not used; still fails if "t" is missing
        uiJson.getDouble("t");

        x = p[0];
        y = p[1];
        scaleX = a[0];
        scaleY = a[1];

        TransformMatrix transform = new TransformMatrix();
        // "a" fills the first point, "p" the second and "s" the third; "r" is read in degrees,
        // e.g. 90 becomes about 1.5708 radians.
        transform.setRotation(new PointF(scaleX, scaleY), new PointF(x, y), new PointF(s[0], s[1]), (float) Math.toRadians(rotation));

        matrix = transform.toMatrix();
        inverseMatrix = new Matrix();
        // If matrix is singular, invert returns false and inverseMatrix stays the identity.
        matrix.invert(inverseMatrix);

        // Without editSize, editRect stays null and TextLayer draws no box.
        if (uiJson.has("editSize")) {
            int[] editSize = toIntArray(uiJson.getJSONArray("editSize"));
            editRect = new Rect(0, 0, editSize[0], editSize[1]);
        }
        textCanvas = new SXTextCanvas(layerObject.toString(), 2);
    }
}

/*
 * Builds a text layer whose bitmap is drawn once, at construction, from the layer's "ui" JSON and
 * a font taken from the editor callback, then painted through the transform that TransformedLayer
 * builds. When an edit rectangle exists and box_text allows it, a transformed rectangle outline is
 * drawn beneath the text.
 */
package app.overlay.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import com.shixing.sxvideoengine.SXTextUtils;

import app.template.layout.Size2;
import app.template.layout.editor.EditorCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class TextLayer extends TransformedLayer {

    public final JSONObject uiJson;
    public final JSONObject attrJson;

    public float[] offset = {0f, 0f};
    public Matrix drawMatrix = new Matrix();
    public Path boxPath;

    public String fontFile;
    public String defaultText;

    public TextLayer(String name, JSONObject layerObject, Bitmap bitmap, EditorCallback callback, Size2 renderSize, LayerContext parent) throws JSONException {
        super(name, layerObject, bitmap, callback, renderSize, parent);

        uiJson = layerObject.getJSONObject("ui");
        // editRect and matrix are set by the superclass constructor, so this check must follow
        // super; box_text counts as true when the key is absent.
        if (editRect != null && uiJson.optBoolean("box_text", true)) {
            boxPath = new Path();
            boxPath.addRect(editRect.left, editRect.top, editRect.right, editRect.bottom, Path.Direction.CCW);
            boxPath.transform(matrix);
        }
        attrJson = new JSONObject();
        defaultText = uiJson.getString("default");

        fontFile = callback.getLabel();
        // org.json returns the same nested object, so these puts change the "ui" object inside
        // layerObject, and drawText sees the font and flag.
        uiJson.put("font_file", fontFile);
        uiJson.put("strokeOverFill", false);
        image = SXTextUtils.drawText(uiJson.toString(), fontFile, offset);
    }

    @Override
    public JSONObject toResultJson(String placeHolder) throws JSONException {
        attrJson.put("text", defaultText);
        attrJson.put("font_file", fontFile);
        // In org.json, putting null removes the key, so fill and stroke are left out of attr
        // rather than stored as null.
        attrJson.put("fill", null);
        attrJson.put("stroke", null);
        attrJson.put("stroke_width", 0.0f);
        attrJson.put("stroke_over_fill", false);

        JSONObject resultJson = new JSONObject();
        resultJson.put("type", uiJson.getInt("type"));
        resultJson.put("attr", attrJson);
        return resultJson;
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawMatrix.reset();
        // preTranslate followed by postConcat gives matrix × translate, so the offset is applied
        // in layer space before the layer transform.
        drawMatrix.preTranslate(offset[0], offset[1]);
        drawMatrix.postConcat(matrix);
        if (boxPath != null) {
            canvas.drawPath(boxPath, paint);
        }
        canvas.drawBitmap(image, drawMatrix, null);
    }


}

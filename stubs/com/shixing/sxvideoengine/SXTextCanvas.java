// Stand-in for the SX video engine's text layer canvas: draws the layer's default text in its area
// (ui "area" x, y, w, h or "editSize" w, h) and saves it as a PNG.
package com.shixing.sxvideoengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;

/**
 * Layer JSON that fails to parse gives empty text; "area" wins over "editSize", width and height
 * stay at least 1, and the text size is half the height but at least 12; saveToPath ignores the
 * area's x and y.
 */
public class SXTextCanvas {
    private final String text;
    private final int[] area = {0, 0, 1, 1};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SXTextCanvas(String layerJson) {
        this(layerJson, 1);
    }

    public SXTextCanvas(String layerJson, int version) {
        JSONObject ui;
        try {
            JSONObject json = new JSONObject(layerJson);
            ui = json.has("ui") ? json.getJSONObject("ui") : json;
        } catch (Exception e) {
            ui = new JSONObject();
        }
        text = ui.optString("default");
        JSONArray a = ui.optJSONArray("area");
        JSONArray size = ui.optJSONArray("editSize");
        if (a != null && a.length() >= 4) {
            for (int i = 0; i < 4; i++) area[i] = a.optInt(i);
        } else if (size != null && size.length() >= 2) {
            area[2] = size.optInt(0);
            area[3] = size.optInt(1);
        }
        area[2] = Math.max(1, area[2]);
        area[3] = Math.max(1, area[3]);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12, area[3] / 2f));
    }

    public void draw(Canvas canvas) {
        canvas.drawText(text, area[0], area[1] + paint.getTextSize(), paint);
    }

    public void saveToPath(String path) {
        Bitmap bitmap = Bitmap.createBitmap(area[2], area[3], Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, paint.getTextSize(), paint);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the SX video engine's text drawing: renders the ui JSON's default text, in the given
// font file when it exists, into a bitmap of the ui's editSize.
package com.shixing.sxvideoengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

public final class SXTextUtils {
    private SXTextUtils() {
    }

    public static Bitmap drawText(String uiJson, String fontFile, float[] offset) {
        JSONObject ui;
        try {
            ui = new JSONObject(uiJson);
        } catch (Exception e) {
            ui = new JSONObject();
        }
        JSONArray size = ui.optJSONArray("editSize");
        int w = size != null ? Math.max(1, size.optInt(0)) : 1;
        int h = size != null ? Math.max(1, size.optInt(1)) : 1;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12, h / 2f));
        if (fontFile != null && new File(fontFile).isFile()) paint.setTypeface(Typeface.createFromFile(fontFile));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(ui.optString("default"), offset[0], offset[1] + paint.getTextSize(), paint);
        return bitmap;
    }
}

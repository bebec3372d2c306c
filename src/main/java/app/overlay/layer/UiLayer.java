/*
 * Turns the "ui" object of a JSON layer description into a selectable editor layer. Its "area"
 * array, read as x, y, width and height, becomes a rectangle that is used both for hit-testing and
 * for a yellow outline drawn with a 2-pixel stroke. A text canvas is built from the whole parent
 * JSON. Frame and preview drawing both paint, in order, a base bitmap, then the outline and the
 * text, then a bitmap on top. The owner's config version, compared with 1.5.6, decides which
 * bitmaps go where.
 */
package app.overlay.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.shixing.sxvideoengine.SXTextCanvas;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.template.layout.Size2;
import app.template.layout.editor.EditorCallback;

public class UiLayer extends BaseLayer {
    public final Rect bounds;
    public LayerContext owner;
    public final int[] area;
    public Bitmap image;
    public Paint paint;
    public SXTextCanvas textCanvas;

    public UiLayer(String name, JSONObject parent, Bitmap entrance, EditorCallback c, Size2 s, LayerContext owner) throws JSONException {
        super(name, parent.getJSONObject("ui"), c, s);
        this.owner = owner;

        JSONObject ui = parent.getJSONObject("ui");

        if (entrance != null) {
            this.image = entrance;
        }

        ui.getInt("max");

        area = toIntArray(ui.getJSONArray("area"));
        // Width and height are offsets from the origin, so area [10, 20, 100, 50] gives the
        // rectangle left 10, top 20, right 110, bottom 70.
        bounds = new Rect(area[0], area[1], area[0]+area[2], area[1]+area[3]);
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);

        String text = parent.toString();
        textCanvas = new SXTextCanvas(text);
    }

    @Override
    public void drawFrame(Canvas c, int currentFrame, boolean editorMode) {
        drawLegacyBitmap(c);
        drawOverlay(c);
        drawCurrentBitmap(c);
    }

    @Override
    public void drawPreview(Canvas c, int currentFrame, boolean editorMode) {
        drawLegacyBitmap(c);
        drawOverlay(c);
        drawCurrentBitmap(c);
    }

    @Override
    public boolean contains(PointF p) {
        // The int casts truncate the coordinates, so the point (109.9, 30) is tested as (109, 30).
        return bounds.contains((int)p.x, (int)p.y);
    }

    @Override
    public void onDeselect(LayerController controller) {
        callback.onLayerSelected(this);
    }

    @Override
    public void onSelect(LayerController controller) {
        callback.onLayerSelected(this);
    }

    @Override
    public JSONObject saveToJson(String saveDir) throws JSONException {
        String file = saveToFile(saveDir);
        return new JSONObject().put("main_file", file);
    }

    @Override
    public String saveToFile(String saveDir) {
        // A random UUID gives each save a new file name, so a later save never overwrites the PNG
        // of an earlier one.
        String path = saveDir + File.separator + UUID.randomUUID() + ".png";
        textCanvas.saveToPath(path);
        return path;
    }

    public void drawLegacyBitmap(Canvas c) {
        // Below 1.5.6 the content bitmap goes underneath the outline and the text; from 1.5.6 on,
        // the background bitmap goes there instead.
        Bitmap b = owner.config.version.compareTo(new Version("1.5.6")) < 0 ? contentBitmap : backgroundBitmap;
        if (b != null) {
            c.drawBitmap(b, 0, 0, null);
        }
    }

    public void drawCurrentBitmap(Canvas c) {
        // This mirrors drawLegacyBitmap: older versions draw nothing on top because their content
        // is already drawn below, while newer versions draw the content above the overlay.
        Bitmap b = owner.config.version.compareTo(new Version("1.5.6")) < 0 ? null : contentBitmap;
        if (b != null) {
            c.drawBitmap(b, 0, 0, null);
        }
    }

    public void drawOverlay(Canvas c) {
        c.drawRect(bounds, paint);
        textCanvas.draw(c);
    }
}

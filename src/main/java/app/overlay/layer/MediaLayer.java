package app.overlay.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.UUID;

import app.data.media.FrameExtractor;
import app.data.media.VideoInfoUtils;
import app.template.layout.Size2;
import app.template.layout.editor.EditorCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photo or video clip that fills one slot. Its duration (ms) is the slot's "ui.duration" frames at
 * the template's fps; a video clip starts at startSeconds, kept within the video.
 */
public class MediaLayer extends RenderLayer {
    public String path;
    public boolean video;
    public float startSeconds;
    public int videoDuration;
    public float heightRatio = 1f;
    public LayerController group;
    public final int duration;

    public MediaLayer(String placeHolder, JSONObject layerObject, EditorCallback callback, Size2 renderSize, LayerContext parent) throws JSONException {
        super(placeHolder, layerObject, callback, renderSize, parent);
        duration = Math.round(layerObject.getJSONObject("ui").getInt("duration") * 1000f / parent.config.fps);
    }

    /** Loads the picture shown for the clip: the photo, or the video frame at startSeconds. */
    @Override
    public void prepare() {
        if (!video) {
            contentBitmap = ImageUtils.getBitmap(path, renderSize.width, renderSize.height);
            return;
        }
        FrameExtractor extractor = new FrameExtractor(heightRatio, renderSize.width, path, true);
        try {
            contentBitmap = extractor.extractFrame((long) (startSeconds * 1000000));
        } finally {
            extractor.release();
        }
    }

    @Override
    public void release() {
        contentBitmap = null;
    }

    /** Sets the start in seconds, clamped to [0, video duration - clip duration]. */
    @Override
    public void setAlpha(float alpha) {
        startSeconds = Math.max(0f, Math.min(alpha, (videoDuration - getLayerIndex()) / 1000f));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        contentBitmap = bitmap;
        if (group != null && group.view != null) {
            group.view.postInvalidate();
        }
    }

    /** Makes the clip the video at s, starting at f seconds. */
    @Override
    public void setTextStyle(String s, boolean b, float f) {
        VideoInfoUtils.VideoInfo info = VideoInfoUtils.getVideoInfo(s);
        path = s;
        video = true;
        videoDuration = info.duration;
        heightRatio = info.size.getWidth() > 0 ? (float) info.size.getHeight() / info.size.getWidth() : 1f;
        setAlpha(f);
        prepare();
    }

    /** Makes the clip the photo at s. */
    @Override
    public void setText(String s) {
        path = s;
        video = false;
        startSeconds = 0f;
        prepare();
    }

    @Override
    public void setEffect(LayerController controller) {
        onSelect(controller);
    }

    /** The clip duration in ms. */
    @Override
    public int getLayerIndex() {
        return duration;
    }

    @Override
    public boolean isVisible() {
        return video;
    }

    /** The start in ms. */
    @Override
    public int getBlendMode() {
        return Math.round(startSeconds * 1000);
    }

    /** The start in seconds. */
    @Override
    public float getProgress() {
        return startSeconds;
    }

    @Override
    public void drawFrame(Canvas c, int currentFrame, boolean editorMode) {
        drawPreview(c, currentFrame, editorMode);
    }

    /** Draws the picture centre-cropped to the slot. */
    @Override
    public void drawPreview(Canvas c, int currentFrame, boolean editorMode) {
        if (contentBitmap == null) {
            return;
        }
        float scale = Math.max(renderSize.width / (float) contentBitmap.getWidth(), renderSize.height / (float) contentBitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((renderSize.width - contentBitmap.getWidth() * scale) / 2, (renderSize.height - contentBitmap.getHeight() * scale) / 2);
        c.save();
        c.clipRect(0, 0, renderSize.width, renderSize.height);
        c.drawBitmap(contentBitmap, matrix, null);
        c.restore();
    }

    @Override
    public boolean contains(PointF p) {
        return p.x >= 0 && p.y >= 0 && p.x < renderSize.width && p.y < renderSize.height;
    }

    @Override
    public void onSelect(LayerController controller) {
        controller.current = parent;
        group = controller;
    }

    @Override
    public void onDeselect(LayerController controller) {
        if (controller.current == parent) {
            controller.current = null;
        }
    }

    @Override
    public JSONObject saveToJson(String saveDir) throws JSONException {
        return new JSONObject().put("main_file", saveToFile(saveDir));
    }

    /** Writes the slot picture (a video at its start) as a PNG of the slot size. */
    @Override
    public String saveToFile(String saveDir) {
        prepare();
        if (contentBitmap == null) {
            return null;
        }
        Bitmap slot = Bitmap.createBitmap(renderSize.width, renderSize.height, Bitmap.Config.ARGB_8888);
        drawPreview(new Canvas(slot), 0, false);
        String file = saveDir + File.separator + UUID.randomUUID() + ".png";
        return ImageUtils.save(slot, file, Bitmap.CompressFormat.PNG) ? file : null;
    }
}

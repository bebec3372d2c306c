package app.data.template;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.media.MimeTypes;
import app.overlay.layer.LayerContext;
import app.overlay.layer.LayerController;
import app.overlay.layer.MediaLayer;
import app.overlay.layer.Version;
import app.template.layout.Size2;
import app.template.layout.editor.EditorCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The editing model of an unzipped template: one slot (context) per config.json asset with a "ui", in
 * order, each in its own group; groups are numbered from 1, so slot i is in group i + 1.
 */
public class TemplateModel2 {
    public final float fps;
    public final Version version;
    public final ArrayList<LayerContext> contexts = new ArrayList<>();
    /** The same slots under the name the render subscriber reads. */
    public final ArrayList<LayerContext> layers = contexts;
    public final HashMap<Integer, LayerController> groups = new HashMap<>();
    public int groupCount;

    public TemplateModel2(String folder, EditorCallback callback) throws FileNotFoundException, JSONException {
        String config = FileIOUtils.readFile2String(new File(folder, "config.json"));
        if (config == null) {
            throw new FileNotFoundException(folder + "/config.json");
        }
        JSONObject json = new JSONObject(config);
        fps = (float) json.getDouble("fps");
        version = new Version(json.optString("version", "1.0.0"));
        JSONArray assets = json.getJSONArray("assets");
        for (int i = 0; i < assets.length(); i++) {
            JSONObject asset = assets.getJSONObject(i);
            if (!asset.has("ui")) {
                continue;
            }
            JSONArray size = asset.getJSONArray("size");
            LayerContext context = new LayerContext(this);
            context.layer = new MediaLayer(asset.getString("name"), asset, callback, new Size2(size.getInt(0), size.getInt(1)), context);
            LayerController group = new LayerController();
            group.layers.add(context);
            contexts.add(context);
            groups.put(++groupCount, group);
        }
    }

    /**
     * Puts paths[i] into slot i; a video that stays in its slot keeps its start. Returns 1 when a slot
     * gets no path, else 0.
     */
    public int prepareClips(List<String> paths) {
        int error = 0;
        for (int i = 0; i < contexts.size(); i++) {
            MediaLayer layer = (MediaLayer) contexts.get(i).layer;
            String path = paths != null && i < paths.size() ? paths.get(i) : null;
            if (path == null) {
                error = 1;
            } else if (isImagePath(path)) {
                layer.setText(path);
            } else {
                layer.setTextStyle(path, false, path.equals(layer.path) ? layer.startSeconds : 0f);
            }
        }
        return error;
    }

    public static boolean isImagePath(String path) {
        return MimeTypes.isImageMimeType(path.substring(Math.max(path.lastIndexOf('.'), 0)));
    }
}

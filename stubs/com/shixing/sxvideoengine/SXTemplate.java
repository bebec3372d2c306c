// Stand-in for the SX video engine's template: reads the template folder's config.json (fps and the
// per-asset frame counts) and keeps the settings the app gives before commit().
package com.shixing.sxvideoengine;

import android.graphics.Point;
import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SXTemplate {
    public enum TemplateUsage { kForPreview, kForRender }

    public enum SXResolutionRatio { Ratio50, Ratio80, Ratio100 }

    static String fontFolder;
    final String folder;
    final TemplateUsage usage;
    String[] replaceablePaths = new String[0];
    String replaceableJson;
    SXResolutionRatio ratio = SXResolutionRatio.Ratio100;
    private int frames;
    private int fps;
    private int width = 720;
    private int height = 1280;
    final StringBuilder watermarks = new StringBuilder();

    public SXTemplate(String folder, TemplateUsage usage) {
        this.folder = folder;
        this.usage = usage;
    }

    public static void setFontFolder(String folder) {
        fontFolder = folder;
    }

    public void setReplaceableFilePaths(String[] paths) {
        replaceablePaths = paths;
    }

    public void setReplaceableJson(String json) {
        replaceableJson = json;
    }

    public void enableSourcePrepare() {
    }

    public void setResolutionRatio(SXResolutionRatio ratio) {
        this.ratio = ratio;
    }

    /** Loads config.json; throws when the folder holds no readable template. */
    public void commit() {
        try {
            File config = new File(folder, "config.json");
            JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
            fps = Math.max(1, (int) Math.round(json.optDouble("fps", 25)));
            width = json.optInt("w", width);
            height = json.optInt("h", height);
            JSONArray assets = json.optJSONArray("assets");
            int total = 0;
            for (int i = 0; assets != null && i < assets.length(); i++) {
                JSONObject ui = assets.getJSONObject(i).optJSONObject("ui");
                if (ui != null) total += ui.optInt("duration");
            }
            frames = total;
        } catch (Exception e) {
            throw new IllegalStateException("template not loaded: " + folder, e);
        }
    }

    /** Length in frames. */
    public int configDuration() {
        return frames;
    }

    public int getOutputWidth() {
        return width;
    }

    public int getOutputHeight() {
        return height;
    }

    /** Kept for the render: an image drawn at position (top left, output pixels) with the given scale. */
    public void addWatermark(String path, Point position, PointF scale, float rotation, float alpha) {
        watermarks.append("watermark=").append(path).append('@').append(position.x).append(',').append(position.y).append('\n');
    }

    public int frameRate() {
        return fps == 0 ? 25 : fps;
    }
}

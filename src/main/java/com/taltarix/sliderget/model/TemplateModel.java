/*
 * Loads a template from a folder by reading its config.json, taking the frame rate from "fps" and
 * building an AssetModel for each "assets" entry that has a "ui" key. The constructor parses once
 * into mAssets, while getAss parses the file again into a fresh list and overwrites fps.
 * getTemplateDuration sums over that fresh list. A missing config file raises
 * IllegalArgumentException.
 */
package com.taltarix.sliderget.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TemplateModel {

  private final ArrayList<AssetModel> mAssets;
  private String templateFolder;
  private float fps;
  private static final String CONFIG_FILE_NAME = "config.json";
  public static final Companion Companion = new Companion(null);

  public TemplateModel(String templateFolder) {
    try {
      Intrinsics.checkNotNullParameter(templateFolder, "templateFolder");
      this.templateFolder = templateFolder;
      this.mAssets = new ArrayList();
      this.fps = 25.0F;
      File folder = new File(this.templateFolder);
      File configFile = new File(folder, "config.json");
      if (configFile.exists()) {
        String content = this.readJsonFromFile(configFile);
        JSONObject json = new JSONObject(content);
        this.fps = (float)json.getDouble("fps");
        JSONArray assets = json.getJSONArray("assets");
        int count = assets.length();

        for(int loop = 0; loop < count; ++loop) {
          JSONObject jsonAsset = assets.getJSONObject(loop);
          // Entries without "ui" are skipped, so three entries with one lacking "ui" give two
          // AssetModels.
          if (jsonAsset.has("ui")) {
            String path = folder.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "folder.path");
            Intrinsics.checkNotNullExpressionValue(jsonAsset, "asset");
            AssetModel asset = new AssetModel(path, this.fps, jsonAsset);
            this.mAssets.add(asset);
          }
        }

      } else {
        String str = "config file not found".toString();
        throw new IllegalArgumentException(str);
      }
    } catch (Throwable thrown) {
      // IOException and JSONException pass through unwrapped, although the constructor declares
      // none.
      throw rethrow(thrown);
    }
  }

  /**
   * Each call reads config.json anew and returns a new list, separate from the one built by the
   * constructor, and it replaces fps with the file's current value.
   */
  public final ArrayList<AssetModel> getAss() {
    try {
      ArrayList<AssetModel> mAssets= new ArrayList();
      String templateFolder = this.templateFolder;

      File folder = new File(templateFolder);
      File configFile = new File(folder, "config.json");
      if (configFile.exists()) {
        String content = this.readJsonFromFile(configFile);
        JSONObject json = new JSONObject(content);
        this.fps = (float)json.getDouble("fps");
        JSONArray assets = json.getJSONArray("assets");
        int count = assets.length();

        for(int loop = 0; loop < count; ++loop) {
          JSONObject jsonAsset = assets.getJSONObject(loop);
          if (jsonAsset.has("ui")) {
            String path = folder.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "folder.path");
            Intrinsics.checkNotNullExpressionValue(jsonAsset, "asset");
            AssetModel asset = new AssetModel(path, this.fps, jsonAsset);
            mAssets.add(asset);
          }
        }

        return mAssets;
      } else {
        String str = "config file not found".toString();
        throw new IllegalArgumentException(str);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  public final ArrayList<AssetModel> getAssets() {
    return this.mAssets;
  }

  public final float getFps() {
    return this.fps;
  }

  /**
   * Sums each asset's float duration and truncates toward zero; for example, 2.5 + 3.7 = 6.2
   * returns 6.
   */
  public final int getTemplateDuration() {
    float duration = 0.0F;
    Iterator iterator = this.getAss().iterator();

    while(iterator.hasNext()) {
      AssetModel asset = (AssetModel)iterator.next();
      duration += asset.getDuration();
    }

    return (int)duration;
  }

  /**
   * Buffers the whole file in memory in 4096-byte chunks, then decodes the bytes as UTF-8.
   */
  public final String readJsonFromFile(File file)throws IOException {
    Intrinsics.checkNotNullParameter(file, "file");
    FileInputStream fileInputStream = new FileInputStream(file);
    ByteArrayOutputStream result = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];

    int length;
    while((length = fileInputStream.read(buffer)) != -1) {
      result.write(buffer, 0, length);
    }
    fileInputStream.close();
    String inputAsString = result.toString("UTF-8");
    Intrinsics.checkNotNullExpressionValue(inputAsString, "result.toString(\"UTF-8\")");
    return inputAsString;
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at call sites, so the erased cast passes the original
    // throwable on unchanged, and the declared return type lets callers write throw rethrow(...).
    throw (T) thrown;
  }

  /**
   * Carries no state or methods, and its public marker constructor only delegates to the private
   * one.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}

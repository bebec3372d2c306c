/*
 * Ties one video to GL. It builds a SurfaceTexture on the given external texture id, wraps it in a
 * Surface and hands that Surface to a VideoPlayer as output. FrameListener marks readiness and end
 * of playback, and ReadyCallback routes the player's onReady to this source's onReady.
 * updateTexture must run on the thread that owns the GL context; it latches the newest frame and
 * copies its transform into the layer's textureMatrix before the layer renders. equals, hashCode
 * and toString cover only videoPath, textureId, layer, isReady, readyTime and startSeekTime.
 */
package app.video.player;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import app.video.layer.ExternalTextureLayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class VideoSource {
  public android.graphics.SurfaceTexture surfaceTexture;
  public android.view.Surface surface;
  public VideoPlayer player;
  public ExternalTextureLayer layer;
  public boolean isReady;
  /**
   * Player position in milliseconds at the first frame, set by FrameListener.
   */
  public int readyTime;
  public int startSeekTime;
  public Function0<Unit> onReady;
  public String videoPath;
  public int textureId;
  /**
   * Starts as 0..0 and is widened to 0..duration on the first frame.
   */
  public IntRange frameRange;

  public final void updateTexture() {
    try {
      surfaceTexture.updateTexImage();
      // Failures are logged rather than thrown, so a bad frame update does not propagate to the
      // caller.
      surfaceTexture.getTransformMatrix(layer.textureMatrix);
    } catch (Exception e) {
      Log.e("VideoSource", "updateTexImage: " + e.getLocalizedMessage() + ", " + this);
    }
  }

  // bits 8, 16 and 32 of defaultMask reset isReady, readyTime and startSeekTime to their defaults
  public VideoSource(String videoPath, int textureId, ExternalTextureLayer layer, boolean isReady, int readyTime, int startSeekTime, int defaultMask) {
    this.videoPath = videoPath;
    this.textureId = textureId;
    this.layer = layer;
    // For example, defaultMask 24 (8 | 16) resets isReady to false and readyTime to 0 but keeps
    // the given startSeekTime.
    this.isReady = (defaultMask & 8) != 0 ? false : isReady;
    this.readyTime = (defaultMask & 16) != 0 ? 0 : readyTime;
    this.startSeekTime = (defaultMask & 32) != 0 ? 0 : startSeekTime;
    // The SurfaceTexture must exist before the Surface that wraps it, and the Surface before the
    // VideoPlayer that receives it.
    surfaceTexture = new SurfaceTexture(this.textureId);
    frameRange = new IntRange(0, 0);
    surface = new Surface(surfaceTexture);
    player = new VideoPlayer(this.videoPath, surface, this.startSeekTime);
    // Listeners are attached after the player is created because FrameListener reads
    // source.player.
    surfaceTexture.setOnFrameAvailableListener(new FrameListener(this));
    player.onReady = new ReadyCallback(this);
  }

  @Override
  public boolean equals(Object object) {
    // The same reference is equal at once; otherwise every field in the list must match.
    if (this != object) {
      if (object instanceof VideoSource) {
        VideoSource videoSource = (VideoSource) object;
        if (!Intrinsics.areEqual(videoPath, videoSource.videoPath) ||
            textureId != videoSource.textureId ||
            !Intrinsics.areEqual(layer, videoSource.layer) ||
            isReady != videoSource.isReady ||
            readyTime != videoSource.readyTime ||
            startSeekTime != videoSource.startSeekTime) {
          return false;
        }
      } else {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    String string = videoPath;
    // Combines the same fields equals compares, each step multiplying by 31, so equal sources get
    // equal hashes.
    int i = ((string != null ? string.hashCode() : 0) * 31 + textureId) * 31;
    ExternalTextureLayer externalTextureLayer = layer;
    return (((i + (externalTextureLayer != null ? externalTextureLayer.hashCode() : 0)) * 31 + (isReady ? 1 : 0)) * 31 + readyTime) * 31 + startSeekTime;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("VideoSource(videoPath=");
    builder.append(videoPath);
    builder.append(", textureId=");
    builder.append(textureId);
    builder.append(", layer=");
    builder.append(layer);
    builder.append(", isReady=");
    builder.append(isReady);
    builder.append(", readyTime=");
    builder.append(readyTime);
    builder.append(", startSeekTime=");
    builder.append(startSeekTime);
    builder.append(")");
    return builder.toString();
  }
}

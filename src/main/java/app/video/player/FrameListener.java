/*
 * Handles each new SurfaceTexture frame. The first frame marks the source ready, stores the
 * playback position and sets frameRange to 0..duration. When checkFrames is false, it calls the
 * source's onReady once the position passes the end.
 */
package app.video.player;

import android.graphics.SurfaceTexture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {

  public final VideoSource source;

  public FrameListener(VideoSource source) {
    this.source = source;
  }

  @Override
  public final void onFrameAvailable(SurfaceTexture it) {

    if (!source.isReady) {

      source.isReady = true;
      source.readyTime = source.player.getPosition();
      source.frameRange = new IntRange(0, source.player.duration);

    }

    // checkFrames starts true, so the end check only runs after a caller clears it.
    if (!source.player.checkFrames) {
      int cur = source.player.getPosition();
      // playback has run past the clip's end
      if (cur > source.player.duration || source.player.getPosition() > source.frameRange.getLast()) {
        Function0<Unit> cb = source.onReady;
        if (cb != null) {
          cb.invoke();
        }
      }
    }

  }
}

/*
 * Wraps a MediaPlayer that plays a video onto a given Surface. When preparation finishes,
 * onPrepared stores the duration, attaches the surface and starts playback. It then seeks once to
 * startPosition and clears it, and pauses again if playOnReady is false.
 */
package app.video.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoPlayer implements MediaPlayer.OnPreparedListener {

  public android.media.MediaPlayer mediaPlayer;

  public final android.view.Surface surface;

  public boolean playOnReady = true;

  public boolean checkFrames = true;

  /**
   * Holds 1000 until onPrepared replaces it with the media's duration in milliseconds.
   */
  public int duration = 1000;

  public Function0<Unit> onReady;

  /**
   * Returns 0 when there is no player or getCurrentPosition throws, so callers never receive an
   * exception.
   */
  public int getPosition() {
    int cur = 0;
    try {
      MediaPlayer mediaPlayer = this.mediaPlayer;
      if (mediaPlayer != null) {
        cur = mediaPlayer.getCurrentPosition();
      }
    } catch (Exception e) {
    }
    return cur;
  }

  public String videoPath;

  public int startPosition;

  @Override
  public void onPrepared(MediaPlayer mp) {
    try {
      MediaPlayer mediaPlayer = this.mediaPlayer;
      duration = mediaPlayer.getDuration();
      mediaPlayer.setSurface(surface);
      MediaPlayer mediaPlayer2 = this.mediaPlayer;
      mediaPlayer2.start();
      int temp = startPosition;
      if (temp != 0) {
        // The two-argument seekTo with SEEK_CLOSEST_SYNC exists only from API 26 (O); older
        // versions fall back to the one-argument seekTo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          MediaPlayer seekPlayer = this.mediaPlayer;
          if (seekPlayer != null) {
            seekPlayer.seekTo(temp, MediaPlayer.SEEK_CLOSEST_SYNC);
          }
        } else {
          MediaPlayer seekPlayer = this.mediaPlayer;
          if (seekPlayer != null) {
            seekPlayer.seekTo(temp);
          }
        }
      }
      // Clearing startPosition means a later onPrepared call will not seek again.
      startPosition = 0;
      elapsedMillis = System.currentTimeMillis() - startMillis;
      Log.e("jdoeReady", String.valueOf(elapsedMillis));
      if (!playOnReady) {
        MediaPlayer pausePlayer = this.mediaPlayer;
        pausePlayer.pause();
      }
    } catch (Exception e) {
    }
  }

  public long startMillis;

  public long elapsedMillis;

  public VideoPlayer(String path, Surface mSurface, int startPosition) {
    videoPath = path;
    surface = mSurface;
    this.startPosition = startPosition;

    mediaPlayer = new MediaPlayer();
  }
}

/*
 * On MediaPlayer completion, invokes the player's onReady if set; VideoSource wires that to a
 * ReadyCallback, which forwards to the source's onReady.
 */
package app.video.player;

import android.media.MediaPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

  public final VideoPlayer player;

  public CompletionListener(VideoPlayer player) {
    this.player = player;
  }

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer) {

    Function0<Unit> cb = player.onReady;
    if (cb != null) {
      cb.invoke();
    }
  }
}

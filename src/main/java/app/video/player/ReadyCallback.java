/*
 * A zero-argument Kotlin function object that calls the VideoSource's onReady, if set, and returns
 * Unit; VideoSource installs it as its player's onReady.
 */
package app.video.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReadyCallback extends Lambda<Unit> implements Function0<Unit> {

  public final VideoSource source;

  public ReadyCallback(VideoSource source) {
    super(0);
    this.source = source;
  }

  @Override
  public Unit invoke() {
    Function0<Unit> cb = source.onReady;
    if (cb != null) {
      cb.invoke();
    }
    return Unit.INSTANCE;
  }
}

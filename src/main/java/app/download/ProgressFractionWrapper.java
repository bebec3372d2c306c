/*
 * Same adapter as ProgressFractionCallback: reports bytesRead / contentLength to onProgress and
 * ignores the finished flag.
 */
package app.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ProgressFractionWrapper extends Lambda<Unit> implements Function3<Long, Long, Boolean, Unit> {

  public final Function1<? super Float, Unit> onProgress;

  @Override
  public final Unit invoke(Long read, Long total, Boolean finished) {
    long bytesRead = ((Number) read).longValue();
    long contentLength = ((Number) total).longValue();
    finished.booleanValue();
    // Float division: 3 MB of 4 MB gives 0.75; an unknown length of -1 gives a negative value and
    // zero gives infinity or NaN, none of which pass the range check.
    float progress = ((float) bytesRead) / ((float) contentLength);
    // Only fractions strictly between 0 and 1 are reported.
    if (progress < 1.0F && progress > 0) {
      Function1<? super Float, Unit> callback = this.onProgress;
      // A null callback skips reporting.
      Unit unit = callback != null ? (Unit) callback.invoke(Float.valueOf(progress)) : null;
    }
    return Unit.INSTANCE;
  }

  public ProgressFractionWrapper(Function1<? super Float, Unit> onProgress) {
    super(3);
    this.onProgress = onProgress;
  }
}

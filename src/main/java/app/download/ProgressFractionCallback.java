/*
 * Converts progress calls of the form (bytes read, total, finished) into a single fraction
 * callback, ignoring the finished flag.
 */
package app.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ProgressFractionCallback extends Lambda<Unit> implements Function3<Long, Long, Boolean, Unit> {
  public final Function1<? super Float, Unit> onProgress;

  @Override
  public final Unit invoke(Long read, Long total, Boolean finished) {
    long readBytes = ((Number) read).longValue();
    long totalBytes = ((Number) total).longValue();
    finished.booleanValue();
    // 512 of 2048 gives 0.25; a total of -1 for unknown length gives a negative value, and a total
    // of 0 gives infinity or NaN, so none of these are reported.
    float fraction = ((float) readBytes) / ((float) totalBytes);
    float fractionProgress = fraction;
    // Only fractions strictly between 0 and 1 are reported.
    if (fractionProgress < 1.0F && fractionProgress > 0) {
      Function1<? super Float, Unit> callback = onProgress;
      Unit unit = callback != null ? (Unit) callback.invoke(Float.valueOf(fractionProgress)) : null;
    }
    return Unit.INSTANCE;
  }

  public ProgressFractionCallback(Function1<? super Float, Unit> onProgress) {
    super(3);
    this.onProgress = onProgress;
  }
}

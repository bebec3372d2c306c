/*
 * Shared error handler for thumbnail creation: it only logs the throwable's localized message
 * under the tag "EditActivity", with no retry and no UI change.
 */
package app.listener;

import android.util.Log;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailErrorConsumer implements Consumer<Throwable> {
    public static final ThumbnailErrorConsumer INSTANCE = new ThumbnailErrorConsumer();

    @Override
    public void accept(Throwable th) {
        Intrinsics.checkNotNullExpressionValue(th, "it");
        Log.e("EditActivity", "createThumbnails: " + th.getLocalizedMessage());
    }

}

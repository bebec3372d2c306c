package app.listener;

import android.util.Log;

/**
 * Only logs the error message. Nothing is retried and no state is changed.
 */
public final class ThumbnailErrorConsumer<T> implements l0.a.t.b {
    public static final ThumbnailErrorConsumer INSTANCE = new ThumbnailErrorConsumer<>();

    @Override // l0.a.t.b
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        a0.y.c.j.d(th, "it");
        Log.e("EditActivity", "createThumbnails: " + th.getLocalizedMessage());
    }

}

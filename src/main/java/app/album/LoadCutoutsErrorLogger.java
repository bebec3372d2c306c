/*
 * Logs a failed cutouts load to Logcat under the QueryAlbumViewModel tag.
 */
package app.album;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class LoadCutoutsErrorLogger<T> implements Consumer {
    public static final LoadCutoutsErrorLogger INSTANCE = new LoadCutoutsErrorLogger<>();

    public LoadCutoutsErrorLogger() {
    }

    @Override
    public void accept(Object o) {
        // The cast relies on this being the onError handler, which receives the Throwable.
        Log.e("QueryAlbumViewModel", "loadCutouts: " + (Throwable) o);
    }
}

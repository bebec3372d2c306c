/*
 * Error consumer for the local photo load that logs the received Throwable under the
 * QueryAlbumViewModel tag.
 */
package app.album;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class LoadErrorLogger<T> implements Consumer {
    public static final LoadErrorLogger INSTANCE = new LoadErrorLogger<>();

    @Override
    public final void accept(Object error) {
        Log.e("QueryAlbumViewModel", "loadLocalPhoto: " + ((Throwable) error));
    }
}

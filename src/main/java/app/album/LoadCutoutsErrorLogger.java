package app.album;

import android.util.Log;

public final class LoadCutoutsErrorLogger<T> implements l0.a.t.b {
    public static final LoadCutoutsErrorLogger INSTANCE = new LoadCutoutsErrorLogger<>();

    public LoadCutoutsErrorLogger() {
    }

    @Override
    public void accept(Object o) {
        // Only logs the failure, so the cutout list keeps whatever value it had.
        Log.e("QueryAlbumViewModel", "loadCutouts: " + (Throwable) o);
    }
}

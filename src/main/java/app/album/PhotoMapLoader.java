/*
 * Loads the device's media albums as a map from album name to items and emits it once, for
 * PhotoCategoryConsumer to filter.
 */
package app.album;

import android.content.Context;

import app.data.media.MediaAlbumLoader;

import com.taltarix.sliderget.model.PhotoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoMapLoader<T> implements ObservableOnSubscribe<HashMap<String, List<PhotoModel>>> {
    public final Context context;

    public PhotoMapLoader(Context context2) {
        this.context = context2;
    }

    @Override
    public final void subscribe(ObservableEmitter<HashMap<String, List<PhotoModel>>> emitter) throws IOException {
        Intrinsics.checkNotNullParameter(emitter, "it");
        // An IOException thrown here leaves subscribe, and Observable.create catches it and
        // delivers it as onError.
        emitter.onNext(MediaAlbumLoader.INSTANCE.loadAlbums(this.context, true));
    }
}

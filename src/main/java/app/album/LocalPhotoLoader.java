/*
 * Observable source that loads the device's photo albums once per subscription, emits the
 * resulting map and completes. The constructor flag is passed to MediaAlbumLoader unchanged.
 */
package app.album;

import app.data.media.MediaAlbumLoader;

import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.utils.ApplicationUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class LocalPhotoLoader implements ObservableOnSubscribe<HashMap<String, List<PhotoModel>>> {
    public final boolean loadFlag;

    public LocalPhotoLoader(boolean loadFlag) {
        this.loadFlag = loadFlag;
    }

    @Override
    public final void subscribe(ObservableEmitter<HashMap<String, List<PhotoModel>>> emitter) throws IOException {
        Intrinsics.checkNotNullParameter(emitter, "it");
        // Runs on whatever thread subscribes, so the scheduler chosen by the caller decides where
        // this load happens. An exception thrown here reaches RxJava, which delivers it to the
        // observer's onError.
        HashMap<String, List<PhotoModel>> albums = MediaAlbumLoader.INSTANCE.loadAlbums(ApplicationUtil.getContext(), this.loadFlag);
        emitter.onNext(albums);
        emitter.onComplete();
    }
}

/*
 * View model that holds two lazily created LiveData values: the full map of album name to photos,
 * and the currently selected album as a name and photo list pair. AlbumMapUpdater fills both after
 * a load, and addPhoto later inserts a photo into an album and republishes both values.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltarix.sliderget.model.PhotoModel;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class QueryAlbumViewModel2 extends ViewModel {
    /**
     * Created on first access through the factory's invoke.
     */
    public final Lazy photoMapDelegate = LazyKt.lazy(AlbumMapLiveDataFactory.INSTANCE);
    public final Lazy selectedAlbumDelegate = LazyKt.lazy(AlbumSelectionLiveDataFactory.INSTANCE);

    public final MutableLiveData<Pair<String, List<PhotoModel>>> getSelectedAlbum() {
        return (MutableLiveData) this.selectedAlbumDelegate.getValue();
    }

    public final MutableLiveData<HashMap<String, List<PhotoModel>>> getPhotoMap() {
        return (MutableLiveData) this.photoMapDelegate.getValue();
    }

    public final void addPhoto(PhotoModel photoModel, String albumName) {
        Intrinsics.checkNotNullParameter(photoModel, "photoModel");
        Intrinsics.checkNotNullParameter(albumName, "albumName");
        HashMap<String, List<PhotoModel>> value = getPhotoMap().getValue();
        List<PhotoModel> list = value != null ? value.get(albumName) : null;
        // If the album name is missing, nothing is inserted, but the map is still re-set below.
        if (list != null) {
            // Index 0 puts the newest photo at the head of the album's list.
            list.add(0, photoModel);
        }
        // Setting the same map object again notifies observers of the change made in place.
        getPhotoMap().setValue(value);
        if (value != null) {
            MutableLiveData<Pair<String, List<PhotoModel>>> selectedAlbum = getSelectedAlbum();
            List<PhotoModel> photos = value.get(albumName);
            // If the map exists but has no entry for albumName, this check throws a
            // NullPointerException.
            Intrinsics.checkNotNull(photos);
            selectedAlbum.setValue(new Pair<>(albumName, photos));
        }
    }
}

/*
 * Supplies, through one shared instance, a new empty MutableLiveData for the album map.
 * QueryAlbumViewModel2 hands it to a lazy delegate, so the holder is created on the first call to
 * getPhotoMap.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import com.taltarix.sliderget.model.PhotoModel;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlbumMapLiveDataFactory extends Lambda<MutableLiveData<HashMap<String, List<PhotoModel>>>> implements Function0<MutableLiveData<HashMap<String, List<PhotoModel>>>> {
    public static final AlbumMapLiveDataFactory INSTANCE = new AlbumMapLiveDataFactory();

    public AlbumMapLiveDataFactory() {
        // The 0 passed up is the lambda's arity, since invoke takes no arguments.
        super(0);
    }

    @Override
    public MutableLiveData<HashMap<String, List<PhotoModel>>> invoke() {
        return new MutableLiveData<>();
    }
}

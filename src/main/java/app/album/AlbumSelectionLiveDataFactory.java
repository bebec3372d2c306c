/*
 * Supplies, through one shared instance, a new empty MutableLiveData for the selected album's name
 * and photos. QueryAlbumViewModel2 hands it to a lazy delegate, so the holder exists only once
 * getSelectedAlbum is first called.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import com.taltarix.sliderget.model.PhotoModel;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlbumSelectionLiveDataFactory extends Lambda<MutableLiveData<Pair<? extends String, ? extends List<PhotoModel>>>> implements Function0<MutableLiveData<Pair<? extends String, ? extends List<PhotoModel>>>> {
    public static final AlbumSelectionLiveDataFactory INSTANCE = new AlbumSelectionLiveDataFactory();

    public AlbumSelectionLiveDataFactory() {
        // Arity 0 matches the argument-free invoke.
        super(0);
    }

    @Override
    public MutableLiveData<Pair<? extends String, ? extends List<PhotoModel>>> invoke() {
        return new MutableLiveData<>();
    }
}

/*
 * Holds the filtered album map and the selected (album name, items) pair; PhotoCategoryConsumer
 * writes both.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltarix.sliderget.model.PhotoModel;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public final class PhotoViewModel extends ViewModel {
    public final MutableLiveData<HashMap<String, List<PhotoModel>>> photoMapData = new MutableLiveData<>();
    /**
     * Starts as the first non-empty entry that PhotoCategoryConsumer finds in the map.
     */
    public final MutableLiveData<Pair<String, List<PhotoModel>>> selectedPhotoData = new MutableLiveData<>();
}

/*
 * Supplies the lazily created LiveData in which QueryAlbumViewModel publishes the loaded cutouts
 * list.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import com.taltarix.sliderget.model.CutoutsModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class CutoutsLiveDataFactory extends Lambda<MutableLiveData<List<CutoutsModel>>> implements Function0<MutableLiveData<List<CutoutsModel>>> {
    public static final CutoutsLiveDataFactory INSTANCE = new CutoutsLiveDataFactory();

    public CutoutsLiveDataFactory() {
        // Arity zero matches Function0, which takes no parameters.
        super(0);
    }

    /**
     * Each call builds a new, empty holder; its value stays null until loadCutouts sets it.
     */
    @Override
    public MutableLiveData<List<CutoutsModel>> invoke() {
        return new MutableLiveData<>();
    }
}

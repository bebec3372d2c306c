/*
 * Supplies the lazily created LiveData holders for a (category name, templates) pair.
 * QueryAlbumViewModel uses INSTANCE for categoryData and INSTANCE2 for selectedCategoryData.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import com.taltarix.sliderget.model.TemplateEffectModel;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class PairLiveDataFactory extends Lambda<MutableLiveData<Pair<? extends String, ? extends List<TemplateEffectModel>>>> implements Function0<MutableLiveData<Pair<? extends String, ? extends List<TemplateEffectModel>>>> {
    public static final PairLiveDataFactory INSTANCE = new PairLiveDataFactory(0);
    public static final PairLiveDataFactory INSTANCE2 = new PairLiveDataFactory(1);
    /**
     * Only separates the two shared instances; both indexes build the same kind of holder.
     */
    public final int index;

    public PairLiveDataFactory(final int i) {
        super(0);
        this.index = i;
    }

    /**
     * Returns a new, empty holder on each call, so the two delegates never share one.
     */
    @Override
    public final MutableLiveData<Pair<? extends String, ? extends List<TemplateEffectModel>>> invoke() {
        int i = index;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            return new MutableLiveData<>();
        }
        return new MutableLiveData<>();
    }
}

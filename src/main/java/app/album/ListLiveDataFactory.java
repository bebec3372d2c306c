/*
 * Supplies the lazily created LiveData holders for QueryAlbumViewModel's template lists. The three
 * shared instances back the template list, the search results and the recommendations.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import com.taltarix.sliderget.model.TemplateEffectModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ListLiveDataFactory extends Lambda<MutableLiveData<List<TemplateEffectModel>>> implements Function0<MutableLiveData<List<TemplateEffectModel>>> {
    /**
     * Index 0 backs templateListData, 1 backs searchResultData and 2 backs recommendListData.
     */
    public static final ListLiveDataFactory INSTANCE = new ListLiveDataFactory(0);
    public static final ListLiveDataFactory INSTANCE2 = new ListLiveDataFactory(1);
    public static final ListLiveDataFactory INSTANCE3 = new ListLiveDataFactory(2);
    public final int index;

    public ListLiveDataFactory(final int i) {
        super(0);
        this.index = i;
    }

    /**
     * Indexes 0, 1 and 2 each yield a new, empty MutableLiveData, so the index only tells the
     * instances apart.
     */
    @Override
    public final MutableLiveData<List<TemplateEffectModel>> invoke() {
        int i = index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                return new MutableLiveData<>();
            }
            return new MutableLiveData<>();
        }
        return new MutableLiveData<>();
    }
}

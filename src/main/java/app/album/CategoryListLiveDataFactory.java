/*
 * Supplies the lazily created LiveData that holds a list of (category name, templates) pairs for
 * QueryAlbumViewModel.
 */
package app.album;

import androidx.lifecycle.MutableLiveData;

import com.taltarix.sliderget.model.TemplateEffectModel;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class CategoryListLiveDataFactory extends Lambda<MutableLiveData<List<Pair<? extends String, ? extends List<TemplateEffectModel>>>>> implements Function0<MutableLiveData<List<Pair<? extends String, ? extends List<TemplateEffectModel>>>>> {
    /**
     * This shared instance is passed to LazyKt.lazy, and the lazy delegate calls invoke once, on
     * first access.
     */
    public static final CategoryListLiveDataFactory INSTANCE = new CategoryListLiveDataFactory();

    public CategoryListLiveDataFactory() {
        super(0);
    }

    /**
     * Returns a new, empty holder on each call, so sharing the factory does not share the data.
     */
    @Override
    public MutableLiveData<List<Pair<? extends String, ? extends List<TemplateEffectModel>>>> invoke() {
        return new MutableLiveData<>();
    }
}

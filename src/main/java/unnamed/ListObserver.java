/*
 * A LiveData observer that feeds lists emitted for a search fragment into its adapters and into
 * the static TemplateEffectCache map, with the branch chosen by action code. Code 0 loads the
 * waterfall results, stores them under "searchResult" and switches between the list and an
 * empty-state text. Code 1 loads the bottom suggestion list and stores it under
 * "searchSuggestion". Other codes throw NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.music.TemplateEffectCache;
import app.ui.adapter.TemplateEffectAdapter;
import app.search.ui.SearchFragment;

import com.taltarix.premoment.R;

import java.util.List;
import java.util.Objects;

public final class ListObserver<T> implements Observer<T> {
    public final int action;
    public final Object target;

    public ListObserver(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        switch (this.action) {
            case 0:
                // The emitted value must be a non-null List, because it is cast unchecked and
                // isEmpty is called on it below.
                List list = (List) t;
                SearchFragment searchFragment = (SearchFragment) this.target;
                int i = SearchFragment.DEFAULT_INDEX;
                TemplateEffectAdapter resultAdapter = searchFragment.getWaterfallAdapter();
                resultAdapter.setItems(list);
                Objects.requireNonNull((SearchFragment) this.target);
                TemplateEffectCache effectCache = TemplateEffectCache.INSTANCE;
                // The same list object given to the adapter is also stored in the static cache
                // map.
                TemplateEffectCache.templateEffects.put("searchResult", list);
                SearchFragment searchFragment2 = (SearchFragment) this.target;
                // show the empty-state text instead of the list when nothing was found
                if (list.isEmpty()) {
                    View recyclerView = (RecyclerView) searchFragment2.findCachedView(R.id.rv_waterfall);
                    // 8 is View.GONE and 0 is View.VISIBLE, so only one of the list and the
                    // no-data text is visible at a time.
                    recyclerView.setVisibility(8);
                    View noDataView = (TextView) searchFragment2.findCachedView(R.id.tv_no_data);
                    noDataView.setVisibility(0);
                } else {
                    View recyclerView = (RecyclerView) searchFragment2.findCachedView(R.id.rv_waterfall);
                    recyclerView.setVisibility(0);
                    View noDataView = (TextView) searchFragment2.findCachedView(R.id.tv_no_data);
                    noDataView.setVisibility(8);
                }
                return;
            case 1:
                List list2 = (List) t;
                SearchFragment searchFragment3 = (SearchFragment) this.target;
                int i2 = SearchFragment.DEFAULT_INDEX;
                // Unlike code 0, the suggestion branch writes the cache before it updates the
                // adapter, and it changes no view visibility.
                Objects.requireNonNull(searchFragment3);
                TemplateEffectCache effectCache2 = TemplateEffectCache.INSTANCE;
                TemplateEffectCache.templateEffects.put("searchSuggestion", list2);
                ((SearchFragment) this.target).getBottomAdapter().setItems(list2);
                return;
            default:
                throw null;
        }
    }
}

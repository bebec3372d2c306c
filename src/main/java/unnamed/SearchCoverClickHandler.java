/*
 * Opens the template preview activity for a template cover tapped in search. Kind 0 handles search
 * results and kind 1 handles search suggestions. Each case reads the cached template list for its
 * key, has the fragment find the tapped template's position by id, and starts the activity with
 * that key, index and template name, tagged with the click source. The presenter must be a
 * SearchFragment, since both cases cast it.
 */
package unnamed;

import app.music.TemplateEffectCache;
import app.search.ui.SearchFragment;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class SearchCoverClickHandler extends Lambda<Unit> implements Function1<TemplateEffectModel, Unit> {
    public final int kind;
    public final Object presenter;

    public SearchCoverClickHandler(int kind, Object presenter) {
        // The 1 passed to Lambda is its arity and matches the single parameter of invoke.
        super(1);
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Unit invoke(TemplateEffectModel value) {
        switch (kind) {
            case 0: {
                TemplateEffectModel it = value;
                Intrinsics.checkNotNullParameter(it, "it");
                // The trailing 64 is the default-argument mask: the last argument takes its default value
                TemplateShowActivity.Companion.start$default(TemplateShowActivity.Companion, SearchFragment.getHomeActivity((SearchFragment) presenter), "searchResult", ((SearchFragment) presenter).indexOfTemplate(TemplateEffectCache.templateEffects.get("searchResult"), it.getTemplateId()), 1, "SearchCoverClick", it.getName(), false, 64);
                return Unit.INSTANCE;
            }
            case 1: {
                TemplateEffectModel it = value;
                Intrinsics.checkNotNullParameter(it, "it");
                Object suggestions = TemplateEffectCache.templateEffects.get("searchSuggestion");
                // Unlike kind 0, the suggestion list is checked for null before use, so a missing
                // cache entry fails here with a NullPointerException.
                Intrinsics.checkNotNull(suggestions);
                TemplateShowActivity.Companion.start$default(TemplateShowActivity.Companion, SearchFragment.getHomeActivity((SearchFragment) presenter), "searchSuggestion", ((SearchFragment) presenter).indexOfTemplate((List) suggestions, it.getTemplateId()), 1, "SearchCoverClick", it.getName(), false, 64);
                return Unit.INSTANCE;
            }
            default:
                throw null;
        }
    }
}

/*
 * Tests search at two levels. The first test starts the local server, opens the trend search
 * screen from the PREMOMENT tab, taps a trend tag and follows the app into SearchFragment, whose
 * result and recommendation adapters are filled from the server's answer; it then opens one result
 * and runs a search that finds nothing. The second test hands QueryAlbumViewModel a
 * TemplateSearchResult directly and reads its two LiveData values to see which entries map onto
 * config templates.
 */
package app.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.TemplateSearchResult;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import java.util.ArrayList;
import java.util.List;

import app.album.QueryAlbumViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from home: trend tags, keyword search on the server, results + recommendations, open a template. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static Fragment shown(HomeActivity home) {
        // Idles first so a pending fragment transaction has been committed before home_container
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /**
     * Reduces models to template ids so lists compare by value with List.of.
     */
    private static List<String> ids(List<TemplateEffectModel> models) {
        List<String> ids = new ArrayList<>();
        for (TemplateEffectModel model : models) ids.add(model.getTemplateId());
        return ids;
    }

    @Test
    public void searchFindsTemplatesOnTheServerAndOpensOne() throws Exception {
        // startServer returns at once if a server already runs in this JVM, so tests can call it
        // in any order.
        TestSupport.startServer();
        TestSupport.loadConfig();
        HomeActivity home = app.fragments.PremomentFragmentTest.openHome();
        home.getSupportFragmentManager().findFragmentByTag("PREMOMENT").requireView().findViewById(R.id.iv_search).performClick();
        TrendSearchFragment search = (TrendSearchFragment) shown(home);
        ViewGroup trends = search.requireView().findViewById(R.id.flow_layout);
        // The flow layout holds one view per trend tag, five here.
        assertEquals(5, trends.getChildCount());

        search.requireView().findViewById(R.id.tv_search).performClick();
        // An empty search field shows the search_error toast and stays on the trend screen.
        assertEquals(home.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home) instanceof TrendSearchFragment);

        // Tag 1 is Birthday; the wait covers the server round trip and the fragment switch, up to
        // 10 s.
        trends.getChildAt(1).performClick();
        assertTrue(TestSupport.idleUntil(() -> shown(home) instanceof SearchFragment, 10000));
        SearchFragment results = (SearchFragment) shown(home);
        assertEquals("Birthday", ((EditText) results.findViewCached(R.id.view_search)).getText().toString());
        // Results and recommendations are the config templates that the server's answer for
        // Birthday maps to, in that order.
        assertEquals(List.of("T04", "T05", "T06", "T11"), ids(results.getWaterfallAdapter().getItems()));
        assertEquals(List.of("T01", "T02", "T03", "T07"), ids(results.getBottomAdapter().getItems()));

        RecyclerView list = (RecyclerView) results.findViewCached(R.id.rv_waterfall);
        // Waits for row 1 to be laid out; its cover opens the preview of the second result, T05.
        TestSupport.idleUntil(() -> list.getLayoutManager().findViewByPosition(1) != null, 2000);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_effect_cover).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The preview receives searchResult under template_list, and building it from this intent
        // makes T05 current.
        assertEquals("searchResult", next.getStringExtra("template_list"));
        TemplateShowActivity show = Robolectric.buildActivity(TemplateShowActivity.class, next).setup().get();
        assertEquals("T05", show.currentModel.getTemplateId());

        ((EditText) results.findViewCached(R.id.view_search)).setText("Snowstorm");
        // A keyword with no match empties the result list, hides the RecyclerView and shows the
        // no-data text.
        results.findViewCached(R.id.tv_search).performClick();
        assertTrue(TestSupport.idleUntil(() -> results.getWaterfallAdapter().getItems().isEmpty(), 10000));
        assertEquals(View.VISIBLE, results.findViewCached(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Results map template names, recommendations template ids; unknown entries are skipped. */
    @Test
    @SuppressWarnings("unchecked")
    public void searchResultsMatchByNameAndRecommendationsById() throws Exception {
        TestSupport.loadConfig();
        QueryAlbumViewModel viewModel = new QueryAlbumViewModel();
        // Results match names: Forever maps to T03, and Unknown and T05 (an id, not a name) are
        // dropped. Recommendations match ids: T05 is kept, Forever is not an id and T99 is
        // unknown.
        viewModel.handleSearchResult(new TemplateSearchResult(new ArrayList<>(List.of("Forever", "Unknown", "T05")),
                new ArrayList<>(List.of("T05", "Forever", "T99"))));
        // Both LiveData fields are Kotlin lazy delegates, so getValue on the delegate yields the
        // MutableLiveData, whose value is the mapped list.
        assertEquals(List.of("T03"), ids(((MutableLiveData<List<TemplateEffectModel>>) viewModel.searchResultData$delegate.getValue()).getValue()));
        assertEquals(List.of("T05"), ids(((MutableLiveData<List<TemplateEffectModel>>) viewModel.recommendListData$delegate.getValue()).getValue()));
    }
}

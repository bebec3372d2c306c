/*
 * The query is read from the view_search field at click time. The host activity's progress dialog
 * stays up until the request stream ends, and SearchDismissAction closes it whether the request
 * succeeds or fails. The network call runs on the io scheduler and its result is handled on the
 * main thread: the data goes into the fragment's view model, then the app navigates to
 * SEARCH_RESULT. Failures go to SearchErrorConsumer, which only logs.
 */
package app.search.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.data.media.TemplateStore;
import app.analytics.AnalyticsKt;
import app.network.TemplateServiceHolder;
import app.listener.SearchPage;

import com.taltarix.premoment.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import com.taltarix.sliderget.model.ApiResponse;
import com.taltarix.sliderget.model.TemplateSearchResult;
import com.taltarix.sliderget.view.activity.HomeActivity;

import java.util.HashMap;

/**
 * Search button handler for TrendSearchFragment. It logs the click, rejects empty input, then runs the
 * search and opens the result page.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final TrendSearchFragment fragment;

    public SearchClickListener(TrendSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EventLogger logger = EventLogger.INSTANCE;
        HashMap map = new HashMap();
        // A null sink only skips the log; the search still proceeds.
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("SearchButtonClick", map);
        }
        EditText editText = (EditText) fragment.getCachedView(R.id.view_search);
        Intrinsics.checkNotNullExpressionValue(editText, "view_search");
        CharSequence s = editText.getText();
        // Empty text shows the search_error toast, only while the fragment is attached to an
        // activity, and returns before any dialog or request exists.
        if (s == null || s.length() == 0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                String trans = fragment.getResources().getString(R.string.search_error);
                Intrinsics.checkNotNullExpressionValue(trans, "resources.getString(R.string.search_error)");
                TemplateStore.showToast(trans);
            }
            return;
        }

        final Dialog dialog = TrendSearchFragment.requireFather(fragment).createProgressDialog();
        EditText editText2 = (EditText) fragment.getCachedView(R.id.view_search);
        Intrinsics.checkNotNullExpressionValue(editText2, "view_search");
        AnalyticsKt.trackSearchKeywords(logger, editText2.getText()
                .toString());
        EditText editText3 = (EditText) fragment.getCachedView(R.id.view_search);
        Intrinsics.checkNotNullExpressionValue(editText3, "view_search");
        // The field is read again for the query. subscribeOn places the request on io even though
        // it comes after observeOn, and doFinally also runs if the subscription is disposed.
        TemplateServiceHolder.templateApi
                .searchTemplates(editText3.getText()
                        .toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(new SearchDismissAction(dialog))
                .subscribe(new Consumer<ApiResponse<TemplateSearchResult>>() {
                    @Override
                    public void accept(ApiResponse<TemplateSearchResult> it) {
                        Log.d("wttt", "initClick:" + it + " ");
                        fragment.viewModel.handleSearchResult(it.getData());
                        HomeActivity father = TrendSearchFragment.requireFather(fragment);
                        SearchPage searchResult = SearchPage.SEARCH_RESULT;
                        // The keyword passed to navigateTo is read when the response arrives, so
                        // any text edited during the request is what the result page receives.
                        EditText editText = (EditText) fragment.getCachedView(R.id.view_search);
                        Intrinsics.checkNotNullExpressionValue(editText, "view_search");
                        father.navigateTo(searchResult, editText.getText()
                                .toString());
                    }
                }, SearchErrorConsumer.INSTANCE);
    }
}

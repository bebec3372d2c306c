/*
 * Search button handler for SearchFragment: it rejects an empty view_search field with a toast.
 * Otherwise it shows the host activity's progress dialog, records the keywords, and runs the
 * template search on the io scheduler. The response is handed to the fragment's view model on the
 * main thread, with no navigation. SimpleSearchDismissAction closes the dialog on success or
 * failure, and errors are dropped silently.
 */
package app.search.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.prefs.event.EventLogger;
import app.data.media.TemplateStore;
import app.analytics.AnalyticsKt;
import app.network.TemplateServiceHolder;

import com.taltarix.premoment.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import com.taltarix.sliderget.model.ApiResponse;
import com.taltarix.sliderget.model.TemplateSearchResult;

public final class SimpleSearchClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public SimpleSearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EditText editText = (EditText) fragment.findViewCached(R.id.view_search);
        Intrinsics.checkNotNullExpressionValue(editText, "view_search");
        CharSequence s = editText.getText();
        // Empty input returns before the dialog is created, so nothing needs dismissing; the toast
        // is skipped when the fragment has no activity.
        if (s == null || s.length() == 0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                String trans = fragment.getResources().getString(R.string.search_error);
                Intrinsics.checkNotNullExpressionValue(trans, "resources.getString(R.string.search_error)");
                TemplateStore.showToast(trans);
            }
            return;
        }

        // The dialog must exist before the request so that doFinally can close it;
        // trackSearchKeywords and the request each read the current field text.
        final Dialog dialog = SearchFragment.getHomeActivity(fragment).createProgressDialog();
        EventLogger logger = EventLogger.INSTANCE;
        EditText editText2 = (EditText) fragment.findViewCached(R.id.view_search);
        Intrinsics.checkNotNullExpressionValue(editText2, "view_search");
        AnalyticsKt.trackSearchKeywords(logger, editText2.getText()
                .toString());
        EditText editText3 = (EditText) fragment.findViewCached(R.id.view_search);
        Intrinsics.checkNotNullExpressionValue(editText3, "view_search");
        TemplateServiceHolder.templateApi
                .searchTemplates(editText3.getText()
                        .toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(new SimpleSearchDismissAction(dialog))
                .subscribe(new Consumer<ApiResponse<TemplateSearchResult>>() {
                    @Override
                    public void accept(ApiResponse<TemplateSearchResult> it) {
                        // Only the data is passed on; the response wrapper's other fields are not
                        // read here.
                        fragment.viewModel.handleSearchResult(it.getData());
                    }
                }, SimpleSearchErrorConsumer.INSTANCE);
    }
}

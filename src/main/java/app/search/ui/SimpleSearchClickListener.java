package app.search.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.prefs.event.EventLogger;
import app.kit.android.base.ui.util.ToastHelper;
import app.analytics.AnalyticsKt;
import app.network.TemplateServiceHolder;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.ApiResponse;
import com.taltarix.sliderget.model.TemplateSearchResult;

/**
 * Search handler for SearchFragment. Unlike SearchClickListener, it logs no click event and only
 * hands results to the view model, without navigating.
 */
public final class SimpleSearchClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public SimpleSearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EditText editText = (EditText) fragment.findViewCached(R.id.view_search);
        a0.y.c.j.d(editText, "view_search");
        CharSequence s = editText.getText();
        // Empty input sends no request. With no activity attached, not even the toast appears.
        if (s == null || s.length() == 0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                String trans = fragment.getResources().getString(R.string.search_error);
                a0.y.c.j.d(trans, "resources.getString(R.string.search_error)");
                ToastHelper.showToast(activity, trans);
            }
            return;
        }

        // The dialog is created before the request starts, and SimpleSearchDismissAction is given
        // it to close.
        final Dialog dialog = SearchFragment.getHomeActivity(fragment).createProgressDialog();
        EventLogger logger = EventLogger.INSTANCE;
        EditText editText2 = (EditText) fragment.findViewCached(R.id.view_search);
        a0.y.c.j.d(editText2, "view_search");
        AnalyticsKt.trackSearchKeywords(logger, editText2.getText()
                .toString());
        EditText editText3 = (EditText) fragment.findViewCached(R.id.view_search);
        a0.y.c.j.d(editText3, "view_search");
        // Errors go to SimpleSearchErrorConsumer, which drops them silently.
        TemplateServiceHolder.templateApi
                .searchTemplates(editText3.getText()
                        .toString())
                .m(l0.a.q.a.a.a())
                .q(l0.a.v.a.b)
                .f(new SimpleSearchDismissAction(dialog))
                .o(new l0.a.t.b() {
                    @Override
                    public void accept(Object o) {
                        ApiResponse<TemplateSearchResult> it = (ApiResponse) o;
                        fragment.viewModel.handleSearchResult(it.getData());
                    }
                }, SimpleSearchErrorConsumer.INSTANCE, l0.a.u.b.a.c, l0.a.u.b.a.d_4);
    }
}

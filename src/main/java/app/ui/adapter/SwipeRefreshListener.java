/*
 * Reacts to a pull-to-refresh gesture on the videos page. It fires the pager's onRefresh callback,
 * if one is set, and then stops the refresh indicator of the page view it was built with.
 */
package app.ui.adapter;

import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.taltarix.premoment.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SwipeRefreshListener implements OnRefreshListener {
    public final MyStoryPagerAdapter adapter;
    public final View view;

    public SwipeRefreshListener(View view, MyStoryPagerAdapter myStoryPagerAdapter, Ref.ObjectRef objectRef) {
        this.view = view;
        this.adapter = myStoryPagerAdapter;
    }

    @Override
    public final void onRefresh() {
        Function0 function0 = this.adapter.onRefresh;
        if (function0 != null) {
            function0.invoke();
        }
        SwipeToLoadLayout stll_layout = (SwipeToLoadLayout) this.view.findViewById(R.id.stll_layout);
        Intrinsics.checkNotNullExpressionValue(stll_layout, "stll_layout");
        // The indicator is cleared as soon as the callback returns, so work the callback starts in
        // the background runs with no spinner showing.
        stll_layout.setRefreshing(false);
    }
}

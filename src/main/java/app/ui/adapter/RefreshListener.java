/*
 * On pull-to-refresh of a BannerPagerAdapter page, logs a refresh event and passes that page's
 * category name to onCategoryChange.
 */
package app.ui.adapter;

import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RefreshListener implements OnRefreshListener {
    @Override
    public final void onRefresh() {
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            // The event carries no parameters, and it is skipped when no sink is set.
            sink.track("MainInterRefresh", new HashMap<>());
        }
        Function1<? super String, Unit> a = this.adapter.onCategoryChange;
        if (a != null) {
            // The category is looked up at refresh time, so it reflects categories as they are
            // then, not as they were when the page was built.
            Unit unit = (Unit) a.invoke(this.adapter.categories.get(this.position).getFirst());
        }
    }

    public final int position;
    public final BannerPagerAdapter adapter;
    public final View view;

    public RefreshListener(int position, BannerPagerAdapter adapter, View view, int pagePosition) {
        this.position = position;
        this.adapter = adapter;
        this.view = view;
    }
}

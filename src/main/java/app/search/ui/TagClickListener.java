/*
 * Trend tag tap handler: it copies the hint at the tapped position into the search field and logs
 * a TrendsClick event with that keyword. It then clicks tv_search programmatically, so that view's
 * click listener runs with the new text.
 */
package app.search.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.premoment.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;

public final class TagClickListener implements TagFlowLayout.OnTagClickListener {

    public final TrendSearchFragment fragment;

    public TagClickListener(TrendSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * position must index trendsHints. The field is set before performClick so the triggered
     * search reads the tapped keyword, and returning true reports the tap as handled.
     */
    @Override
    public final boolean onTagClick(View view, int position, FlowLayout parent) {
        ((EditText) fragment.getCachedView(R.id.view_search)).setText(fragment.trendsHints.get(
                position));
        EventLogger logger = EventLogger.INSTANCE;
        String keyword = fragment.trendsHints.get(position);
        HashMap map = new HashMap();
        map.put("TrendsKeywordName", keyword);
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("TrendsClick", map);
        }
        ((TextView) fragment.getCachedView(R.id.tv_search)).performClick();
        return true;
    }
}

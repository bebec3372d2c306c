// Stand-in for com.aspsine:swipetoloadlayout's SwipeToLoadLayout (not served): a small pull-to-refresh layout.
// Pulling its swipe_target child down past a threshold while the child is at its top starts a refresh
// (the listener's onRefresh); setRefreshing(false) slides the child back.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.taltarix.premoment.R;

public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;
    private final float threshold;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The trigger distance is a fixed 64 dp, whereas the library takes it from the refresh
        // header's height.
        threshold = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, whereas the library uses the flag for its debug logging.
     */
    public void setDebug(boolean debug) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        View target = target();
        if (target != null) target.animate().translationY(refreshing ? threshold : 0f).setDuration(200).start();
        if (refreshing && listener != null) listener.onRefresh();
    }

    private View target() {
        View target = findViewById(R.id.swipe_target);
        return target != null ? target : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        // Only downward pulls are caught, since this stub has none of the library's upward
        // load-more swipe.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && target != null
                && ev.getY() - downY > touchSlop && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (target == null || refreshing) return false;
        float pulled = Math.max(0f, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                target.setTranslationY(Math.min(pulled, threshold * 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= threshold) setRefreshing(true);
                else target.animate().translationY(0f).setDuration(200).start();
                return true;
            default:
                return true;
        }
    }
}

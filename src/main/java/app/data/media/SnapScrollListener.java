/*
 * Forwards each scroll's dy to the callback. When the list comes to rest, it asks the SnapHelper
 * which item it snapped to. The callback gets onSelected for a new position, onReset when nothing
 * is snapped, and nothing when the position is unchanged.
 */
package app.data.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Reports the position the snap helper settles on whenever it changes once scrolling stops.
 */
public final class SnapScrollListener extends RecyclerView.OnScrollListener {
    public final SnapHelper snapHelper;
    public final TemplateScrollCallback callback;
    /**
     * Starts at NO_POSITION, so the first rest on an item is reported, but a first rest with
     * nothing snapped is not.
     */
    public int position = RecyclerView.NO_POSITION;

    public SnapScrollListener(SnapHelper snapHelper, TemplateScrollCallback callback) {
        this.snapHelper = snapHelper;
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only dy is forwarded; dx is dropped.
        callback.onScrolled(dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = layoutManager != null ? snapHelper.findSnapView(layoutManager) : null;
        int snapPosition = snapView != null ? layoutManager.getPosition(snapView) : RecyclerView.NO_POSITION;
        // Settling on the same item again, e.g. a fling that ends back on item 3, gives no
        // callback.
        if (snapPosition == position) {
            return;
        }
        position = snapPosition;
        if (snapPosition == RecyclerView.NO_POSITION) {
            callback.onReset();
        } else {
            callback.onSelected(snapPosition);
        }
    }
}

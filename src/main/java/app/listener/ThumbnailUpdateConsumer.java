package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.AdjustActivity;

/**
 * The constructor keeps only the activity. z, i and i2 are not stored.
 */
public final class ThumbnailUpdateConsumer<T> implements l0.a.t.b {
    public final /* synthetic */ AdjustActivity this$0;

    public ThumbnailUpdateConsumer(AdjustActivity adjustActivity, boolean z, int i, int i2) {
        this.this$0 = adjustActivity;
    }

    @Override // l0.a.t.b
    public void accept(Object obj) {
        // Each received index refreshes the rv_thumbs row with the same index. Without an adapter,
        // this does nothing.
        Integer it = (Integer) obj;
        RecyclerView.Adapter adapter = ((RecyclerView) this.this$0.findViewCached(R.id.rv_thumbs)).getAdapter();
        if (adapter != null) {
            a0.y.c.j.d(it, "it");
            adapter.notifyItemChanged(it.intValue());
        }
    }
}

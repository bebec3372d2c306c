/*
 * Receives each frame index from the thumbnail stream and asks the rv_thumbs adapter to rebind
 * that row, so the strip updates one thumbnail at a time.
 */
package app.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.AdjustActivity;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailUpdateConsumer implements Consumer<Integer> {
    public final /* synthetic */ AdjustActivity this$0;

    public ThumbnailUpdateConsumer(AdjustActivity adjustActivity, boolean z, int i, int i2) {
        this.this$0 = adjustActivity;
    }

    @Override
    public void accept(Integer it) {
        RecyclerView.Adapter adapter = ((RecyclerView) this.this$0.findViewCached(R.id.rv_thumbs)).getAdapter();
        if (adapter != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            // The frame index is used as the adapter position, so row i must show frame i; with no
            // adapter set, the update is dropped.
            adapter.notifyItemChanged(it.intValue());
        }
    }
}

/*
 * Handles a tap on one ActingAdapter row using its bind-time position. Tapping the already
 * selected item reports it through onItemSelected. Tapping another reports it through
 * onItemPreview and then moves the selection there.
 */
package app.ui.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements android.view.View.OnClickListener {

    public ItemClickListener(ActingAdapter.ActingViewHolder holder, String item, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View clickedView) {
        if (this.holder.adapter.selectedPosition == this.position) {
            Function1<? super Integer, Unit> callback = this.holder.adapter.onItemSelected;
            if (callback != null) {
                Unit result = (Unit)callback.invoke(this.position);
            }
        } else {
            Function1<? super Integer, Unit> callback = this.holder.adapter.onItemPreview;
            if (callback != null) {
                Unit result = (Unit)callback.invoke(this.position);
            }

            this.holder.adapter.selectedPosition = this.position;
            // A full rebind redraws the old and new selection markers. A second tap on the same
            // item then reaches onItemSelected.
            this.holder.adapter.notifyDataSetChanged();
        }

    }

    public final ActingAdapter.ActingViewHolder holder;
    public final int position;
}

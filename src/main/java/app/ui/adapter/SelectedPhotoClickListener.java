package app.ui.adapter;

import android.view.View;

import com.taltarix.sliderget.model.PhotoModel;

/**
 * The position is fixed at bind time. The callback runs before the row is rebound, and the rebind
 * happens even with no callback.
 */
public final class SelectedPhotoClickListener implements View.OnClickListener {

    public final SelectedPhotoAdapter.SelectedPhotoViewHolder holder;

    public final int position;

    public final PhotoModel photo;

    public SelectedPhotoClickListener(SelectedPhotoAdapter.SelectedPhotoViewHolder holder, int position, PhotoModel photo) {
        this.holder = holder;
        this.position = position;
        this.photo = photo;
    }

    @Override
    public final void onClick(View view) {
        a0.y.b.p<? super PhotoModel, ? super Integer, a0.s> callback = holder.adapter.onItemClick;
        if (callback != null) {
            callback.invoke(photo, position);
        }
        holder.adapter.notifyItemChanged(position);
    }
}

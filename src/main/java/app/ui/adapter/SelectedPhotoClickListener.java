/*
 * Click handler for a filled slot's icon in SelectedPhotoAdapter. It passes the captured photo and
 * bind-time position to onItemClick if one is set. It then always asks the adapter to rebind that
 * position, so changes the callback made to the lists are drawn.
 */
package app.ui.adapter;

import android.view.View;

import com.taltarix.sliderget.model.PhotoModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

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
        Function2<? super PhotoModel, ? super Integer, Unit> callback = holder.adapter.onItemClick;
        if (callback != null) {
            callback.invoke(photo, position);
        }
        holder.adapter.notifyItemChanged(position);
    }
}

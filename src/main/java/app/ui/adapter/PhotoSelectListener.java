/*
 * Click handler for a photo cell in PhotoAdapter2. When selectionFilter is set and returns true
 * for the photo captured at bind time, the photo is appended to selectedPhotos. The cell's check
 * mark and mask are then shown directly on the view, without notifying the adapter. A false or
 * absent filter leaves everything unchanged.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.PhotoModel;

import kotlin.jvm.functions.Function1;

public final class PhotoSelectListener implements View.OnClickListener {
    public final View itemView;
    public final PhotoAdapter2.PhotoViewHolder holder;
    public final PhotoModel photo;

    public PhotoSelectListener(View view, PhotoAdapter2.PhotoViewHolder holder, PhotoModel model) {
        this.itemView = view;
        this.holder = holder;
        this.photo = model;
    }

    @Override
    public final void onClick(View view) {
        Function1<? super PhotoModel, Boolean> filter = holder.adapter.selectionFilter;
        if (filter != null) {
            if (filter.invoke(photo)) {
                holder.adapter.selectedPhotos.add(photo);
                ImageView iv_selected_state = itemView.findViewById(R.id.iv_selected_state);
                iv_selected_state.setVisibility(View.VISIBLE);
                ImageView iv_selected_state2 = itemView.findViewById(R.id.iv_selected_state);
                View view_mask = itemView.findViewById(R.id.view_mask);
                // The mask copies the check mark's now-VISIBLE state, matching how bind draws a
                // selected cell.
                view_mask.setVisibility(iv_selected_state2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        }
    }
}

/*
 * Lists videos from photos as rows with a cover, a duration and a selection mask. At most one row
 * is marked selected, through selectedPosition, and each bind shows the mask, play animation and
 * selected overlay only on that row. Clicks are handled by MaskClickListener, which updates
 * selectedPosition and calls onItemClick.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.media.DialogUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
            PhotoModel item = photos.get(position);

            View itemView = holder.itemView;
            View view_mask = itemView.findViewById(R.id.view_mask);
            // The three overlays share one test, so they are always shown or hidden together.
            view_mask.setVisibility(position == holder.adapter.selectedPosition ? View.VISIBLE : View.GONE);
            LottieAnimationView animationView = (LottieAnimationView) itemView.findViewById(R.id.iv_play);
            animationView.setVisibility(position == holder.adapter.selectedPosition ? View.VISIBLE : View.GONE);
            View view_selected = itemView.findViewById(R.id.view_selected_mask);
            view_selected.setVisibility(position == holder.adapter.selectedPosition ? View.VISIBLE : View.GONE);
            Glide.with(itemView).load(item.getUri()).placeholder(R.drawable.place_holder_main)
                    .into((ImageView) itemView.findViewById(R.id.iv_video_cover));
            TextView tv_video_duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            // The duration shown is whatever item.getDuration() holds, formatted as m:ss.
            tv_video_duration.setText(DialogUtils.formatDuration(item.getDuration()));

            // The listener captures this bind's position and model, so it is rebuilt on every bind
            // to stay in step with the recycled row.
            itemView.setOnClickListener(new MaskClickListener(itemView, 500L, itemView, holder, position, item));
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        PhotoViewHolder h = new PhotoViewHolder(inflate);
        return h;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        // the adapter that created this holder
        final PhotoAdapter adapter = PhotoAdapter.this;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public List<PhotoModel> photos = new ArrayList<>();

    /**
     * -1 means no row is selected. No position matches it, so every overlay is hidden.
     */
    public int selectedPosition = -1;

    /**
     * Called with (model, previous selection) when a row is selected and with (null, row) when it
     * is deselected.
     */
    public Function2<? super PhotoModel, ? super Integer, Unit> onItemClick;

}

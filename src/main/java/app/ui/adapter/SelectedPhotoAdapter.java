/*
 * Shows a strip of selected-media slots, where a PhotoModel with id 0 is an empty slot. Each bind
 * shows the slot's duration if one exists at that index and highlights the first empty slot.
 * Filled slots get a 56x56 thumbnail, with the first frame for videos. Their iv_unselected icon is
 * wired to SelectedPhotoClickListener, which forwards the photo and its position to onItemClick.
 */
package app.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import app.data.media.MimeTypes;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<PhotoModel> photos = new ArrayList<>();
    /**
     * Seconds per slot, matched to photos by index and shown with one decimal and an s suffix
     * (2.5f shows as 2.5s).
     */
    public List<Float> durations = new ArrayList<>();

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Receives the slot's photo and bind-time position when its iv_unselected icon is tapped.
     */
    public Function2<? super PhotoModel, ? super Integer, Unit> onItemClick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedPhotoViewHolder selectedPhotoViewHolder = (SelectedPhotoViewHolder) holder;
        PhotoModel photoModel = photos.get(position);

        View itemView = selectedPhotoViewHolder.itemView;
        // The guard lets durations be shorter than photos: with 3 photos and 2 durations, the
        // third slot keeps whatever text its view already had.
        if (selectedPhotoViewHolder.getAdapterPosition() < durations.size()) {
            TextView tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_duration.setText(String.format("%.1fs", durations.get(selectedPhotoViewHolder.getAdapterPosition())));
        }

        // The first empty slot (id 0) is highlighted as the next one to fill
        int index = 0;
        // After the loop, index is the first id-0 slot, or photos.size() when none is empty, which
        // matches no position and so highlights nothing. For example, ids [5, 0, 0] give index 1.
        for (Object o : photos) {
            int index2 = index;
            boolean isEmpty = ((PhotoModel) o).getId() == 0L;
            if (isEmpty) {
                index = index2;
                break;
            }

            index = index2 + 1;
        }

        if (index == position) {
            View view_selected_mask = itemView.findViewById(R.id.view_selected_mask);
            view_selected_mask.setVisibility(View.VISIBLE);
        } else {
            View view_selected_mask = itemView.findViewById(R.id.view_selected_mask);
            view_selected_mask.setVisibility(View.GONE);
        }

        // Empty slots hide the mask and icon and show a placeholder drawable; INVISIBLE keeps the
        // icon's space.
        if (photoModel.getId() == 0L) {
            View view_mask = itemView.findViewById(R.id.view_mask);
            view_mask.setVisibility(View.GONE);
            ImageView iv_unselected = itemView.findViewById(R.id.iv_unselected);
            iv_unselected.setVisibility(View.INVISIBLE);
            Glide.with(itemView.getContext())
                    .load(ContextCompat.getDrawable(itemView.getContext(), R.drawable.empty_place_holder))
                    .override(56, 56)
                    .into((ImageView) itemView.findViewById(R.id.iv_photo_selected));
        } else {
            View view_mask = itemView.findViewById(R.id.view_mask);
            view_mask.setVisibility(View.VISIBLE);
            ImageView iv_unselected = itemView.findViewById(R.id.iv_unselected);
            iv_unselected.setVisibility(View.VISIBLE);

            // Frame 0 decodes a video's first frame; a type other than video, image or GIF loads
            // no thumbnail.
            if (MimeTypes.isVideo(photoModel.getMimeType())) {
                Glide.with(itemView.getContext())
                        .applyDefaultRequestOptions(new RequestOptions().frame(0L))
                        .load(Uri.parse(photoModel.getUri()))
                        .override(56, 56)
                        .centerCrop()
                        .into((ImageView) itemView.findViewById(R.id.iv_photo_selected));
            } else if (MimeTypes.isImage(photoModel.getMimeType()) || MimeTypes.isGif(photoModel.getMimeType())) {
                // An empty path falls back to the content URI; otherwise the file path is loaded.
                if (photoModel.getPath().length() == 0) {
                    Glide.with(itemView.getContext()).load(Uri.parse(photoModel.getUri())).centerCrop()
                            .override(56, 56).into((ImageView) itemView.findViewById(R.id.iv_photo_selected));
                } else {
                    Glide.with(itemView.getContext())
                            .load(photoModel.getPath())
                            .centerCrop()
                            .override(56, 56)
                            .into((ImageView) itemView.findViewById(R.id.iv_photo_selected));
                }
            }

            // Only filled slots get a listener, and the position it carries is the one at bind
            // time.
            itemView.findViewById(R.id.iv_unselected).setOnClickListener(new SelectedPhotoClickListener(selectedPhotoViewHolder, position, photoModel));
        }
    }

    public final class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, read by the click listener
        public final SelectedPhotoAdapter adapter = SelectedPhotoAdapter.this;

        public SelectedPhotoViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every slot uses the same layout, so viewType is not read.
        return new SelectedPhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_selected, parent, false));
    }
}

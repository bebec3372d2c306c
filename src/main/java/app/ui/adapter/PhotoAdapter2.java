/*
 * Shows a grid of photos and videos, optionally preceded by a camera tile, and lets the user mark
 * items as selected. When hideCamera is false, position 0 is the camera tile (view type 0) and
 * each photo sits one position later, so position p binds photos[p-1]. When it is true, positions
 * map straight to photos. Thumbnails load through Glide, and selection lives in selectedPhotos:
 * bind reads it to draw the check mark and mask, and PhotoSelectListener appends to it when
 * selectionFilter accepts a tapped photo.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import app.data.media.MimeTypes;
import app.data.media.TemplateStore;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class PhotoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Run when the camera tile is tapped; while null, taps on the tile do nothing.
     */
    public Function0<Unit> onCameraClick;
    /**
     * Item count, view type and the photo index offset in onBindViewHolder all read this, so the
     * list needs a full notify after it changes.
     */
    public boolean hideCamera;
    public List<PhotoModel> photos = new ArrayList<>();
    /**
     * Photos currently marked; bind matches them against items by id, not by reference.
     */
    public List<PhotoModel> selectedPhotos = new ArrayList<>();

    /**
     * Refills the existing list in place instead of replacing it, then redraws everything; adding
     * to or removing from the caller's list afterwards is not seen here.
     */
    public final void setPhotos(List<PhotoModel> list) {
        photos.clear();
        photos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Decides whether a tapped photo may join selectedPhotos; while null, taps on photos select
     * nothing.
     */
    public Function1<? super PhotoModel, Boolean> selectionFilter;

    @Override
    public int getItemCount() {
        // One extra slot for the camera tile: 5 photos give 6 items, or 5 when hideCamera is true.
        return hideCamera ? photos.size() : photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (camera) occurs only at position 0 with the camera shown; every other position is
        // type 1, a photo.
        return (position != 0 || hideCamera) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (hideCamera) {
            ((PhotoViewHolder) holder).bind(photos.get(position));
        } else if (position == 0) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            // The listener reaches the callback through the holder at click time, so a later
            // change to onCameraClick still takes effect.
            cameraViewHolder.itemView.setOnClickListener(new CameraClickListener(cameraViewHolder));
        } else {
            ((PhotoViewHolder) holder).bind(photos.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type chooses the layout: item_camera for 0, item_photo otherwise.
        return viewType == 0 ? new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false)) :
                new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
    }

    public final class CameraViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, read by the click listener
        public final PhotoAdapter2 adapter = PhotoAdapter2.this;

        public CameraViewHolder(View view) {
            super(view);
        }
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, read by the click listener
        public final PhotoAdapter2 adapter = PhotoAdapter2.this;

        public PhotoViewHolder(View view) {
            super(view);
        }

        /**
         * Loads the thumbnail by media type and sets the duration badge. It then marks the cell
         * selected if an item with the same id is in selectedPhotos, and installs the selection
         * listener. An item that is neither video, image nor GIF gets no new thumbnail or badge
         * change, so it keeps what the recycled view last showed.
         */
        public final void bind(PhotoModel item) {
            View itemView = this.itemView;
            if (MimeTypes.isVideo(item.getMimeType())) {
                // Frame 0 makes Glide decode the video's first frame as the thumbnail; override
                // with one argument uses the current cell width for both sides.
                RequestBuilder<Drawable> videoRequest = Glide.with(itemView.getContext())
                        .applyDefaultRequestOptions(new RequestOptions().frame(0L))
                        .load(Uri.parse(item.getUri()))
                        .centerCrop()
                        .placeholder(R.drawable.place_holder_main);
                videoRequest.override(itemView.getWidth())
                        .into((ImageView) itemView.findViewById(R.id.iv_photo));
                TextView tv_video_duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
                tv_video_duration.setVisibility(View.VISIBLE);
                // Durations under 1000 are raised to 1000 on the model itself, so the change
                // outlives this bind.
                if (item.getDuration() < 1000) {
                    item.setDuration(1000L);
                }

                TextView tv_video_duration2 = (TextView) itemView.findViewById(R.id.tv_video_duration);
                tv_video_duration2.setText(TemplateStore.INSTANCE.formatDuration(item.getDuration()));
            } else if (MimeTypes.isImage(item.getMimeType()) || MimeTypes.isGif(item.getMimeType())) {
                // Items without a file path load from their content URI; otherwise the path is
                // loaded directly.
                if (item.getPath() == null || item.getPath().length() == 0) {
                    RequestBuilder<Drawable> uriRequest = Glide.with(itemView.getContext())
                            .load(Uri.parse(item.getUri()))
                            .centerCrop()
                            .placeholder(R.drawable.place_holder_main);
                    uriRequest.override(itemView.getWidth())
                            .into((ImageView) itemView.findViewById(R.id.iv_photo));
                } else {
                    RequestBuilder<Drawable> pathRequest = Glide.with(itemView.getContext()).load(item.getPath());
                    pathRequest.override(itemView.getWidth())
                            .centerCrop()
                            .placeholder(R.drawable.place_holder_main)
                            .into((ImageView) itemView.findViewById(R.id.iv_photo));
                }
                TextView tv_video_duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
                // INVISIBLE, not GONE, keeps the badge's space in the layout.
                tv_video_duration.setVisibility(View.INVISIBLE);
            }

            boolean isSelected = false;
            int payload = 0;
            // Linear scan by id that stops at the first match; payload only counts iterations and
            // does not affect the result.
            for (PhotoModel photo : selectedPhotos) {
                int index = payload++;
                // Index overflow guard
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                if (photo.getId() == item.getId()) {
                    isSelected = true;
                    break;
                }
            }

            ImageView iv_selected_state = itemView.findViewById(R.id.iv_selected_state);
            iv_selected_state.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            ImageView iv_selected_state2 = itemView.findViewById(R.id.iv_selected_state);
            View view_mask = itemView.findViewById(R.id.view_mask);
            // The mask follows the check mark's visibility, so both show or hide together.
            view_mask.setVisibility(iv_selected_state2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            // A new listener on each bind captures this item, so a recycled view always acts on
            // its current photo.
            itemView.setOnClickListener(new PhotoSelectListener(itemView, this, item));
        }
    }
}

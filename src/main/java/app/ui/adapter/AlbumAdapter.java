/*
 * Each row shows an album's cover, name and photo count. The cover comes from the first entry of
 * the photo list. An empty list gets a placeholder drawable, a video gets its frame at time 0, and
 * an image or GIF is loaded directly. Each bind attaches an AlbumClickListener carrying that
 * album, and a tap hands the album to onAlbumClick.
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
import com.taltarix.sliderget.model.AlbumModel;
import com.taltarix.sliderget.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import app.data.media.MimeTypes;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is an inner class, so the click listener can reach onAlbumClick through the holder.
     */
    public final class AlbumViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the album click listener.
        final AlbumAdapter adapter = AlbumAdapter.this;

        public AlbumViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "LayoutInflater.from(pare\u2026tem_album, parent, false)");
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        AlbumModel album = this.albums.get(position);
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(album, "item");
        View itemView = holder.itemView;
        if (album.getPhotoList().isEmpty()) {
            Glide.with(itemView).load(R.drawable.place_holder_main).into((ImageView)itemView.findViewById(R.id.iv_album_cover));
        } else if (MimeTypes.isVideo(((PhotoModel)album.getPhotoList().get(0)).getMimeType())) {
            // RequestOptions.frame takes microseconds, so 0L asks Glide's video decoder for the
            // very first frame.
            RequestBuilder<Drawable> request = Glide.with(itemView.getContext()).applyDefaultRequestOptions(new RequestOptions().frame(0L)).load(Uri.parse(((PhotoModel)album.getPhotoList().get(0)).getUri()));
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // The one-argument override uses the width for both dimensions, giving a square target
            // of the row's current width.
            RequestBuilder<Drawable> sizedRequest = request.override(itemView.getWidth());
            sizedRequest.centerCrop().into((ImageView)itemView.findViewById(R.id.iv_album_cover));
        } else if (MimeTypes.isImage(((PhotoModel)album.getPhotoList().get(0)).getMimeType()) || MimeTypes.isGif(((PhotoModel)album.getPhotoList().get(0)).getMimeType())) {
            RequestBuilder<Drawable> request = Glide.with(itemView.getContext()).load(Uri.parse(((PhotoModel)album.getPhotoList().get(0)).getUri()));
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            RequestBuilder<Drawable> sizedRequest = request.override(itemView.getWidth());
            sizedRequest.centerCrop().into((ImageView)itemView.findViewById(R.id.iv_album_cover));
        }

        TextView nameView = (TextView)itemView.findViewById(R.id.tv_album_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "tv_album_name");
        nameView.setText((CharSequence)album.getAlbumName());
        TextView countView = (TextView)itemView.findViewById(R.id.tv_album_count);
        Intrinsics.checkNotNullExpressionValue(countView, "tv_album_count");
        // The count text comes from getPhotosCount, not from the size of the photo list.
        countView.setText((CharSequence)String.valueOf(album.getPhotosCount()));
        itemView.setOnClickListener(new AlbumClickListener((AlbumViewHolder)holder, album));
        Unit unit = Unit.INSTANCE;
        System.out.println(unit);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    /**
     * Positions index straight into this list, and getItemCount follows its size.
     */
    public List<AlbumModel> albums = (List)(new ArrayList());
    /**
     * This is read when the row is clicked. Clicks do nothing while it is null.
     */
    public Function1<? super AlbumModel, Unit> onAlbumClick;
}

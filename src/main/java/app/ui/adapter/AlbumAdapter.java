package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.AlbumModel;
import com.taltarix.sliderget.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import app.data.MimeTypes;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One row per album, with its cover taken from the album's first photo.
 */
public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
        // position indexes albums, so the list must not change without notifying the adapter.
        AlbumModel album = this.albums.get(position);
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(album, "item");
        View itemView = holder.itemView;
        // An empty album shows the placeholder drawable as its cover.
        if (album.getPhotoList().isEmpty()) {
            b0.f.a.c.g(itemView).q(R.drawable.place_holder_main).I((ImageView)itemView.findViewById(R.id.iv_album_cover));
        } else if (MimeTypes.isVideo(((PhotoModel)album.getPhotoList().get(0)).getMimeType())) {
            b0.f.a.i<Drawable> request = b0.f.a.c.f(itemView.getContext()).u(new b0.f.a.r.e().k(0L)).p(Uri.parse(((PhotoModel)album.getPhotoList().get(0)).getUri()));
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // Width is read at bind time, so a row bound before layout passes 0.
            b0.f.a.i sizedRequest = ((b0.f.a.i)request.v(itemView.getWidth()));
            ((b0.f.a.i)sizedRequest.c()).I((ImageView)itemView.findViewById(R.id.iv_album_cover));
        } else if (MimeTypes.isImage(((PhotoModel)album.getPhotoList().get(0)).getMimeType()) || MimeTypes.isGif(((PhotoModel)album.getPhotoList().get(0)).getMimeType())) {
            b0.f.a.i<Drawable> request = b0.f.a.c.f(itemView.getContext()).p(Uri.parse(((PhotoModel)album.getPhotoList().get(0)).getUri()));
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            b0.f.a.i sizedRequest = ((b0.f.a.i)request.v(itemView.getWidth()));
            ((b0.f.a.i)sizedRequest.c()).I((ImageView)itemView.findViewById(R.id.iv_album_cover));
        }

        TextView nameView = (TextView)itemView.findViewById(R.id.tv_album_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "tv_album_name");
        nameView.setText((CharSequence)album.getAlbumName());
        TextView countView = (TextView)itemView.findViewById(R.id.tv_album_count);
        Intrinsics.checkNotNullExpressionValue(countView, "tv_album_count");
        // The count text comes from getPhotosCount, not from the size of the photo list.
        countView.setText((CharSequence)String.valueOf(album.getPhotosCount()));
        // The listener is rebuilt on every bind so it holds this row's album.
        itemView.setOnClickListener(new AlbumClickListener((AlbumViewHolder)holder, album));
        Unit unit = Unit.INSTANCE;
        System.out.println(unit);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    /**
     * Starts empty, so the list shows nothing until albums is replaced.
     */
    public List<AlbumModel> albums = (List)(new ArrayList());
    public Function1<? super AlbumModel, Unit> onAlbumClick;
}

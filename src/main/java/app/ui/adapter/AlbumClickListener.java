/*
 * A click handler for one album row. It passes its album to the owning adapter's onAlbumClick,
 * reading the callback at click time so a later assignment still applies. Nothing happens while
 * the callback is null.
 */
package app.ui.adapter;

import android.view.View;

import com.taltarix.sliderget.model.AlbumModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AlbumClickListener implements android.view.View.OnClickListener {

    public AlbumClickListener(AlbumAdapter.AlbumViewHolder holder, AlbumModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View clickedView) {
        Function1<? super AlbumModel, Unit> callback = this.holder.adapter.onAlbumClick;
        if (callback != null) {
            Unit result = (Unit)callback.invoke(this.model);
        }

    }

    public final AlbumAdapter.AlbumViewHolder holder;
    public final AlbumModel model;
}

/*
 * Lists music groups from a list given at construction, each row showing a rounded cover and the
 * group name. Taps go through a MusicClickListener built on each bind, which reaches onGroupClick
 * through the holder's adapter reference.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.media.DialogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.MusicGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MusicGroupAdapter extends RecyclerView.Adapter<MusicGroupAdapter.MusicViewHolder> {

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        MusicGroup item = groups.get(position);
        View itemView = holder.itemView;
        // Corners are rounded by 8 dp converted to pixels, and the placeholder shows while the
        // cover loads.
        Glide.with(itemView).load(item.getCoverUrl()).placeholder(R.drawable.place_holder_main)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DialogUtils.dpToPx(8))))
                .into((ImageView) itemView.findViewById(R.id.iv_cover));
        TextView tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
        tv_class_name.setText(item.getName());
        // A new listener on each bind ties the recycled row to the group now bound to it.
        itemView.setOnClickListener(new MusicClickListener(itemView, 500L, holder, item));
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_class, parent, false);
        MusicViewHolder h = new MusicViewHolder(inflate);
        return h;
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    public final class MusicViewHolder extends RecyclerView.ViewHolder {
        // the adapter that created this holder
        final MusicGroupAdapter adapter = MusicGroupAdapter.this;

        public MusicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Optional. When it is null, a tap only triggers the 500 ms click lock.
     */
    public Function1<? super MusicGroup, Unit> onGroupClick;

    /**
     * The list is kept by reference, so rows reflect changes to it only after a notify call on
     * this adapter.
     */
    public final List<MusicGroup> groups;

    public MusicGroupAdapter(List<MusicGroup> data) {
        this.groups = data;
    }

}

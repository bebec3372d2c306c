/*
 * Binds a list of story models to grid cells inflated from item_story. Each bind loads the cover
 * with Glide, sizes the cell to the model's aspect ratio, and shows the creation date and a
 * formatted duration. The mode field selects the path: in PREVIEW the check mark is hidden and
 * click and long-click listeners are attached; otherwise the check mark reflects selectedItems.
 * Listeners reach the mode, selection and callbacks through the holder's adapter reference, and
 * callers notify the adapter after changing items, mode or selection.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.data.media.TemplateStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.StoryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.StorySelectClickListener;

public final class StoryAdapter extends RecyclerView.Adapter {
    public Function1<? super ItemAction, Unit> onModeChanged;
    public Function1<? super StoryModel, Unit> onItemClick;
    public Function1<? super List<StoryModel>, Unit> onSelectionChanged;
    /**
     * Backing list for getItemCount and onBindViewHolder; the pager clears and refills it in place
     * and then notifies.
     */
    public List<StoryModel> items = new ArrayList();
    public ItemAction mode = ItemAction.PREVIEW;
    /**
     * Items currently marked; contains uses the model's equals to test membership.
     */
    public List<StoryModel> selectedItems = new ArrayList();

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StoryViewHolder instances.
        StoryViewHolder storyViewHolder = (StoryViewHolder) holder;
        StoryModel item = this.items.get(position);
        Intrinsics.checkNotNullParameter(item, "item");
        View holderView = storyViewHolder.itemView;
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(holderView.getContext()).load(item.getPath()).placeholder(R.drawable.place_holder_main);
        // Only the width is overridden and no transformation is set, so Glide picks the scaling
        // from the ImageView's scale type.
        int width = storyViewHolder.itemView.getWidth();
        ((RequestBuilder) requestBuilder.override(width)).into((ImageView) holderView.findViewById(R.id.iv_story_cover));
        if (this.mode == ItemAction.PREVIEW) {
            ImageView iv_check = (ImageView) holderView.findViewById(R.id.iv_check);
            Intrinsics.checkNotNullExpressionValue(iv_check, "iv_check");
            iv_check.setVisibility(View.INVISIBLE);
            // The listener's first argument is 0 on this preview path and 1 on the selection path;
            // a long-click listener is attached only here.
            holderView.setOnClickListener(new StorySelectClickListener(0, storyViewHolder, item));
            holderView.setOnLongClickListener(new StoryLongClickListener(storyViewHolder, item));
        } else {
            ImageView iv_check2 = (ImageView) holderView.findViewById(R.id.iv_check);
            Intrinsics.checkNotNullExpressionValue(iv_check2, "iv_check");
            iv_check2.setVisibility(View.VISIBLE);
            // Checked by equals, so an equal model counts as selected even if it is a different
            // instance.
            if (this.selectedItems.contains(item)) {
                ((ImageView) holderView.findViewById(R.id.iv_check)).setImageResource(R.drawable.ic_story_checked);
            } else {
                ((ImageView) holderView.findViewById(R.id.iv_check)).setImageResource(R.drawable.ic_story_unchecked);
            }
            holderView.setOnClickListener(new StorySelectClickListener(1, storyViewHolder, item));
        }
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout item_root = (ConstraintLayout) holderView.findViewById(R.id.item_root);
        Intrinsics.checkNotNullExpressionValue(item_root, "item_root");
        constraintSet.clone(item_root);
        // Width then height, so a 720 by 1280 story gives "720:1280" and cv_holder keeps that
        // shape in the staggered grid.
        constraintSet.setDimensionRatio(R.id.cv_holder, item.getWidth() + ":" + item.getHeight());
        ConstraintLayout item_root2 = (ConstraintLayout) holderView.findViewById(R.id.item_root);
        Intrinsics.checkNotNullExpressionValue(item_root2, "item_root");
        constraintSet.applyTo(item_root2);
        TextView tv_create_time = (TextView) holderView.findViewById(R.id.tv_create_time);
        Intrinsics.checkNotNullExpressionValue(tv_create_time, "tv_create_time");
        // getTimeStamp is used as epoch milliseconds in the default time zone; 0 gives 1970-01-01
        // in UTC.
        tv_create_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getTimeStamp())));
        TextView tv_duration = (TextView) holderView.findViewById(R.id.tv_duration);
        Intrinsics.checkNotNullExpressionValue(tv_duration, "tv_duration");
        // The duration is multiplied by 1000 before formatting, so a value of 75 is passed as
        // 75000.
        tv_duration.setText(TemplateStore.INSTANCE.formatDuration(item.getDuration() * 1000));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the item view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
        return new StoryViewHolder(inflate);
    }

    /**
     * Holds no cached child views, so every bind looks children up again with findViewById.
     */
    public final class StoryViewHolder extends RecyclerView.ViewHolder {
        // The owning adapter, for listeners created outside of it.
        public final StoryAdapter adapter = StoryAdapter.this;

        public StoryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}

/*
 * Binds a list of cutout models to grid cells inflated from item_cutouts. Each bind loads the
 * image with Glide, sizes the cell to the model's aspect ratio and shows its date. The mode field
 * selects one of two paths: in PREVIEW the check mark is hidden and click and long-click listeners
 * are attached; in any other mode the check mark shows whether the item is in selectedItems.
 * Listeners built outside the adapter reach the mode, selection and callback fields through the
 * view holder's adapter reference. After changing items, mode or selection, callers notify the
 * adapter so cells are rebound.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.CutoutsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.CutoutSelectListener;

public final class CutoutsAdapter extends RecyclerView.Adapter {
    public Function1<? super CutoutsModel, Unit> onItemClick;
    public Function1<? super ItemAction, Unit> onModeChanged;
    public Function1<? super List<CutoutsModel>, Unit> onSelectionChanged;
    /**
     * Backing list for getItemCount and onBindViewHolder; callers clear and refill it in place and
     * then notify.
     */
    public List<CutoutsModel> items = new ArrayList();
    public ItemAction mode = ItemAction.PREVIEW;
    /**
     * Items currently marked; it is tested with contains, so membership follows the model's
     * equals.
     */
    public List<CutoutsModel> selectedItems = new ArrayList();

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CutoutsViewHolder instances.
        CutoutsViewHolder cutoutsViewHolder = (CutoutsViewHolder) holder;
        CutoutsModel item = this.items.get(position);
        Intrinsics.checkNotNullParameter(item, "item");
        View holderView = cutoutsViewHolder.itemView;
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(holderView.getContext()).load(item.getPath()).placeholder(R.drawable.place_holder_main);
        // The width is read from the item view being bound, and centerInside scales the image to
        // fit within it without cropping.
        int width = cutoutsViewHolder.itemView.getWidth();
        ((RequestBuilder) requestBuilder.override(width).centerInside()).into((ImageView) holderView.findViewById(R.id.iv_story_cover));
        if (this.mode == ItemAction.PREVIEW) {
            ImageView iv_check = (ImageView) holderView.findViewById(R.id.iv_check);
            Intrinsics.checkNotNullExpressionValue(iv_check, "iv_check");
            iv_check.setVisibility(View.INVISIBLE);
            // The listener's first argument is 0 on this preview path and 1 on the other path; a
            // long-click listener is attached only here.
            holderView.setOnClickListener(new CutoutSelectListener(0, cutoutsViewHolder, item));
            holderView.setOnLongClickListener(new CutoutsLongClickListener(cutoutsViewHolder, item));
        } else {
            ImageView iv_check2 = (ImageView) holderView.findViewById(R.id.iv_check);
            Intrinsics.checkNotNullExpressionValue(iv_check2, "iv_check");
            iv_check2.setVisibility(View.VISIBLE);
            // Checked against selectedItems by equals, so an equal model counts as selected even
            // if it is a different instance.
            if (this.selectedItems.contains(item)) {
                ((ImageView) holderView.findViewById(R.id.iv_check)).setImageResource(R.drawable.ic_story_checked);
            } else {
                ((ImageView) holderView.findViewById(R.id.iv_check)).setImageResource(R.drawable.ic_story_unchecked);
            }
            holderView.setOnClickListener(new CutoutSelectListener(1, cutoutsViewHolder, item));
        }
        // The set is cloned from the current layout so that only cv_holder's ratio changes when it
        // is applied back.
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout item_root = (ConstraintLayout) holderView.findViewById(R.id.item_root);
        Intrinsics.checkNotNullExpressionValue(item_root, "item_root");
        constraintSet.clone(item_root);
        // The ratio string is width then height, so a 1080 by 1920 item gives "1080:1920" and
        // keeps its shape in the staggered grid.
        constraintSet.setDimensionRatio(R.id.cv_holder, item.getWidth() + ":" + item.getHeight());
        ConstraintLayout item_root2 = (ConstraintLayout) holderView.findViewById(R.id.item_root);
        Intrinsics.checkNotNullExpressionValue(item_root2, "item_root");
        constraintSet.applyTo(item_root2);
        TextView tv_create_time = (TextView) holderView.findViewById(R.id.tv_create_time);
        Intrinsics.checkNotNullExpressionValue(tv_create_time, "tv_create_time");
        // getDate is used as epoch milliseconds and formatted in the default time zone, so 0 gives
        // 1970-01-01 in UTC.
        tv_create_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getDate())));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the item view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cutouts, parent, false);
        return new CutoutsViewHolder(inflate);
    }

    /**
     * Holds no cached child views, so every bind looks children up again with findViewById.
     */
    public final class CutoutsViewHolder extends RecyclerView.ViewHolder {
        // The owning adapter, for listeners created outside of it.
        public final CutoutsAdapter adapter = CutoutsAdapter.this;

        public CutoutsViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}

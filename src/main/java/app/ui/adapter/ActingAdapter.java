/*
 * These rows show thumbnail images from urls, with one selected position and each item's duration
 * from the assets list at the same index. Each inflated row posts an ItemWidthUpdater that copies
 * its measured width into itemWidth. Taps go through ItemClickListener, which reads
 * selectedPosition and the two callbacks here and rebinds every row when the selection moves. The
 * item count follows urls, so nothing shows until urls is set.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.AssetModel;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.media.TemplateStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActingAdapter extends RecyclerView.Adapter {
       /**
        * This is an inner class, so each holder keeps its adapter for the click listener to reach.
        */
       public final class ActingViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the item click listener.
        final ActingAdapter adapter = ActingAdapter.this;

        public ActingViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_acting, parent, false);
        // A posted runnable runs after the view is laid out, so it sees a real width. Each new row
        // overwrites the shared itemWidth.
        view.post(new ItemWidthUpdater(this, view));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ActingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        String url;
        String[] urls = this.urls;
        // If urls is null, or the entry is null, the recycled row is left as it was last bound.
        if (urls != null ) {
            url = urls[position];

            if (url != null) {
                String item = url;
                Intrinsics.checkNotNullParameter(holder, "holder");
                View itemView = holder.itemView;
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the markers' space so the
                // layout does not shift. The check uses the adapter position, not the position
                // argument.
                if (this.selectedPosition == holder.getAdapterPosition()) {
                    View selectedItem = itemView.findViewById(R.id.view_selected_item);
                    Intrinsics.checkNotNullExpressionValue(selectedItem, "view_selected_item");
                    selectedItem.setVisibility(0);
                    ImageView selectingIcon = (ImageView)itemView.findViewById(R.id.iv_selecting_item);
                    Intrinsics.checkNotNullExpressionValue(selectingIcon, "iv_selecting_item");
                    selectingIcon.setVisibility(0);
                    View selectedMask = itemView.findViewById(R.id.view_selected_mask);
                    Intrinsics.checkNotNullExpressionValue(selectedMask, "view_selected_mask");
                    selectedMask.setVisibility(0);
                } else {
                   View selectedItem = itemView.findViewById(R.id.view_selected_item);
                    Intrinsics.checkNotNullExpressionValue(selectedItem, "view_selected_item");
                    selectedItem.setVisibility(4);
                    ImageView selectingIcon = (ImageView)itemView.findViewById(R.id.iv_selecting_item);
                    Intrinsics.checkNotNullExpressionValue(selectingIcon, "iv_selecting_item");
                    selectingIcon.setVisibility(4);
                    View selectedMask = itemView.findViewById(R.id.view_selected_mask);
                    Intrinsics.checkNotNullExpressionValue(selectedMask, "view_selected_mask");
                    selectedMask.setVisibility(4);
                }

                Glide.with(itemView.getContext())
                        .load(item)
                        .centerCrop()
                        .into((ImageView)itemView.findViewById(R.id.iv_acting_item));

                // assets may be shorter than urls. An out-of-range index is caught here and clears
                // the duration text.
                try {
                    TextView durationView = (TextView)itemView.findViewById(R.id.tv_duration);
                    Intrinsics.checkNotNullExpressionValue(durationView, "tv_duration");
                    String format = itemView.getContext().getString(R.string.action_item_duration);
                    Intrinsics.checkNotNullExpressionValue(format, "context.getString(R.string.action_item_duration)");
                    Object[] args = new Object[1];
                    // getAdapterPosition can return -1 (NO_POSITION), which throws too and clears
                    // the text in the catch.
                    AssetModel asset = this.assets.get(holder.getAdapterPosition());
                    args[0] = asset.getDuration();
                    String text = String.format(format, Arrays.copyOf(args, args.length));
                    durationView.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((TextView)itemView.findViewById(R.id.tv_duration)).setText("");
                }

                // The listener keeps the position from bind time. Every selection change calls
                // notifyDataSetChanged, so every row rebinds with fresh positions.
                itemView.setOnClickListener((android.view.View.OnClickListener)(new ItemClickListener((ActingViewHolder)holder, item, position)));
            }
        }
    }

    @Override
    public int getItemCount() {
        String[] urls = this.urls;
        return urls != null ? urls.length : 0;
    }

    /**
     * A null array counts as an empty list.
     */
    public String[] urls;
    public ArrayList<AssetModel> assets = new ArrayList();

    public int itemWidth ;

    /**
     * This starts at 0, so the first item shows as selected until a tap moves the selection.
     */
    public int selectedPosition;
    /**
     * This is called with the position when the already selected item is tapped again. It may be
     * null.
     */
    public Function1<? super Integer, Unit> onItemSelected ;

    /**
     * This is called when a different item is tapped, before the selection moves. It may be null.
     */
    public Function1<? super Integer, Unit> onItemPreview;
    {
        // The initial width is TemplateStore.dpToPx(64), used until a posted ItemWidthUpdater
        // replaces it.
        this.itemWidth = TemplateStore.dpToPx(64);
    }
}

package unnamed;

import android.view.View;

import app.ui.adapter.StoryAdapter;

import com.taltarix.sliderget.model.StoryModel;

import kotlin.jvm.functions.Function1;

/**
 * Click handler for a story row, where target is the row's StoryViewHolder and item is the
 * StoryModel it shows. Id 0 reports a plain tap to the adapter's onItemClick. Id 1 toggles the
 * item in the adapter's shared selectedItems collection, reports the new selection and redraws.
 */
public final class StorySelectClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object item;

    public StorySelectClickListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i == 1) {
                // Present items are removed and absent ones added, so two taps restore the prior
                // state; membership follows contains on the collection, so StoryModel equality
                // decides it.
                if (((StoryAdapter.StoryViewHolder) this.target).adapter.selectedItems.contains((StoryModel) this.item)) {
                    ((StoryAdapter.StoryViewHolder) this.target).adapter.selectedItems.remove((StoryModel) this.item);
                } else {
                    ((StoryAdapter.StoryViewHolder) this.target).adapter.selectedItems.add((StoryModel) this.item);
                }
                // The callback receives the live selectedItems collection after the change. The
                // whole adapter is then redrawn so every row's selected state refreshes.
                StoryAdapter adapter = ((StoryAdapter.StoryViewHolder) this.target).adapter;
                Function1 onSelectionChanged = adapter.onSelectionChanged;
                if (onSelectionChanged != null) {
                    onSelectionChanged.invoke(adapter.selectedItems);
                }
                ((StoryAdapter.StoryViewHolder) this.target).adapter.notifyDataSetChanged();
                return;
            }
            // Any id other than 0 or 1 throws a NullPointerException.
            throw null;
        }
        // A null onItemClick makes the tap do nothing.
        Function1 onItemClick = ((StoryAdapter.StoryViewHolder) this.target).adapter.onItemClick;
        if (onItemClick != null) {
            onItemClick.invoke((StoryModel) this.item);
        }
    }
}

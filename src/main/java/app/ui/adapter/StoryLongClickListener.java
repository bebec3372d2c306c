/*
 * A long press on a story switches StoryAdapter to DELETE mode, redraws it and reports the mode
 * through onModeChanged. It then adds the pressed story to selectedItems, reports the selection
 * through onSelectionChanged and redraws again.
 */
package app.ui.adapter;

import android.view.View;

import kotlin.jvm.functions.Function1;

import com.taltarix.sliderget.model.StoryModel;

public final class StoryLongClickListener implements View.OnLongClickListener {

    public final StoryAdapter.StoryViewHolder holder;
    public final StoryModel story;

    public StoryLongClickListener(StoryAdapter.StoryViewHolder holder, StoryModel story) {
        this.holder = holder;
        this.story = story;
    }

    @Override
    public final boolean onLongClick(View it) {
        StoryAdapter adapter = this.holder.adapter;
        ItemAction action = ItemAction.DELETE;
        if (action == ItemAction.PREVIEW) {
            adapter.selectedItems.clear();
        }
        adapter.mode = action;
        adapter.notifyDataSetChanged();
        adapter = this.holder.adapter;
        Function1 onModeChanged = adapter.onModeChanged;
        if (onModeChanged != null) {
            onModeChanged.invoke(adapter.mode);
        }
        // The pressed story joins the selection, so delete mode opens with it already chosen.
        this.holder.adapter.selectedItems.add(this.story);
        adapter = this.holder.adapter;
        Function1 onSelectionChanged = adapter.onSelectionChanged;
        if (onSelectionChanged != null) {
            onSelectionChanged.invoke(adapter.selectedItems);
        }

        this.holder.adapter.notifyDataSetChanged();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}

/*
 * Handles a long click on a cutout shown in preview. It switches the owning adapter to DELETE
 * mode, reports the new mode, adds the pressed item to the selection, reports the selection and
 * redraws every cell. The adapter is reached through the holder, so no other reference is needed.
 */
package app.ui.adapter;

import android.view.View;

import com.taltarix.sliderget.model.CutoutsModel;

import kotlin.jvm.functions.Function1;

public final class CutoutsLongClickListener implements View.OnLongClickListener {
    public final CutoutsAdapter.CutoutsViewHolder holder;
    public final CutoutsModel model;

    public CutoutsLongClickListener(CutoutsAdapter.CutoutsViewHolder cutoutsViewHolder, CutoutsModel cutoutsModel) {
        this.holder = cutoutsViewHolder;
        this.model = cutoutsModel;
    }

    @Override
    public final boolean onLongClick(View view) {
        CutoutsAdapter adapter = this.holder.adapter;
        ItemAction storyAction = ItemAction.DELETE;
        // Going back to preview drops the current selection.
        if (storyAction == ItemAction.PREVIEW) {
            adapter.selectedItems.clear();
        }
        adapter.mode = storyAction;
        // Redrawing after the mode change makes every cell take the selection path and show its
        // check mark.
        adapter.notifyDataSetChanged();
        CutoutsAdapter adapter2 = this.holder.adapter;
        Function1 modeCallback = adapter2.onModeChanged;
        if (modeCallback != null) {
            modeCallback.invoke(adapter2.mode);
        }
        // The pressed item becomes selected at once; the selection callback is handed the
        // adapter's live list, not a copy.
        this.holder.adapter.selectedItems.add(this.model);
        CutoutsAdapter adapter3 = this.holder.adapter;
        Function1 selectionCallback = adapter3.onSelectionChanged;
        if (selectionCallback != null) {
            selectionCallback.invoke(adapter3.selectedItems);
        }
        this.holder.adapter.notifyDataSetChanged();
        // Returning true consumes the event, so Android does not fire a plain click after the long
        // press.
        return true;
    }
}

/*
 * Handles a tap on one cutout row, and clickType picks the action. Type 0 passes the row's model
 * to the adapter's onItemClick callback. Type 1 adds the model to the adapter's shared
 * selectedItems or removes it, hands that collection to onSelectionChanged, then redraws every
 * row.
 */
package unnamed;

import android.view.View;

import app.ui.adapter.CutoutsAdapter;

import com.taltarix.sliderget.model.CutoutsModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CutoutSelectListener implements View.OnClickListener {

    public final int clickType;

    public final Object holder;

    public final Object item;

    /**
     * holder must be a CutoutsAdapter.CutoutsViewHolder and item a CutoutsModel, or the casts in
     * onClick throw ClassCastException.
     */
    public CutoutSelectListener(int i, Object obj, Object obj2) {
        this.clickType = i;
        this.holder = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.clickType;
        if (i == 0) {
            Function1<? super CutoutsModel, Unit> function1 = ((CutoutsAdapter.CutoutsViewHolder) this.holder).adapter.onItemClick;
            // With no callback set, the tap does nothing.
            if (function1 != null) {
                Unit invoke = function1.invoke((CutoutsModel) this.item);
            }
        } else if (i == 1) {
            // Toggle the selection of this cutout
            if (((CutoutsAdapter.CutoutsViewHolder) this.holder).adapter.selectedItems.contains((CutoutsModel) this.item)) {
                ((CutoutsAdapter.CutoutsViewHolder) this.holder).adapter.selectedItems.remove((CutoutsModel) this.item);
            } else {
                ((CutoutsAdapter.CutoutsViewHolder) this.holder).adapter.selectedItems.add((CutoutsModel) this.item);
            }
            CutoutsAdapter cutoutsAdapter = ((CutoutsAdapter.CutoutsViewHolder) this.holder).adapter;
            Function1 function12 = cutoutsAdapter.onSelectionChanged;
            if (function12 != null) {
                // The callback gets the adapter's own collection after the toggle. For example, it
                // holds one more item than before when a new cutout was just added.
                Unit invoke2 = (Unit) function12.invoke(cutoutsAdapter.selectedItems);
            }
            ((CutoutsAdapter.CutoutsViewHolder) this.holder).adapter.notifyDataSetChanged();
        } else {
            // Any other clickType throws a NullPointerException.
            throw null;
        }
    }
}

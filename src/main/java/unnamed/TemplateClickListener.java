/*
 * Handles a tap on one template effect row, and clickType picks the action. Types 0 and 1 both
 * pass the row's model to the adapter's onItemClick callback. Type 2 adds the model to the
 * adapter's selectedItems or removes it, then redraws every row without calling any callback.
 */
package unnamed;

import android.view.View;

import app.ui.adapter.TemplateEffectAdapter;

import com.taltarix.sliderget.model.TemplateEffectModel;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TemplateClickListener implements View.OnClickListener {

    public final int clickType;

    public final Object holder;

    public final Object item;

    /**
     * holder must be a TemplateEffectAdapter.EffectViewHolder and item a TemplateEffectModel, or
     * the casts in onClick throw ClassCastException.
     */
    public TemplateClickListener(int i, Object obj, Object obj2) {
        this.clickType = i;
        this.holder = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.clickType;
        if (i == 0) {
            Function1<TemplateEffectModel, Unit> function1 = ((TemplateEffectAdapter.EffectViewHolder) this.holder).adapter.getOnItemClick();
            // With no callback set, the tap does nothing.
            if (function1 != null) {
                Unit invoke = function1.invoke((TemplateEffectModel) this.item);
            }
        } else if (i == 1) {
            Function1<TemplateEffectModel, Unit> function12 = ((TemplateEffectAdapter.EffectViewHolder) this.holder).adapter.getOnItemClick();
            if (function12 != null) {
                Unit invoke2 = function12.invoke((TemplateEffectModel) this.item);
            }
        } else if (i == 2) {
            // Toggle the selection of this template
            if (((TemplateEffectAdapter.EffectViewHolder) this.holder).adapter.getSelectedItems().contains((TemplateEffectModel) this.item)) {
                ((TemplateEffectAdapter.EffectViewHolder) this.holder).adapter.getSelectedItems().remove((TemplateEffectModel) this.item);
            } else {
                ((TemplateEffectAdapter.EffectViewHolder) this.holder).adapter.getSelectedItems().add((TemplateEffectModel) this.item);
            }
            TemplateEffectAdapter templateEffectAdapter = ((TemplateEffectAdapter.EffectViewHolder) this.holder).adapter;
            // requireNonNull throws a NullPointerException when the adapter field is null.
            Objects.requireNonNull(templateEffectAdapter);
            ((TemplateEffectAdapter.EffectViewHolder) this.holder).adapter.notifyDataSetChanged();
        } else {
            // Any other clickType throws a NullPointerException.
            throw null;
        }
    }
}

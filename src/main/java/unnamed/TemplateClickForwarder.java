/*
 * Forwards a click on a template row to one of the owning adapter's callbacks, passing the
 * template captured at construction: kind 0 calls onTemplateClick, and kind 1 calls
 * onPreviewClick.
 */
package unnamed;

import android.view.View;

import app.ui.adapter.TemplateAdapter;

import com.taltarix.sliderget.model.TemplateEffectModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TemplateClickForwarder implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object template;

    public TemplateClickForwarder(int kind, Object owner, Object template) {
        this.kind = kind;
        this.owner = owner;
        this.template = template;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The callback is read from the adapter at click time, so a callback assigned
                // after this listener was built still receives the click. A null callback makes
                // the click do nothing.
                Function1<? super TemplateEffectModel, Unit> onTemplateClick = ((TemplateAdapter.TemplateViewHolder) this.owner).adapter.onTemplateClick;
                if (onTemplateClick != null) {
                    onTemplateClick.invoke((TemplateEffectModel) this.template);
                    return;
                }
                return;
            case 1:
                Function1<? super TemplateEffectModel, Unit> onPreviewClick = ((TemplateAdapter.TemplateViewHolder) this.owner).adapter.onPreviewClick;
                if (onPreviewClick != null) {
                    onPreviewClick.invoke((TemplateEffectModel) this.template);
                    return;
                }
                return;
            default:
                // Other kinds throw a NullPointerException.
                throw null;
        }
    }
}

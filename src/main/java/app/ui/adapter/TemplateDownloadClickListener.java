/*
 * A click handler for a template preview row. It first passes the row's TemplateEffectModel to the
 * owning adapter's onItemSelected, if that is set. It then binds the model's progress to the row's
 * btn_try DownloadView.
 */
package app.ui.adapter;

import android.view.View;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.customized_view.DownloadView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateDownloadClickListener implements android.view.View.OnClickListener {

    public TemplateDownloadClickListener(View view, TemplatePreviewAdapter.VideoViewHolder owner, TemplateEffectModel model) {
        this.view = view;
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onClick(View clickedView) {
        Function1<? super TemplateEffectModel, Unit> callback = this.owner.adapter.onItemSelected;
        if (callback != null) {
            Unit result = (Unit)callback.invoke(this.model);
        }

        // This uses the row view captured at construction, not the clicked view. The binding
        // happens even when no callback is set.
        DownloadView downloadView = (DownloadView)this.view.findViewById(R.id.btn_try);
        Intrinsics.checkNotNullExpressionValue(downloadView, "btn_try");
        this.model.bindProgressView(downloadView);
    }

    public final View view;
    public final TemplatePreviewAdapter.VideoViewHolder owner;
    public final TemplateEffectModel model;
}

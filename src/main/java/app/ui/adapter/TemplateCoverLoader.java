/*
 * Runnable that loads a template's preview cover into the iv_template image inside a given view,
 * sizing the request to that image's current width and height.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;

public final class TemplateCoverLoader implements Runnable {
    public final TemplateEffectModel model;
    public final View view;

    public TemplateCoverLoader(View view, TemplateAdapter.TemplateViewHolder templateViewHolder, TemplateEffectModel templateEffectModel) {
        this.view = view;
        this.model = templateEffectModel;
    }

    @Override
    public final void run() {
        try {
            // The size is read when run rather than when built, so running after layout gives the
            // measured size; a null model passes null to load.
            Glide.with(view.getContext()).load(this.model != null ? this.model.getPreviewCoverUrl() : null).override(((ImageView) this.view.findViewById(R.id.iv_template)).getWidth(), ((ImageView) this.view.findViewById(R.id.iv_template)).getHeight()).into((ImageView) this.view.findViewById(R.id.iv_template));
        } catch (Exception unused) {
            // Failures while loading the cover are ignored.
        }
    }
}

/*
 * Opens the purchase screen from TemplateShowActivity when the preview banner is tapped, passing
 * the label "PreviewBannerClick" to PurchaseActivity.launch.
 */
package app.listener;

import android.view.View;

import com.taltarix.sliderget.view.activity.PurchaseActivity;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import kotlin.jvm.internal.Ref;

public final class PreviewBannerClickListener implements View.OnClickListener {
    public final TemplateShowActivity activity;

    public PreviewBannerClickListener(TemplateShowActivity activity, Ref.BooleanRef flag) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PurchaseActivity.launch(this.activity, "PreviewBannerClick");
    }
}

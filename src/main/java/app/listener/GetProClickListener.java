package app.listener;

import android.app.Dialog;
import android.view.View;

import com.taltarix.sliderget.view.activity.PurchaseActivity;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import app.data.media.TemplateStore;

/**
 * "Get pro" in the reward dialog of a locked template: closes the dialog and opens the paywall with
 * the same source tag as the no-ad path.
 */
public final class GetProClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final TemplateShowActivity activity;

    public GetProClickListener(Dialog dialog, TemplateShowActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
        PurchaseActivity.launch(this.activity, "PreviewProClick");
    }
}

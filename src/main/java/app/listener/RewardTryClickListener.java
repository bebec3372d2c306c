/*
 * Try button of a reward dialog shown from HomeActivity. On click it logs RewardGiftInterTryClick,
 * dismisses the dialog and starts TemplateShowActivity from the home activity. The launch passes
 * the literal "total", the count held in $total, the literal "RewardGiftTryNow" and the upload
 * model's name.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import java.util.HashMap;

import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import common.util.EventParamsBuilder;

import kotlin.jvm.internal.Ref;

public final class RewardTryClickListener implements View.OnClickListener {
    public final /* synthetic */ HomeActivity $this_showRewardDialog;
    /**
     * A Ref.IntRef, so the dialog's creator and this listener share one mutable int instead of a
     * copied value.
     */
    public final /* synthetic */ Ref.IntRef $total;
    public final /* synthetic */ TemplateEffectModel $uploadModel;
    public final /* synthetic */ Dialog $this_run;

    public RewardTryClickListener(Dialog dialog, String str, Ref.IntRef wVar, HomeActivity homeActivity, TemplateEffectModel templateEffectModel) {
        this.$this_run = dialog;
        this.$total = wVar;
        this.$this_showRewardDialog = homeActivity;
        this.$uploadModel = templateEffectModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        EventLogger eventLogger = EventLogger.INSTANCE;
        HashMap analyticsParams = EventParamsBuilder.newParams(eventLogger, "$this$RewardGiftInterTryClick");
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.track("RewardGiftInterTryClick", analyticsParams);
        }
        // Dismissal comes before the launch, so a failure in getName() below still leaves the
        // dialog closed.
        TemplateStore.INSTANCE.safeDismiss(this.$this_run);
        TemplateShowActivity.Companion companion = TemplateShowActivity.Companion;
        HomeActivity homeActivity = this.$this_showRewardDialog;
        // $total.element is read when the button is clicked, not when the listener is built.
        // $uploadModel must be non-null here, or getName() throws.
        TemplateShowActivity.Companion.start$default(companion, homeActivity, "total", this.$total.element, 0, "RewardGiftTryNow", this.$uploadModel.getName(), false, 72);
    }

}

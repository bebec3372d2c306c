/*
 * Handles a tap on the watermark icon. It tracks the click, then either offers a rewarded ad
 * through the reward dialog or, with no ad ready, opens the purchase screen directly. The dialog's
 * buttons get listeners that hold this object, and that is how the ad callbacks later reach the
 * activity and the dialog.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.view.View;

import app.ads.AdManager;
import app.ads.AdType;
import app.ads.mediation.AdProvider;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.google.android.material.button.MaterialButton;
import com.taltarix.premoment.R;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class WatermarkRemoveClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public WatermarkRemoveClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        HashMap<String, Object> params = new HashMap<>();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.track("EditInterWaterMarkRemoveClick", params);
        }

        AdType adType = AdType.REWARD;
        AdProvider provider = AdManager.provider;
        // A null provider counts as no ad ready, which leads straight to the purchase screen.
        if (provider != null ? provider.isAdReady(adType) : false) {
            Dialog rewardDialog = this.activity.showRewardWatermarkDialog();
            // A new watched flag for each dialog, shared by FeedbackClickListener,
            // MarkAdWatchedRunnable and WatermarkHideRunnable through the listener chain.
            Ref.BooleanRef watched = new Ref.BooleanRef();
            watched.element = false;
            ((MaterialButton) rewardDialog.findViewById(R.id.btn_send_feedbacl))
                    .setOnClickListener(new FeedbackClickListener(this, rewardDialog, watched));
            ((MaterialButton) rewardDialog.findViewById(R.id.btn_get_pro)).setOnClickListener(new PurchaseClickListener(this));
        } else {
            PurchaseActivity.launch(this.activity, "ShareWaterMarkRemoveClick");
        }
    }
}

/*
 * Click handler for the watermark image that offers removal through a rewarded ad or a purchase.
 * With a ready ad, an unchanged template and a non-VIP user it shows a dialog whose buttons play
 * the ad or open purchase; with no ad ready it opens purchase directly. Ad callbacks record the
 * reward in a shared flag and post dialog work to the UI thread.
 */
package app.template.layout.editor;

import android.util.Log;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.ads.mediation.AdProvider;
import app.data.media.TemplateStore;
import app.prefs.store.SharedPrefs;

import kotlin.jvm.internal.Intrinsics;

public class RewardClickListener implements View.OnClickListener {
    public final TemplateEditActivity activity;
    /**
     * One-element flag shared with RewardCloseTask: onRewardEarned sets slot 0 and the close task
     * reads it to decide on removal.
     */
    public final boolean[] rewardFlags;

    public RewardClickListener(TemplateEditActivity activity, boolean[] rewardFlags) {
        this.activity = activity;
        this.rewardFlags = rewardFlags;
    }

    @Override
    public void onClick(View view) {
        AdType lastAd = AdType.REWARD;
        Intrinsics.checkNotNullParameter(lastAd, "adType");
        AdProvider adProvider = AdManager.provider;
        // A missing provider counts as not ready, so the purchase screen opens instead.
        boolean isReady = (adProvider != null ? adProvider.isAdReady(lastAd) : false) ? true : false;
        if (isReady) {
            // When changed is already true or the user is VIP, a ready ad leads to no action at
            // all.
            if (!activity.changed && !SharedPrefs.prefs.getBoolean("isVip", false)) {
                // Kept on the activity so the purchase button and both close tasks can dismiss it.
                activity.loadingDialog = activity.showRewardWatermarkDialog();
                MaterialButton feedback = (MaterialButton) activity.loadingDialog.findViewById(R.id.btn_send_feedbacl);
                feedback.setOnClickListener(new WatchAdClickListener());
                MaterialButton getVip = (MaterialButton) activity.loadingDialog.findViewById(R.id.btn_get_pro);
                getVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TemplateStore.INSTANCE.safeDismiss(activity.loadingDialog);
                        PurchaseActivity.launch(activity, "EditWaterMarkRemoveClick");
                    }
                });
            }
        } else {
            PurchaseActivity.launch(activity, "EditWaterMarkRemoveClick");
        }
    }

    public class WatchAdClickListener implements View.OnClickListener {
        public final RewardClickListener owner = RewardClickListener.this;

        @Override
        public void onClick(View view) {
            AdManager.INSTANCE.showAd(AdType.REWARD, new AdCallbackImpl(this), true);
        }
    }

    public class AdCallbackImpl implements AdCallback {
        public final WatchAdClickListener clickListener;

        public AdCallbackImpl(WatchAdClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onAdFailed() {
            Log.d("TemplateEditActivity", "onError: 广告");
            activity.runOnUiThread(new DismissDialogTask(this));
        }

        @Override
        public void onRewardEarned(String message) {
            Log.d("TemplateEditActivity", "onCompleted: 广告 completed");
            // Only marks the reward; removal happens when onAdShown runs RewardCloseTask, so the
            // reward must be recorded before that call.
            rewardFlags[0] = true;
        }

        @Override
        public void onAdShown(String message) {
            Log.d("TemplateEditActivity", "onClosed: 广告 close");
            activity.runOnUiThread(new RewardCloseTask(this, rewardFlags));
        }

        @Override
        public void onAdLoaded() {

        }
    }
}

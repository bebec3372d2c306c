package app.ui.edit.template;

import android.util.Log;
import android.view.View;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.ads.mediation.AdProvider;
import app.data.media.TemplateStore;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.google.android.material.button.MaterialButton;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

public class WatermarkRemoveClickListener implements View.OnClickListener {
    public final TemplateEditActivity activity;
    public final boolean[] rewarded;

    public WatermarkRemoveClickListener(TemplateEditActivity activity, boolean[] rewarded) {
        this.activity = activity;
        this.rewarded = rewarded;
    }

    @Override
    public void onClick(View v) {
        AdProvider provider = AdManager.provider;
        // With no ready reward ad, the click goes straight to the purchase screen.
        if (provider != null && provider.isAdReady(AdType.REWARD)) {
            // With an ad ready but the watermark already removed or the user VIP, the click does
            // nothing.
            if (!activity.watermarkRemoved && !AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                // Stored on the activity so the dismiss tasks can close this dialog.
                activity.watermarkDialog = activity.createWatermarkDialog();
                ((MaterialButton) activity.watermarkDialog.findViewById(R.id.btn_send_feedbacl)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager.INSTANCE.showAd(AdType.REWARD, new AdCallback() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailed() {
                                Log.d("TemplateEditActivity", "onError: 广告");
                                // Posted to the UI thread because it touches the dialog.
                                activity.runOnUiThread(new DismissDialogTask(activity));
                            }

                            @Override
                            public void onRewardEarned(String s) {
                                Log.d("TemplateEditActivity", "onCompleted: 广告 completed");
                                // This only records the reward. The watermark is hidden when the
                                // ad closes.
                                rewarded[0] = true;
                            }

                            @Override
                            public void onAdShown(String s) {
                                Log.d("TemplateEditActivity", "onClosed: 广告 close");
                                // Hides the watermark only if onCompleted set the flag first.
                                activity.runOnUiThread(new DismissAndHideWatermarkTask(activity, rewarded));
                            }
                        }, true);
                    }
                });
                ((MaterialButton) activity.watermarkDialog.findViewById(R.id.btn_get_pro)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TemplateStore.safeDismiss(activity.watermarkDialog);
                        PurchaseActivity.launch(activity, "EditWaterMarkRemoveClick");
                    }
                });
            }
        } else {
            PurchaseActivity.launch(activity, "EditWaterMarkRemoveClick");
        }
    }
}

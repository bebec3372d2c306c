/*
 * Handles a tap on the watermark. If no rewarded ad is ready, it opens the purchase screen. If one
 * is ready and the watermark is still shown to a non-VIP user, it builds the watermark dialog and
 * wires two buttons. One shows a rewarded ad and the other closes the dialog and opens purchase.
 * The ad listener sets the shared rewarded flag on completion. On close it posts
 * DismissAndHideWatermarkTask, which reads that flag to decide whether to hide the watermark. An
 * ad error only closes the dialog.
 */
package app.ui.edit.template;

import android.util.Log;
import android.view.View;

import app.ads.manager.AdListener;
import app.ads.manager.AdManager;
import app.ads.manager.AdType;
import app.ads.manager.provider.AdProvider;
import app.core.base.ui.UiHelper;
import app.storage.prefs.local.AppPreferences;

import com.google.android.material.button.MaterialButton;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

public class WatermarkRemoveClickListener implements View.OnClickListener {
    public final TemplateEditActivity activity;
    /**
     * This is the same array handed to DismissAndHideWatermarkTask. A true written in onCompleted
     * is therefore seen when the task posted from onClosed runs. WatermarkSetupTask creates it
     * once per watermark view, so once it is true it stays true across taps.
     */
    public final boolean[] rewarded;

    public WatermarkRemoveClickListener(TemplateEditActivity activity, boolean[] rewarded) {
        this.activity = activity;
        this.rewarded = rewarded;
    }

    @Override
    public void onClick(View v) {
        AdProvider provider = AdManager.provider;
        // A null provider is treated the same as an ad that is not ready.
        if (provider != null && provider.isReady(AdType.REWARD)) {
            // If the watermark is already removed or the user is VIP, a tap does nothing even when
            // an ad is ready.
            if (!activity.watermarkRemoved && !AppPreferences.preferences.getBoolean("isVip", false)) {
                // The dialog is stored on the activity so the tasks posted later close this same
                // dialog.
                activity.watermarkDialog = activity.createWatermarkDialog();
                ((MaterialButton) activity.watermarkDialog.findViewById(R.id.btn_send_feedbacl)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager.INSTANCE.show(AdType.REWARD, new AdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onError() {
                                Log.d("TemplateEditActivity", "onError: 广告");
                                // Ad callbacks post their work through runOnUiThread because
                                // Android views and dialogs must be changed on the UI thread.
                                activity.runOnUiThread(new DismissDialogTask(activity));
                            }

                            @Override
                            public void onCompleted(String s) {
                                Log.d("TemplateEditActivity", "onCompleted: 广告 completed");
                                // This is the only place the flag is set. An ad closed without
                                // completing leaves it false, so the watermark stays.
                                rewarded[0] = true;
                            }

                            @Override
                            public void onClosed(String s) {
                                Log.d("TemplateEditActivity", "onClosed: 广告 close");
                                activity.runOnUiThread(new DismissAndHideWatermarkTask(activity, rewarded));
                            }
                        }, true);
                    }
                });
                ((MaterialButton) activity.watermarkDialog.findViewById(R.id.btn_get_pro)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.INSTANCE.dismissDialog(activity.watermarkDialog);
                        PurchaseActivity.start(activity, "EditWaterMarkRemoveClick");
                    }
                });
            }
        } else {
            PurchaseActivity.start(activity, "EditWaterMarkRemoveClick");
        }
    }
}

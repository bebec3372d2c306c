/*
 * Shows a reward ad when its button is tapped. If the reward was earned, it unlocks the current
 * template and opens its editor. The callbacks share the rated ref: onRewardEarned sets it, and
 * onAdShown reads it after dismissing the dialog.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.taltarix.sliderget.model.CouldUnlockedModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.data.media.TemplateStore;

import kotlin.jvm.internal.Ref;

public final class RewardAdClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final TemplateShowActivity activity;
    public final Ref.BooleanRef rated;

    public RewardAdClickListener(Dialog dialog, TemplateShowActivity activity, Ref.BooleanRef rated) {
        this.dialog = dialog;
        this.activity = activity;
        this.rated = rated;
    }

    @Override
    public final void onClick(View it) {
        AdManager.INSTANCE.showAd(AdType.REWARD, new AdCallback() {
            @Override
            public void onAdFailed() {
                // A failed ad closes the dialog and leaves rated and the template unchanged.
                TemplateStore.INSTANCE.safeDismiss(RewardAdClickListener.this.dialog);
            }

            @Override
            public void onRewardEarned(String adUnitId) {
                RewardAdClickListener.this.rated.element = true;
            }

            @Override
            public void onAdShown(String adUnitId) {
                TemplateStore store = TemplateStore.INSTANCE;
                store.safeDismiss(RewardAdClickListener.this.dialog);
                // The unlock runs only if rated is already true here. So the order in which the ad
                // code calls onRewardEarned and onAdShown decides whether the template unlocks.
                if (RewardAdClickListener.this.rated.element) {
                    // The template id is read twice around openTemplateEditor. The first read
                    // unlocks it in TemplateStore before the editor opens; the second removes it
                    // from CouldUnlockedModel afterwards. A null model or id skips that step, but
                    // the editor still opens and the adapter still refreshes.
                    TemplateEffectModel currentModel = RewardAdClickListener.this.activity.currentModel;
                    if (currentModel != null) {
                        String templateId = currentModel.getTemplateId();
                        if (templateId != null) {
                            store.unlockTemplate(templateId);
                        }
                    }
                    RewardAdClickListener.this.activity.openTemplateEditor();
                    // notifyDataSetChanged rebinds every row of the list after the unlock.
                    RewardAdClickListener.this.activity.getAdapter().notifyDataSetChanged();
                    TemplateEffectModel currentModel2 = RewardAdClickListener.this.activity.currentModel;
                    if (currentModel2 != null) {
                        String templateId = currentModel2.getTemplateId();
                        if (templateId != null) {
                            CouldUnlockedModel.INSTANCE.removeCouldUnlockedTemplate(templateId);
                        }
                    }
                }
            }

            @Override
            public void onAdLoaded() {
            }
        }, true);
    }
}

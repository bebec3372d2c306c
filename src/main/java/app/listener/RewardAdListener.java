/*
 * Ad callback for the home screen's reward gift. onRewardEarned sets the shared BooleanRef and
 * tracks RewardGiftSuccess. onAdShown hides the big gift and, only when that flag is already set,
 * unlocks one random template and shows its unlock dialog. The reward must therefore be recorded
 * before onAdShown runs, or nothing is unlocked here. onAdFailed only hides the gift.
 */
package app.listener;

import app.ads.AdCallback;
import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import com.taltarix.sliderget.model.CouldUnlockedModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.view.activity.HomeActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RewardAdListener implements AdCallback {
    public final HomeActivity activity;
    /**
     * Flag shared with the creator through Ref.BooleanRef. It is read in onAdShown and is not
     * cleared by this class.
     */
    public final Ref.BooleanRef rewardState;

    public RewardAdListener(HomeActivity homeActivity, Ref.BooleanRef booleanRef) {
        this.activity = homeActivity;
        this.rewardState = booleanRef;
    }

    @Override // app.ads.AdCallback
    public void onAdFailed() {
        HomeActivity.hideBigGift(this.activity);
    }

    @Override // app.ads.AdCallback
    public void onRewardEarned(String str) {
        this.rewardState.element = true;
        HashMap hashMap = new HashMap();
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.track("RewardGiftSuccess", hashMap);
        }
    }

    @Override // app.ads.AdCallback
    public void onAdShown(String str) {
        HomeActivity.hideBigGift(this.activity);
        if (this.rewardState.element) {
            String unlockOneTemplateRandom = CouldUnlockedModel.INSTANCE.unlockOneTemplateRandom();
            // With a null id, no template is unlocked.
            if (unlockOneTemplateRandom != null) {
                TemplateStore.INSTANCE.unlockTemplate(unlockOneTemplateRandom);
            }
            AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
            Iterable iterable = null;
            Object obj;
            TemplateList premoment_config;
            // The dialog's model is looked up in the config's category map under the "total" key.
            // A missing config, premoment_config, map or key ends the method with no dialog.
            HashMap<String, List<TemplateEffectModel>> categoryMap = (appConfigBean == null || (premoment_config = appConfigBean.getPremoment_config()) == null) ? null : premoment_config.getCategoryMap();
            if (categoryMap != null) {
                iterable = categoryMap.get("total");
            }
            if (iterable != null) {
                Iterator it = iterable.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    Object next = it.next();
                    // Example: if "total" holds templates with ids a, b and c and the unlocked id
                    // is b, the first match, b, is passed to showUnlockedTemplateDialog.
                    if (Intrinsics.areEqual(((TemplateEffectModel) next).getTemplateId(), unlockOneTemplateRandom)) {
                        obj = next;
                        break;
                    }
                }
                TemplateEffectModel templateEffectModel = (TemplateEffectModel) obj;
                // The dialog appears only when the unlocked id is in the total list, though the
                // unlock has already happened.
                if (templateEffectModel != null) {
                    HomeActivity.showUnlockedTemplateDialog(this.activity, templateEffectModel);
                }
            }
        }
    }

    @Override // app.ads.AdCallback
    public void onAdLoaded() {
    }
}

/*
 * Reward-ad callback for the home screen, sharing a BooleanRef flag with its creator.
 * onRewardEarned sets the flag and logs "RewardGiftSuccess". onAdShown hides the big gift and,
 * only if the flag is already set, unlocks a random template, finds it in the config's "total"
 * category and shows the unlocked-template dialog. The unlock therefore depends on the reward
 * callback running before onAdShown. onAdFailed only hides the gif group.
 */
package app.listener;

import androidx.constraintlayout.widget.Group;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.CouldUnlockedModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.TemplateList;
import com.taltarix.sliderget.view.activity.HomeActivity;

import app.ads.AdCallback;
import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RewardAdCallback implements AdCallback {
    public final HomeActivity activity;
    public final Ref.BooleanRef flag;

    public RewardAdCallback(HomeActivity homeActivity, Ref.BooleanRef flag) {
        this.activity = homeActivity;
        this.flag = flag;
    }

    @Override
    public void onAdFailed() {
        // The view lookup may return null, so visibility (8 is View.GONE) is changed only when the
        // group exists.
        Group group = (Group) this.activity._$_findCachedViewById(R.id.group_gif);
        if (group != null) {
            group.setVisibility(8);
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onRewardEarned(String str) {
        // This flag is not cleared anywhere here, so it stays true after a reward.
        this.flag.element = true;
        HashMap map = new HashMap();
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.track("RewardGiftSuccess", map);
        }
    }

    @Override
    public void onAdShown(String str) {
        HomeActivity.hideBigGift(this.activity);
        if (this.flag.element) {
            // A null result skips the unlock, but the lookup below still runs and compares each
            // template id against null.
            String unlockOneTemplateRandom = CouldUnlockedModel.INSTANCE.unlockOneTemplateRandom();
            if (unlockOneTemplateRandom != null) {
                TemplateStore.INSTANCE.unlockTemplate(unlockOneTemplateRandom);
            }
            AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
            Object obj = null;
            TemplateList premoment_config;
            HashMap<String, List<TemplateEffectModel>> categoryMap;
            List<TemplateEffectModel> list;
            if (appConfigBean != null && (premoment_config = appConfigBean.getPremoment_config()) != null
                    && (categoryMap = premoment_config.getCategoryMap()) != null) {
                // A missing config, template list or category map yields a null list, and then no
                // dialog is shown.
                list = categoryMap.get("total");
            } else {
                list = null;
            }
            if (list != null) {
                // Find the template that was just unlocked
                for (TemplateEffectModel next : list) {
                    // The first template whose id matches wins.
                    if (Intrinsics.areEqual(next.getTemplateId(), unlockOneTemplateRandom)) {
                        obj = next;
                        break;
                    }
                }
                TemplateEffectModel templateEffectModel = (TemplateEffectModel) obj;
                // With no match, the unlock above still stands but no dialog appears.
                if (templateEffectModel != null) {
                    HomeActivity.showUnlockedTemplateDialog(this.activity, templateEffectModel);
                }
            }
        }
    }
}

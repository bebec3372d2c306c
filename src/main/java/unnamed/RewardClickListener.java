/*
 * Handles six clicks on the home screen's premium and reward-gift controls, chosen by the action
 * code and applied to a HomeActivity. Action 0 opens the purchase screen. Actions 1, 2 and 5 try
 * to show a reward ad, and actions 3 and 4 close the gift views. Analytics calls are skipped
 * whenever EventLogger.sink is null.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewKt;

import app.ads.AdManager;
import app.ads.AdType;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.listener.RewardAdCallback;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.GotoAnotherPageModel;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class RewardClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    public RewardClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.logEvent("UpdatesInterPremiumClick", null);
                }
                // The navigation flag is set before the purchase screen launches, recording that
                // the user is leaving for another page.
                GotoAnotherPageModel.INSTANCE.setHasGotoAnotherFragOrActivity(true);
                PurchaseActivity.launch((HomeActivity) this.activity, "SquareClick");
                return;
            }
            case 1: {
                HashMap<String, Object> map = new HashMap<>();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.track("RewardGiftClick", map);
                }
                HomeActivity homeActivity = (HomeActivity) this.activity;
                AdManager adManager = AdManager.INSTANCE;
                AdType adType = AdType.REWARD;
                // When no reward ad is ready, the gift group is hidden and no ad is shown; a
                // missing group view is skipped.
                if (!adManager.isAdReady(adType)) {
                    Group group = (Group) homeActivity.findViewCached(R.id.group_gif);
                    if (group != null) {
                        group.setVisibility(View.GONE);
                    }
                } else {
                    // The impression event is logged only on this ready branch, before the ad is
                    // requested.
                    HashMap<String, Object> impressionMap = new HashMap<>();
                    EventSink impressionSink = EventLogger.sink;
                    if (impressionSink != null) {
                        impressionSink.track("RewardGiftImpression", impressionMap);
                    }
                    // The rewarded flag starts false and is handed to RewardAdCallback together
                    // with the activity; the third argument, true, is passed to showAd as given.
                    Ref.BooleanRef rewarded = new Ref.BooleanRef();
                    rewarded.element = false;
                    adManager.showAd(adType, new RewardAdCallback(homeActivity, rewarded), true);
                }
                return;
            }
            case 2: {
                HashMap<String, Object> map = new HashMap<>();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.track("RewardXGiftClick", map);
                }
                // Delegates to HomeActivity.showRewardAd after logging the big-gift click; action
                // 5 makes the same call without any event.
                HomeActivity.showRewardAd((HomeActivity) this.activity);
                return;
            }
            case 3: {
                HashMap<String, Object> map = new HashMap<>();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.track("RewardGiftClose", map);
                }
                // Hides the small gift group through ViewKt.setVisible(false), which sets the view
                // to GONE.
                Group group_gif = (Group) ((HomeActivity) this.activity).findViewCached(R.id.group_gif);
                if (group_gif != null) {
                    ViewKt.setVisible(group_gif, false);
                }
                return;
            }
            case 4: {
                HashMap<String, Object> map = new HashMap<>();
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.track("RewardXGiftClose", map);
                }
                // The big gift is closed by HomeActivity.hideBigGift after the close event is
                // logged.
                HomeActivity.hideBigGift((HomeActivity) this.activity);
                return;
            }
            case 5:
                HomeActivity.showRewardAd((HomeActivity) this.activity);
                return;
            // Unknown action codes throw a NullPointerException.
            default:
                throw null;
        }
    }
}

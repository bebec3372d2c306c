/*
 * Task for the home screen that runs only for non-VIP users who still have templates to unlock,
 * and only when a reward ad is ready. It hides the gif group and tries to show the big gift. If
 * that is not possible, it falls back to updateGiftVisibility.
 */
package app.listener;

import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewKt;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.HomeActivity;

import app.ads.AdManager;
import app.ads.AdType;
import app.ads.mediation.AdProvider;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

public final class RewardAdRunnable implements Runnable {

    public final HomeActivity activity;

    public RewardAdRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        if (!AppPrefs.isVip2(SharedPrefs.INSTANCE) && !this.activity.isUnlockSetEmpty()) {
            AdType adType = AdType.REWARD;
            AdProvider adProvider = AdManager.provider;
            // A null provider counts as not ready, so nothing changes.
            if (adProvider != null ? adProvider.isAdReady(adType) : false) {
                Group group = (Group) this.activity._$_findCachedViewById(R.id.group_gif);
                if (group != null) {
                    ViewKt.setVisible(group, false);
                }
                // showBigGiftIfReady returns false when the big gift was not shown, which is the
                // case where the visibility update runs instead.
                if (!this.activity.showBigGiftIfReady()) {
                    this.activity.updateGiftVisibility();
                }
            }
        }
    }
}

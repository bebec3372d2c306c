/*
 * Handles clicks on the three bottom tabs of the home screen, with the branch chosen by action
 * code. Each branch first marks its tab as selected, then swaps that tab's fragment into the
 * activity and calls updateVipBanner. It passes true only for the updates tab and false for the
 * templates and story tabs. The fragments are late-initialized fields on the activity, so a click
 * that comes before they are assigned throws UninitializedPropertyAccessException.
 */
package unnamed;

import android.view.View;

import app.fragments.MyStoryFragment;
import app.fragments.PremomentFragment;
import app.fragments.UpdatesFragment;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import kotlin.jvm.internal.Intrinsics;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.HomeActivity;

public final class HomeTabClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public HomeTabClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) this.target;
                HomeActivity.Companion companion = HomeActivity.Companion;
                homeActivity.selectTab(R.id.tab_updates);
                HomeActivity homeActivity2 = (HomeActivity) this.target;
                UpdatesFragment updatesFragment = homeActivity2.updatesFragment;
                // This check runs after selectTab, so the tab is already marked selected when the
                // exception is thrown.
                if (updatesFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("updatesFragment");
                    throw null;
                }
                homeActivity2.switchFragment(updatesFragment);
                HomeActivity.updateVipBanner((HomeActivity) this.target, true);
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    // The event is sent with a null map and only when a sink is installed. The
                    // other two tabs log no event.
                    sink.logEvent("UpdatesInterImpression", null);
                }
                return;
            case 1:
                HomeActivity homeActivity3 = (HomeActivity) this.target;
                HomeActivity.Companion companion2 = HomeActivity.Companion;
                homeActivity3.selectTab(R.id.tab_templates);
                HomeActivity homeActivity4 = (HomeActivity) this.target;
                PremomentFragment premomentFragment = homeActivity4.premomentFragment;
                if (premomentFragment != null) {
                    homeActivity4.switchFragment(premomentFragment);
                    HomeActivity.updateVipBanner((HomeActivity) this.target, false);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("premomentFragment");
                // The Intrinsics helper always throws, so this throw null only stops the branch
                // from falling through. The same holds for the story tab below.
                throw null;
            case 2:
                HomeActivity homeActivity5 = (HomeActivity) this.target;
                HomeActivity.Companion companion3 = HomeActivity.Companion;
                homeActivity5.selectTab(R.id.tab_mystory);
                HomeActivity homeActivity6 = (HomeActivity) this.target;
                MyStoryFragment myStoryFragment = homeActivity6.myStoryFragment;
                if (myStoryFragment != null) {
                    homeActivity6.switchFragment(myStoryFragment);
                    HomeActivity.updateVipBanner((HomeActivity) this.target, false);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("myStoryFragment");
                throw null;
            default:
                // Codes outside 0 to 2 throw NullPointerException.
                throw null;
        }
    }
}

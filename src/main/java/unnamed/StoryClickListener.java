package unnamed;

import android.app.Dialog;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.kit.base.ui.common.helper.ToastHelper;
import app.ui.adapter.CutoutsAdapter;
import app.ui.adapter.ItemAction;
import app.ui.adapter.MaterialType;
import app.ui.adapter.MyStoryPagerAdapter;
import app.main.core.view.adapter.StoryAdapter;
import app.listener.GuideGotItClick;
import app.listener.ReleaseOnDismissListener;
import app.main.core.view.fragment.MyStoryFragment;
import app.main.core.view.fragment.SettingsFragment;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import b0.j.b.c.l1.a0_2;
import b0.j.b.c.x0;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

import java.util.HashMap;
import java.util.Objects;

/**
 * Click handler for the my-story screen, and target must be a MyStoryFragment. Action 0 is the
 * banner, 1 settings, 2 the guide video and 3 the return to preview mode. Other values throw
 * NullPointerException.
 */
public final class StoryClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public StoryClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        x0 player;
        switch (this.action) {
            case 0:
                HashMap<String, Object> map = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("MyStoryBannerClick", map);
                }
                // The purchase screen opens only while the fragment is attached to an activity.
                // The click is logged either way.
                FragmentActivity activity = ((MyStoryFragment) this.target).getActivity();
                if (activity != null) {
                    PurchaseActivity.launch(activity, "MyStoryProClick");
                    return;
                }
                return;
            case 1:
                FragmentActivity activity3 = ((MyStoryFragment) this.target).getActivity();
                // Any host other than HomeActivity counts as absent. Settings is then skipped, but
                // the click is still logged.
                if (!(activity3 instanceof HomeActivity)) {
                    activity3 = null;
                }
                HomeActivity homeActivity2 = (HomeActivity) activity3;
                if (homeActivity2 != null) {
                    SettingsFragment settingsFragment = new SettingsFragment();
                    FragmentManager supportFragmentManager = homeActivity2.getSupportFragmentManager();
                    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.home_container, settingsFragment);
                    // The transaction goes on the back stack so Back returns to the previous
                    // fragment in home_container.
                    beginTransaction.addToBackStack(null);
                    beginTransaction.commit();
                    LinearLayout linearLayout = (LinearLayout) homeActivity2.findViewCached(R.id.navigation_bar);
                    // 4 is View.INVISIBLE, so the bar and the banner keep their layout space.
                    linearLayout.setVisibility(4);
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) homeActivity2.findViewCached(R.id.iv_vip_banner);
                    lottieAnimationView.setVisibility(4);
                }
                EventSink sink2 = EventLogger.sink;
                if (sink2 != null) {
                    ToastHelper.logEventDefault(sink2, "MystorySettingClick", null, 2, null);
                }
                return;
            case 2:
                FragmentActivity activity2 = ((MyStoryFragment) this.target).getActivity();
                if (!(activity2 instanceof HomeActivity)) {
                    activity2 = null;
                }
                HomeActivity homeActivity = (HomeActivity) activity2;
                if (homeActivity != null) {
                    Dialog dialog = new Dialog(homeActivity, R.style.BaseDialog);
                    dialog.setContentView(R.layout.dialog_guide_story);
                    // Neither Back nor a touch outside cancels the guide dialog.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog is shown before the player is built. An exception in the try
                    // block below is swallowed and leaves the dialog on screen.
                    dialog.create();
                    dialog.show();
                    try {
                        b0.j.b.c.z renderersFactory = new b0.j.b.c.z(homeActivity);
                        b0.j.b.c.j1.c trackSelector = new b0.j.b.c.j1.c(homeActivity);
                        b0.j.b.c.x loadControl = new b0.j.b.c.x();
                        b0.j.b.c.l1.n bandwidthMeter = b0.j.b.c.l1.n.i(homeActivity);
                        // The player uses the calling thread's looper, falling back to the main
                        // looper when the thread has none.
                        Looper myLooper = Looper.myLooper();
                        if (myLooper == null) {
                            myLooper = Looper.getMainLooper();
                        }
                        b0.j.b.c.m1.e clock = b0.j.b.c.m1.e.a;
                        b0.j.b.c.a1.a analyticsCollector = new b0.j.b.c.a1.a(clock);
                        com.facebook.internal.f0.h.o(true);
                        b0.j.b.c.d1.f<b0.j.b.c.d1.h> drmSessionManager = b0.j.b.c.d1.f.a;
                        player = new x0(homeActivity, renderersFactory, trackSelector, loadControl, drmSessionManager, bandwidthMeter, analyticsCollector, clock, myLooper);
                        PlayerView playerView = (PlayerView) dialog.findViewById(R.id.pv_story_guide);
                        playerView.setPlayer(player);
                        player.n(true);
                        player.setRepeatMode(2);
                        a0_2 rawDataSource = new a0_2(homeActivity);
                        rawDataSource.b(new b0.j.b.c.l1.l(a0_2.g(R.raw.guide_story), 0));
                        b0.j.b.c.l1.p dataSourceFactory = new b0.j.b.c.l1.p(homeActivity, b0.j.b.c.m1.z.p(homeActivity, "ExoTest"));
                        b0.j.b.c.e1.e extractorsFactory = new b0.j.b.c.e1.e();
                        b0.j.b.c.l1.s loadErrorPolicy = new b0.j.b.c.l1.s();
                        Uri uri = rawDataSource.f;
                        player.a(new b0.j.b.c.h1.s(uri, dataSourceFactory, extractorsFactory, drmSessionManager, loadErrorPolicy, null, 1048576, null));
                        // point stays 0 by 0 if the window, window manager or display is missing,
                        // and the layout then becomes 0 by 0.
                        Point point = new Point();
                        Window window = dialog.getWindow();
                        if (window != null) {
                            WindowManager windowManager = window.getWindowManager();
                            if (windowManager != null) {
                                Display defaultDisplay = windowManager.getDefaultDisplay();
                                if (defaultDisplay != null) {
                                    defaultDisplay.getSize(point);
                                }
                            }
                        }
                        // On a 1080x1920 display this gives 1080*300/360 = 900 by 1920*420/640 =
                        // 1260 pixels.
                        Window window2 = dialog.getWindow();
                        if (window2 != null) {
                            // scale a 300x420 layout designed for a 360x640 screen
                            window2.setLayout((int) (point.x * 300.0f / 360.0f), (int) (point.y * 420.0f / 640.0f));
                        }
                        ((Button) dialog.findViewById(R.id.btn_got_it)).setOnClickListener(new GuideGotItClick(dialog));
                        dialog.setOnDismissListener(new ReleaseOnDismissListener(player));
                    } catch (Exception unused) {
                    }
                }
                // The click is logged whether or not the dialog could be shown.
                EventSink sink3 = EventLogger.sink;
                if (sink3 != null) {
                    ToastHelper.logEventDefault(sink3, "MyStoryQuestionClick", null, 2, null);
                }
                return;
            case 3:
                MyStoryFragment myStoryFragment = (MyStoryFragment) this.target;
                int i = MyStoryFragment.DEFAULT_INDEX;
                MyStoryPagerAdapter pagerAdapter = myStoryFragment.getPagerAdapter();
                // This button always returns to PREVIEW mode.
                ItemAction itemAction = ItemAction.PREVIEW;
                MaterialType page = ((MyStoryFragment) this.target).currentPage;
                Objects.requireNonNull(pagerAdapter);
                // Ordinal 0 targets the story adapter and 1 the cutouts adapter. Any other page
                // changes only the fragment's mode.
                int ordinal = page.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        CutoutsAdapter cutoutsAdapter = pagerAdapter.getCutoutsAdapter();
                        Objects.requireNonNull(cutoutsAdapter);
                        // Entering PREVIEW drops the current selection before the adapter redraws.
                        if (itemAction == ItemAction.PREVIEW) {
                            cutoutsAdapter.selectedItems.clear();
                        }
                        cutoutsAdapter.mode = itemAction;
                        cutoutsAdapter.notifyDataSetChanged();
                    }
                } else {
                    StoryAdapter storyAdapter = pagerAdapter.getStoryAdapter();
                    Objects.requireNonNull(storyAdapter);
                    if (itemAction == ItemAction.PREVIEW) {
                        storyAdapter.selectedItems.clear();
                    }
                    storyAdapter.mode = itemAction;
                    storyAdapter.notifyDataSetChanged();
                }
                ((MyStoryFragment) this.target).updateMode(itemAction, true);
                return;
            default:
                throw null;
        }
    }
}

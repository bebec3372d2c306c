/*
 * Handles clicks on the my-story fragment's buttons, with the branch chosen by action code. Code 0
 * logs a banner click and opens the purchase screen. Code 1 puts a settings fragment on the back
 * stack and hides the navigation bar and the VIP banner. Code 2 shows a guide dialog that loops a
 * bundled video. Code 3 switches the current page's adapter to preview mode and clears its
 * selection. Codes 1 and 2 do their work only when the fragment's host is a HomeActivity, but they
 * log their event either way.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.adapter.CutoutsAdapter;
import app.ui.adapter.ItemAction;
import app.ui.adapter.MaterialType;
import app.ui.adapter.MyStoryPagerAdapter;
import app.ui.adapter.StoryAdapter;
import app.listener.GuideGotItClick;
import app.listener.ReleaseOnDismissListener;
import app.fragments.MyStoryFragment;
import app.fragments.SettingFragment;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

import java.util.HashMap;
import java.util.Objects;

public final class StoryClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public StoryClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Declared outside the switch, but only code 2 assigns it.
        ExoPlayer player;
        switch (this.action) {
            case 0:
                HashMap<String, Object> map = new HashMap<>();
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.logEvent("MyStoryBannerClick", map);
                }
                FragmentActivity activity = ((MyStoryFragment) this.target).getActivity();
                // getActivity returns null when the fragment is detached. The click is then logged
                // but no purchase screen opens.
                if (activity != null) {
                    PurchaseActivity.launch(activity, "MyStoryProClick");
                    return;
                }
                return;
            case 1:
                FragmentActivity activity3 = ((MyStoryFragment) this.target).getActivity();
                // Any host that is not a HomeActivity, including none, becomes null, so the
                // settings steps are skipped.
                if (!(activity3 instanceof HomeActivity)) {
                    activity3 = null;
                }
                HomeActivity homeActivity2 = (HomeActivity) activity3;
                if (homeActivity2 != null) {
                    SettingFragment settingsFragment = new SettingFragment();
                    FragmentManager supportFragmentManager = homeActivity2.getSupportFragmentManager();
                    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.home_container, settingsFragment);
                    // The back-stack entry lets Back pop the settings fragment off the home
                    // container.
                    beginTransaction.addToBackStack(null);
                    beginTransaction.commit();
                    LinearLayout linearLayout = (LinearLayout) homeActivity2.findViewCached(R.id.navigation_bar);
                    // 4 is View.INVISIBLE, so both views keep their layout space while the
                    // settings fragment is shown.
                    linearLayout.setVisibility(4);
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) homeActivity2.findViewCached(R.id.iv_vip_banner);
                    lottieAnimationView.setVisibility(4);
                }
                EventSink sink2 = EventLogger.sink;
                if (sink2 != null) {
                    // This event is logged even when the host was not a HomeActivity and nothing
                    // opened.
                    sink2.logEvent("MystorySettingClick", null);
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
                    // Back presses and outside taps cannot close the dialog, so the Got it
                    // button's listener is the close path the code shows.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog is shown before the player is built. An exception in the try
                    // block below is swallowed and leaves the dialog on screen, closable by Got it.
                    dialog.create();
                    dialog.show();
                    ((Button) dialog.findViewById(R.id.btn_got_it)).setOnClickListener(new GuideGotItClick(dialog));
                    try {
                        // The player is created per dialog and handed to the dismiss listener
                        // below.
                        player = new ExoPlayer.Builder(homeActivity).build();
                        PlayerView playerView = (PlayerView) dialog.findViewById(R.id.pv_story_guide);
                        playerView.setPlayer(player);
                        player.setPlayWhenReady(true);
                        // 2 is Player.REPEAT_MODE_ALL: the guide video loops.
                        player.setRepeatMode(2);
                        // buildRawResourceUri turns the raw resource id into a URI that ExoPlayer
                        // can open from the app's resources.
                        player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.guide_story)));
                        player.prepare();
                        // The point stays at 0,0 if the window, its window manager or the display
                        // is null. The layout below then comes out as 0 by 0.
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
                        Window window2 = dialog.getWindow();
                        // For example, a 1080x1920 display gives 1080*300/360 = 900 wide and
                        // 1920*420/640 = 1260 high.
                        if (window2 != null) {
                            // scale a 300x420 layout designed for a 360x640 screen
                            window2.setLayout((int) (point.x * 300.0f / 360.0f), (int) (point.y * 420.0f / 640.0f));
                        }
                        // This is set last inside the try, so if an earlier step throws, the
                        // dialog gets no dismiss listener and the player is not handed to one.
                        dialog.setOnDismissListener(new ReleaseOnDismissListener(player));
                    } catch (Exception unused) {
                    }
                }
                EventSink sink3 = EventLogger.sink;
                if (sink3 != null) {
                    sink3.logEvent("MyStoryQuestionClick", null);
                }
                return;
            case 3:
                MyStoryFragment myStoryFragment = (MyStoryFragment) this.target;
                int i = MyStoryFragment.DEFAULT_INDEX;
                MyStoryPagerAdapter pagerAdapter = myStoryFragment.getPagerAdapter();
                // The action is fixed to PREVIEW, so the adapter that gets updated has its
                // selected items cleared before its mode changes.
                ItemAction itemAction = ItemAction.PREVIEW;
                MaterialType page = ((MyStoryFragment) this.target).currentTab;
                Objects.requireNonNull(pagerAdapter);
                // Ordinal 0 goes to the story adapter and ordinal 1 to the cutouts adapter. Any
                // other ordinal changes no adapter but still reaches updateBottomBar.
                int ordinal = page.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        CutoutsAdapter cutoutsAdapter = pagerAdapter.getCutoutsAdapter();
                        Objects.requireNonNull(cutoutsAdapter);
                        if (itemAction == ItemAction.PREVIEW) {
                            // The selection is cleared before the mode is set, so the redraw from
                            // notifyDataSetChanged shows no leftover checked items.
                            cutoutsAdapter.selectedItems.clear();
                        }
                        cutoutsAdapter.mode = itemAction;
                        // A full rebind makes every visible item redraw in the new mode.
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
                ((MyStoryFragment) this.target).updateBottomBar(itemAction, true);
                return;
            default:
                // Codes outside 0 to 3 throw NullPointerException.
                throw null;
        }
    }
}

/*
 * Robolectric tests for the app's guide screens and overlays. One test pages through the home
 * guide pager and checks its indicator, subtitles and video players. Another forwards taps through
 * the guide overlays on home and on the template preview, using tapGuideOver to hit the centre of
 * the highlighted view. A third counts ExoPlayer playback threads to show that the video guide
 * releases its players, then opens the help screen. Config is loaded before each test.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.fragments.PremomentFragmentTest;
import app.search.ui.GuideFragment;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.youth.banner.indicator.CircleIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home guide pager, the first-item guide over home, the preview guide, VideoGuideActivity and HelpActivity. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    @Before
    public void setUp() throws Exception {
        // Each test reads app config, so it is loaded fresh before every one.
        TestSupport.loadConfig();
    }

    /** Taps the guide overlay of activity's window at the centre of target (inside its hole). */
    private static View tapGuideOver(View root, View target) {
        // Guide overlays are found by the "guideViewTag" tag anywhere under the given root view.
        View guide = root.findViewWithTag("guideViewTag");
        assertNotNull(guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        Rect hole = new Rect();
        Rect origin = new Rect();
        // Both rects are in screen coordinates. Subtracting the overlay's origin turns the target
        // centre into overlay-local coordinates: a centre at (200, 500) over an overlay starting
        // at (0, 72) gives (200, 428).
        target.getGlobalVisibleRect(hole);
        guide.getGlobalVisibleRect(origin);
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, hole.exactCenterX() - origin.left, hole.exactCenterY() - origin.top, 0);
        // Only an ACTION_UP is sent, with no preceding ACTION_DOWN; the overlay must act on the up
        // event alone.
        guide.dispatchTouchEvent(up);
        // Idling the main looper runs any work the tap posted before the caller checks visibility
        // or started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    @Test
    public void homeGuidePagesThroughItsThreeVideosAndCloses() {
        ActivityController<HomeGuideActivity> controller = Robolectric.buildActivity(HomeGuideActivity.class).setup();
        HomeGuideActivity guide = controller.get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        CircleIndicator indicator = guide.findViewById(R.id.indicator);
        // Three pages, each paired by index with the subtitle string in titles.
        assertEquals(3, pager.getAdapter().getCount());
        String[] titles = {guide.getString(R.string.guide_music), guide.getString(R.string.guide_adjust), guide.getString(R.string.long_press_to_delete)};
        for (int page = 0; page < 3; page++) {
            // Jumping without animation and then idling lets the indicator and fragments settle on
            // the page before checks.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, indicator.getIndicatorConfig().getCurrentPosition());
            // instantiateItem is used here to reach the fragment that backs a page.
            GuideFragment shown = (GuideFragment) pager.getAdapter().instantiateItem(pager, page);
            assertEquals(titles[page], ((TextView) shown.requireView().findViewById(R.id.tv_sub)).getText().toString());
            assertTrue(shown.player.getPlayWhenReady());
            assertNotNull(shown.player.getCurrentMediaItem());
        }
        // After the loop ends on page 2, page 1's player is no longer set to play, so only the
        // current page plays.
        assertFalse(((GuideFragment) pager.getAdapter().instantiateItem(pager, 1)).player.getPlayWhenReady());
        guide.findViewById(R.id.iv_back).performClick();
        assertTrue(guide.isFinishing());
        // Runs the rest of the lifecycle so the players are torn down after the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void firstItemGuideAndPreviewGuideForwardATapInsideTheirHole() {
        HomeActivity home = PremomentFragmentTest.openHome();
        ViewPager categories = home.getSupportFragmentManager().findFragmentByTag("PREMOMENT").requireView().findViewById(R.id.viewPager_category);
        // The category page tagged 1 holds the cover list that gets the first-item guide.
        RecyclerView covers = categories.findViewWithTag(1).findViewById(R.id.swipe_target);
        TestSupport.idleUntil(() -> covers.getChildCount() > 0, 2000);
        // Moving to page 0 and back to 1, then a fake drag begun and ended at once, fires the
        // pager's page and scroll callbacks without moving it.
        categories.setCurrentItem(0, false);
        categories.setCurrentItem(1, false);
        categories.beginFakeDrag();
        categories.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        View first = home.getWindow().getDecorView().findViewWithTag("FirstGuideItem");
        View homeGuide = tapGuideOver(home.getWindow().getDecorView(), first);
        assertEquals(View.GONE, homeGuide.getVisibility());
        // A tap inside the hole both hides the overlay and is forwarded to the item, which opens
        // the template preview.
        assertEquals(TemplateShowActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the preview guide points at "try" of a locked template: with no reward ad ready the tap goes on to the paywall
        AdManager.provider = null;
        TemplateShowActivity show = Robolectric.buildActivity(TemplateShowActivity.class, TemplateShowActivityTest.intent("Love", 1, 0)).setup().get();
        RecyclerView rows = show.findViewById(R.id.rv_template_video);
        // The preview guide is added after layout, so this waits up to two seconds for it.
        TestSupport.idleUntil(() -> show.getWindow().getDecorView().findViewWithTag("guideViewTag") != null, 2000);
        View previewGuide = tapGuideOver(show.getWindow().getDecorView(), rows.getChildAt(0).findViewById(R.id.btn_try));
        assertEquals(View.GONE, previewGuide.getVisibility());
        assertEquals(PurchaseActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        TemplateShowActivity again = Robolectric.buildActivity(TemplateShowActivity.class, TemplateShowActivityTest.intent("Love", 1, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Within the same run a second preview screen shows no guide, so the preview guide appears
        // once.
        assertNull(again.getWindow().getDecorView().findViewWithTag("guideViewTag"));
    }

    /**
     * Counts live threads named "ExoPlayer:Playback"; each of them marks a player that has not yet
     * been released.
     */
    private static long livePlaybackThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().equals("ExoPlayer:Playback")).count();
    }

    /** Also: closing the video guide after scrolling releases the players of the rows scrolled away. */
    @Test
    public void videoGuideAndHelpOpenByExplicitIntent() {
        // Baseline count, since other tests in the same process may have left playback threads
        // alive.
        long before = livePlaybackThreads();
        ActivityController<VideoGuideActivity> videos = Robolectric.buildActivity(VideoGuideActivity.class).setup();
        RecyclerView list = videos.get().findViewById(R.id.swipe_target);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        // Scrolling to the last of six rows moves earlier rows off screen before the activity is
        // destroyed.
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        videos.pause().stop().destroy();
        // Passes once the count is back at or below the baseline, within three seconds.
        assertTrue(TestSupport.idleUntil(() -> livePlaybackThreads() <= before, 3000));

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertFalse(help.isFinishing());
    }
}

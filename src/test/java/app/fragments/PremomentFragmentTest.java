/*
 * Robolectric tests for the PREMOMENT tab. Each test loads the test configuration, opens home with
 * its first-launch paywall drained, and reaches covers by page tag inside the category ViewPager.
 * The tests then check the TemplateShowActivity intent a cover starts, the crown's paywall, a
 * pull-to-refresh that must write app_config.json, and the guide view shown for the first item.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import java.io.File;
import java.util.Collections;

import app.data.media.TemplateStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PREMOMENT tab: category pages of covers with lock badges, the Like page, pull-to-refresh, first-item guide. */
@RunWith(RobolectricTestRunner.class)
public class PremomentFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the configuration TestSupport.loadConfig provides.
        TestSupport.loadConfig();
    }

    /** Home on the PREMOMENT tab, with the first-launch paywall it starts taken off the queue. */
    public static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the work the activity posted during setup, so the paywall it starts is
        // already queued before draining.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    /**
     * The fragment is found by its "PREMOMENT" tag and must already have a view.
     */
    private static ViewPager pager(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("PREMOMENT").requireView().findViewById(R.id.viewPager_category);
    }

    /**
     * Pages are found by a view tag equal to their index. The wait lasts up to 2000 ms for the
     * given position to be laid out.
     */
    private static View cover(ViewPager pager, int page, int position) {
        RecyclerView list = pager.findViewWithTag(page).findViewById(R.id.swipe_target);
        TestSupport.idleUntil(() -> list.getLayoutManager().findViewByPosition(position) != null, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * A missing "type" extra reads as -1 and fails the check. The activity is then built from the
     * same intent so the test can see which template it shows.
     */
    private static TemplateShowActivity opened(HomeActivity home, String category, int type) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(category, next.getStringExtra("template_list"));
        assertEquals(type, next.getIntExtra("type", -1));
        return Robolectric.buildActivity(TemplateShowActivity.class, next).setup().get();
    }

    @Test
    public void categoryPageShowsCoversWithLockBadgesAndACoverOpensThatTemplate() {
        HomeActivity home = openHome();
        ViewPager pager = pager(home);
        // The tab opens on page 1, and page 0 is the Like page (see the second test).
        assertEquals(1, pager.getCurrentItem());
        // The first cover has no lock badge and the second shows one. Clicking the second opens
        // T02 from the "Love" list with type 0.
        assertEquals(View.INVISIBLE, cover(pager, 1, 0).findViewById(R.id.iv_vip_cover).getVisibility());
        View paid = cover(pager, 1, 1);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.iv_vip_cover).getVisibility());
        paid.findViewById(R.id.iv_effect_cover).performClick();
        assertEquals("T02", opened(home, "Love", 0).currentModel.getTemplateId());

        // The crown opens the paywall with FromWhere set to "CrownClick".
        home.getSupportFragmentManager().findFragmentByTag("PREMOMENT").requireView().findViewById(R.id.iv_crown).performClick();
        Intent paywall = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("CrownClick", paywall.getStringExtra("FromWhere"));
    }

    @Test
    public void likePagePullToRefreshAndFirstItemGuide() throws Exception {
        // The server is started before home opens, so the refresh below has something to fetch.
        TestSupport.startServer();
        // T04 is liked before home opens, so the Like page lists it at position 0 and opening it
        // passes type 1.
        TemplateStore.getPrefs().edit().putStringSet(TemplateStore.KEY_LIKED_TEMPLATES, Collections.singleton("T04")).apply();
        HomeActivity home = openHome();
        ViewPager pager = pager(home);
        pager.setCurrentItem(0, false);
        cover(pager, 0, 0).findViewById(R.id.iv_effect_cover).performClick();
        assertEquals("T04", opened(home, "Like", 1).currentModel.getTemplateId());

        pager.setCurrentItem(1, false);
        SwipeToLoadLayout refresh = pager.findViewWithTag(1).findViewById(R.id.swrl_refresh);
        refresh.setRefreshing(true);
        // The refresh must end within 10000 ms and leave app_config.json in the files directory.
        assertTrue(TestSupport.idleUntil(() -> !refresh.isRefreshing(), 10000));
        assertTrue(new File(home.getFilesDir(), "app_config.json").exists());

        // This waits for page 1's first cover to be laid out before the fake drag. After the drag
        // and an idle, a view tagged "guideViewTag" must be in the window.
        cover(pager, 1, 0);
        pager.beginFakeDrag();
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getWindow().getDecorView().findViewWithTag("guideViewTag"));
    }
}

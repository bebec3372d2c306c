/*
 * Tests the splash start. Two gates control navigation: the navigationAllowed flag, set when the
 * config fetch chain ends, and the splash video ending, which the tests trigger through
 * SplashPlayerListener. Together they open HomeActivity. The config is fetched from the local stub
 * server, kept for later starts, and replaced by a built-in one when the server is down. A
 * purchase query with no purchases clears VIP. setUp clears the in-memory config so each start has
 * to load it again.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.google.android.exoplayer2.Player;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.AppConfigManager;

import java.time.Duration;
import java.util.ArrayList;

import app.billing.ResultPair;
import app.listener.PurchaseQueryConsumer;
import app.listener.SplashPlayerListener;
import app.listener.SplashRunnable;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taltarix.premoment.TestSupport;

/** The splash fetches the config and opens home; the rules the start rests on. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfigManager.INSTANCE.setAppConfigBean(null);
    }

    /**
     * Polls for a started activity. Each round runs the main looper through 20 ms of posted work,
     * checks the application's recorded intents, then sleeps 20 ms of real time so background
     * threads can progress. It returns null once ms has passed.
     */
    private Intent waitForStarted(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    /** Waits until the config chain has ended (SplashRunnable or SplashErrorConsumer allowed navigation). */
    private void waitForConfigChain(SplashActivity splash) throws InterruptedException {
        // Waits at most 15 s of real time for the background config work; the assert fails the
        // test if navigation was never allowed.
        long end = System.currentTimeMillis() + 15000;
        while (!splash.navigationAllowed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(splash.navigationAllowed);
    }

    @Test
    public void splashFetchesConfigAndOpensHomeWithThreeTabs() throws Exception {
        TestSupport.startServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitForConfigChain(splash);
            // Calls the listener directly with STATE_ENDED in place of playing the splash video to
            // its end.
            new SplashPlayerListener(splash).onPlayerStateChanged(true, Player.STATE_ENDED);
            Intent home = waitForStarted(2000);
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            // 13 is the number of premoment items in the config served by the stub server.
            assertEquals(13, AppConfigManager.INSTANCE.getAppConfigBean().getPremoment_config().getItems().size());
            assertFalse(AppPrefs.isVip2(SharedPrefs.INSTANCE));

            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Home builds one fragment per tab, found by these tags, and selects PREMOMENT.
            for (String tag : new String[]{"STORY", "UPDATES", "PREMOMENT"}) {
                assertNotNull(tag, activity.getSupportFragmentManager().findFragmentByTag(tag));
            }
            assertEquals("PREMOMENT", activity.currentTab);
            // Home then opens the first-purchase screen, so it is the next recorded intent after
            // Home itself.
            assertEquals(FirstPurchaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopping in finally leaves the server down for later tests even when an assert
            // fails.
            TestSupport.stopServer();
        }
    }

    /** The config of a first run is kept: a later start with the server stopped shows its groups. */
    @Test
    public void aLaterStartWithTheServerStoppedShowsTheKeptGroups() throws Exception {
        TestSupport.startServer();
        try {
            // The first start, with the server up, fetches the config and keeps it.
            waitForConfigChain(Robolectric.buildActivity(SplashActivity.class).setup().get());
        } finally {
            TestSupport.stopServer();
        }
        // Dropping the in-memory copy forces the later start to load the kept config, since the
        // server is now stopped.
        AppConfigManager.INSTANCE.setAppConfigBean(null);
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForConfigChain(later);
        new SplashPlayerListener(later).onPlayerStateChanged(true, Player.STATE_ENDED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, waitForStarted(2000)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = home.getSupportFragmentManager().findFragmentByTag("PREMOMENT").requireView().findViewById(R.id.viewPager_category);
        // Four category pages come from the groups in the kept config.
        assertEquals(4, pages.getAdapter().getCount());
    }

    @Test
    public void firstRunOfAVersionWaitsForTheConfigLaterRunsDoNot() throws Exception {
        // create() only, with no start or resume. On the first run of a version navigation waits
        // for the config, so the video end alone starts nothing until SplashRunnable allows it.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertFalse(first.navigationAllowed);
        new SplashPlayerListener(first).onPlayerStateChanged(true, Player.STATE_ENDED);
        assertNull(shadowOf(app).getNextStartedActivity());
        new SplashRunnable(first).run();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second start of the same version allows navigation at create time, so the video end
        // alone opens Home.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(second.navigationAllowed);
        new SplashPlayerListener(second).onPlayerStateChanged(true, Player.STATE_ENDED);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownFallsBackToTheBuiltConfigAndStillGoesHome() throws Exception {
        TestSupport.stopServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForConfigChain(splash);
        // With the server stopped the chain still ends with a non-null config.
        assertNotNull(AppConfigManager.INSTANCE.getAppConfigBean());
        new SplashPlayerListener(splash).onPlayerStateChanged(true, Player.STATE_ENDED);
        Intent home = waitForStarted(2000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Setting up Home checks that it can be built on the fallback config.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    @Test
    public void billingWithoutPurchasesClearsVip() {
        AppPrefs.setVip(SharedPrefs.INSTANCE, true);
        // get() only constructs the activity; the consumer is driven directly with a fake result.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        Purchase.PurchasesResult none = new Purchase.PurchasesResult(null, new ArrayList<>());
        // A successful query (TRUE) that lists no purchases turns VIP off, although it was set
        // just above.
        new PurchaseQueryConsumer<>(splash).accept(new ResultPair<>(Boolean.TRUE, none, 0));
        assertFalse(AppPrefs.isVip2(SharedPrefs.INSTANCE));
    }
}

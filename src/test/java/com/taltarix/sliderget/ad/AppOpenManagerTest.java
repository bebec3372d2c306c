/*
 * Tests when the app-open ad is shown by reading the timestamp AppPrefs keeps in showAdTimestamp,
 * where zero means no ad was recorded. setUp clears the config, marks the launch as not the first,
 * and re-creates the androidx.startup provider so ProcessLifecycleOwner gets process start and
 * stop events. leaveAndReturn sends home to the background long enough for ON_STOP and brings it
 * back; tearDown destroys home and clears VIP.
 */
package com.taltarix.sliderget.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.view.activity.HomeActivity;

import java.time.Duration;

import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app-open ad that ApplicationUtil's AppOpenManager shows when the app comes back to the front. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private final SharedPrefs prefs = SharedPrefs.INSTANCE;
    private ActivityController<HomeActivity> home;

    /** What a process start does: the manifest's androidx.startup provider attaches ProcessLifecycleOwner (Robolectric creates providers on demand only). */
    @Before
    public void setUp() throws Exception {
        // Drops any config left in the singleton, so each test starts without one.
        AppConfigManager.INSTANCE.setAppConfigBean(null);
        // The index into $$delegatedProperties must match the property's place among AppPrefs'
        // delegated properties: 2 is used for isFirstLaunch here and 13 for showAdTimestamp below.
        AppPrefs.isFirstLaunch.setValue(prefs, AppPrefs.$$delegatedProperties[2], false);
        // Resets AppInitializer's singleton so the provider below runs its initializers again in
        // this test.
        TestSupport.setField(AppInitializer.class, null, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    @After
    public void tearDown() {
        // Destroying home and idling past the 700 ms delay lets the lifecycle callbacks finish
        // before the next test.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        AppPrefs.setVip(prefs, false);
    }

    private long shownAt() {
        return AppPrefs.showAdTimestamp.getValue(prefs, AppPrefs.$$delegatedProperties[13]);
    }

    /** The app goes to the background (ProcessLifecycleOwner sends ON_STOP 700 ms later) and comes back. */
    private void leaveAndReturn() {
        home.pause().stop();
        // 800 ms covers the 700 ms before ON_STOP; a shorter idle would bring home back before the
        // app counts as backgrounded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adShowsOnAReturnAfterTheIntervalAndNotBefore() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening home shows no ad; only a return from the background does.
        assertEquals(0L, shownAt());

        leaveAndReturn();
        long first = shownAt();
        assertTrue(first > 0);

        leaveAndReturn();
        // A second return right after the first keeps the same timestamp, because the interval has
        // not passed.
        assertEquals(first, shownAt());

        // Moves the last show back 121 s, past the interval; if no ad were shown, the stored value
        // would stay 121 s before now, below first, and the next assertion would fail.
        AppPrefs.showAdTimestamp.setValue(prefs, AppPrefs.$$delegatedProperties[13], System.currentTimeMillis() - 121000);
        leaveAndReturn();
        assertTrue(shownAt() >= first);
    }

    /** Rule: no app-open ad for a VIP user, nor on the first launch (then one, once both are past). */
    @Test
    public void vipUserAndFirstLaunchGetNoAd() {
        AppPrefs.setVip(prefs, true);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        leaveAndReturn();
        leaveAndReturn();
        // Two returns, so even a return that is not the first gets no ad for a VIP user.
        assertEquals(0L, shownAt());

        AppPrefs.setVip(prefs, false);
        // First launch is set true while home is already running; two returns still record
        // nothing.
        AppPrefs.isFirstLaunch.setValue(prefs, AppPrefs.$$delegatedProperties[2], true);
        leaveAndReturn();
        leaveAndReturn();
        assertEquals(0L, shownAt());

        AppPrefs.isFirstLaunch.setValue(prefs, AppPrefs.$$delegatedProperties[2], false);
        leaveAndReturn();
        leaveAndReturn();
        // With VIP and first launch both cleared, a return records an ad.
        assertTrue(shownAt() > 0);
    }
}

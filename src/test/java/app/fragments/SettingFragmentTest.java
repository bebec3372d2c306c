/*
 * Drives the Settings screen through the real home activity under Robolectric. openSettings builds
 * home, switches to the My Story tab, drains the activities that switch recorded, then taps the
 * settings icon and returns the fragment that now fills home_container. Each row is tapped with
 * tap, which reads the next activity the home shadow recorded, and inner unwraps chooser intents
 * so the intent inside can be checked. VIP lives in the shared prefs singleton, so tearDown clears
 * it after every test.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.data.media.AppFileManager;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.HomeGuideActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My Story's settings icon opens Settings, each row does its action, and leaving restores home. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Set by openSettings and read by every helper after it, so showSettings and tap may only be
     * called once openSettings has run.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Puts the config parsed from the server's config.json into AppConfigManager before home
        // is built, so the screens have data without a fetch.
        TestSupport.loadConfig();
        // The share row builds a content Uri, and a root cached by an earlier test would point at
        // that test's files folder.
        TestSupport.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so a VIP flag set mid-test is not left behind.
        AppPrefs.setVip(SharedPrefs.INSTANCE, false);
    }

    private SettingFragment openSettings() {
        home = PremomentFragmentTest.openHome();
        home.findViewById(R.id.tab_mystory).performClick();
        // Idles so the tab switch completes; the loop after it empties the started-activity queue,
        // so the first tap reads only its own row's intent.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return showSettings();
    }

    private SettingFragment showSettings() {
        // The cast below throws if a fragment other than SettingFragment fills home_container
        // after the click.
        home.myStoryFragment.requireView().findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private Intent tap(SettingFragment settings, int id) {
        settings.requireView().findViewById(id).performClick();
        // Null when the click started no activity; callers dereference it directly, so such a row
        // fails with a NullPointerException.
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent inner(Intent chooser) {
        // Feedback and share go through a chooser; the assertion keeps a plain intent from passing
        // as one, and EXTRA_INTENT holds the intent the chooser wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void everyRowDoesItsActionAndBackRestoresHome() {
        SettingFragment settings = openSettings();
        // While Settings shows, the home navigation bar and VIP banner are hidden as INVISIBLE,
        // not GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.navigation_bar).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_vip_banner).getVisibility());

        Intent pro = tap(settings, R.id.tv_get_pro);
        assertEquals(PurchaseActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals("SettingProClick", pro.getStringExtra("FromWhere"));
        Intent mail = inner(tap(settings, R.id.tv_feed_back));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Rate us opens the store page of the running package, so the expected string follows the
        // test's package name.
        assertEquals("market://details?id=" + home.getPackageName(), tap(settings, R.id.tv_rate_us).getDataString());
        assertEquals("https", tap(settings, R.id.tv_term_of_service).getData().getScheme());
        assertEquals("https", tap(settings, R.id.tv_privacy_policy).getData().getScheme());

        Intent share = inner(tap(settings, R.id.tv_shareTheapp));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(home.getString(R.string.provider_name), stream.getAuthority());
        // The share tap must also have written share_app.gif into share_dir; a non-zero length
        // shows the file has content.
        assertTrue(new File(AppFileManager.getDirectory("share_dir/"), "share_app.gif").length() > 0);
        assertEquals(HomeGuideActivity.class.getName(), tap(settings, R.id.tv_help).getComponent().getClassName());

        // Leaving through the back icon must take SettingFragment out of home_container and show
        // both hidden home views again.
        settings.requireView().findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof SettingFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigation_bar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_vip_banner).getVisibility());
    }

    /** The version row: the installed "1.0.3" shows no dot and a tap shows the version dialog; any other shows the dot and a tap opens the store. */
    @Test
    public void versionRowAndProRowFollowTheInstalledVersionAndVip() {
        SettingFragment settings = openSettings();
        View dot = settings.requireView().findViewById(R.id.view_newVersion_dot);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // Clears recorded dialogs so getLatestDialog returns the one the version tap opens and not
        // one from setup.
        ShadowDialog.reset();
        settings.requireView().findViewById(R.id.tv_check_version).performClick();
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(version.isShowing() && version.findViewById(R.id.btn_confirm) != null);
        // Confirming dismisses the dialog and leaves the dot as it was.
        version.findViewById(R.id.btn_confirm).performClick();
        assertFalse(version.isShowing());
        assertEquals(View.INVISIBLE, dot.getVisibility());

        // Changes the version name the package manager reports for this package; this and the VIP
        // flag are then checked on a freshly shown Settings after going back home.
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "1.0.4";
        AppPrefs.setVip(SharedPrefs.INSTANCE, true);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on home with VIP, the banner is GONE, not just INVISIBLE as it was while Settings
        // showed.
        assertEquals(View.GONE, home.findViewById(R.id.iv_vip_banner).getVisibility());
        settings = showSettings();
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.tv_get_pro).getVisibility());
        assertEquals(View.VISIBLE, settings.requireView().findViewById(R.id.view_newVersion_dot).getVisibility());
        // With the dot shown, the version row opens the store page instead of the dialog.
        assertEquals("market://details?id=" + home.getPackageName(), tap(settings, R.id.tv_check_version).getDataString());
    }
}

/*
 * Exercises the ad-driven features from a real start: reward unlocks, the home gifts, watermark
 * removal and the interstitial gates. setUp clears the config and page flag and starts the local
 * server, so startHome can run SplashActivity to its end, build HomeActivity from the started
 * intent and wait for both the reward and interstitial ads to load. Tests then click through
 * dialogs and read unlock state from TemplateStore and CouldUnlockedModel, and ad timing from
 * AdManager's prefs. tearDown drops the ad provider and the VIP flag, which tests switch on and
 * off mid-run.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.CouldUnlockedModel;
import com.taltarix.sliderget.model.GotoAnotherPageModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ads.AdManager;
import app.ads.AdType;
import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.listener.InsertAdGate;
import app.listener.InterstitialGate;
import app.listener.RewardAdRunnable;
import app.listener.SplashPlayerListener;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Reward unlock, home gift, watermark removal and interstitials, from the start, with the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The shared prefs instance that the VIP and gift settings are read from and written to.
     */
    private final SharedPrefs prefs = SharedPrefs.INSTANCE;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppConfigManager.INSTANCE.setAppConfigBean(null);
        GotoAnotherPageModel.INSTANCE.setHasGotoAnotherFragOrActivity(false);
        // The splash fetches its config and ad setup from this server.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // A provider left behind would carry loaded ads into the next test.
        AdManager.provider = null;
        AppPrefs.setVip(prefs, false);
    }

    /** Splash (config, unlock set) -> home, which builds the ads from video_ad_config; waits until both are loaded. */
    private HomeActivity startHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 15 s for the splash to allow navigation, then reports its video as ended so
        // it moves on to home.
        assertTrue(TestSupport.idleUntil(() -> splash.navigationAllowed, 15000));
        new SplashPlayerListener(splash).onPlayerStateChanged(true, Player.STATE_ENDED);
        // Home is built from the intent the splash started, not opened directly, so it gets
        // whatever the splash passed along.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestSupport.nextStarted(2000)).setup().get();
        assertTrue(TestSupport.idleUntil(() -> AdManager.INSTANCE.isAdReady(AdType.REWARD)
                && AdManager.INSTANCE.isAdReady(AdType.INTERSTITIAL), 3000));
        // Drops every started activity still queued, such as the paywall a first launch opens, so
        // later reads see only the test's own navigation.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the first-launch paywall
        }
        // Clears dialogs from startup so getLatestDialog returns only what the test opens.
        ShadowDialog.reset();
        return home;
    }

    private static long lastAdShown() {
        // 0 until an interstitial has been shown.
        return AdManager.prefs.getLong("key_last_show_ad", 0L);
    }

    /**
     * Finds a template in the loaded config by id and fails the test, naming the id, if none
     * matches.
     */
    private TemplateEffectModel template(String id) {
        for (TemplateEffectModel model : AppConfigManager.INSTANCE.getAppConfigBean().getPremoment_config().getItems()) {
            if (model.getTemplateId().equals(id)) return model;
        }
        throw new AssertionError(id);
    }

    @Test
    public void rewardDialogUnlocksALockedTemplateAndOpensChoosePhoto() {
        HomeActivity home = startHome();
        assertTrue(CouldUnlockedModel.INSTANCE.getCouldUnlockedSet().contains("T02"));
        // Opens the template pager at position 1 of the total list, which holds the locked T02.
        TemplateShowActivity.Companion.start(home, "total", 1, 0, "test", "Heart Beats", false);
        TemplateShowActivity show = Robolectric.buildActivity(TemplateShowActivity.class, TestSupport.nextStarted(2000)).setup().get();
        RecyclerView pager = show.findViewById(R.id.rv_template_video);
        assertTrue(TestSupport.idleUntil(() -> pager.findViewHolderForAdapterPosition(1) != null, 2000));
        // Dropping earlier dialogs makes the next getLatestDialog the one opened by the try
        // button.
        ShadowDialog.reset();

        pager.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_try).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's button starts the reward ad; when it finishes, T02 is unlocked, leaves the
        // unlock set and its photo chooser opens.
        dialog.findViewById(R.id.btn_send_feedbacl).performClick();
        Intent next = TestSupport.nextStarted(show, 15000);
        assertEquals(ChoosePhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T02", ((TemplateEffectModel) next.getSerializableExtra("EFFECT_BEAN")).getTemplateId());
        assertTrue(TemplateStore.isUnlocked("T02"));
        assertFalse(CouldUnlockedModel.INSTANCE.getCouldUnlockedSet().contains("T02"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newDayGiftUnlocksATemplateAndItsTryOpensIt() {
        // With first launch for gifts off and the last entry 26 h ago, more than a day has passed,
        // so home offers the big gift.
        AppPrefs.setFirstLaunchForGift(prefs, false);
        AppPrefs.lastEntryForGift.setValue(prefs, AppPrefs.$$delegatedProperties[8], System.currentTimeMillis() - 26 * 3600_000L);
        HomeActivity home = startHome();
        // Lets 10 s of delayed main-thread work run, which the gift needs before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        View bigGift = home.findViewById(R.id.group_gif_big);
        assertEquals(View.VISIBLE, bigGift.getVisibility());

        home.findViewById(R.id.view_gift_big).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        // Tapping the big gift hides it and opens its dialog; try now then opens the pager on the
        // gifted template.
        assertEquals(View.GONE, bigGift.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_now).performClick();
        Intent tryNow = TestSupport.nextStarted(home, 2000);
        assertEquals(TemplateShowActivity.class.getName(), tryNow.getComponent().getClassName());
        TemplateShowActivity show = Robolectric.buildActivity(TemplateShowActivity.class, tryNow).setup().get();
        // The gifted template is one marked could-unlock, and it is now unlocked and gone from the
        // set.
        assertEquals(1, show.currentModel.getCouldUnlock());
        assertTrue(TemplateStore.isUnlocked(show.currentModel.getTemplateId()));
        assertFalse(CouldUnlockedModel.INSTANCE.getCouldUnlockedSet().contains(show.currentModel.getTemplateId()));
    }

    /** Rule: the splash offers only couldUnlock == 1 templates not yet unlocked; gifts take them until none is left; none for VIP. */
    @Test
    public void giftsUnlockOnlyUnlockableTemplatesAndStopWhenNoneIsLeft() {
        // Unlocking T05 first keeps it out of the set, which then holds the remaining could-unlock
        // templates: T02, T08 and T12.
        TemplateStore.unlockTemplate("T05");
        HomeActivity home = startHome();
        assertEquals(new HashSet<>(Arrays.asList("T02", "T08", "T12")), CouldUnlockedModel.INSTANCE.getCouldUnlockedSet());

        AppPrefs.setVip(prefs, true);
        // For a VIP the reward runnable only hides the gift group.
        new RewardAdRunnable(home).run();
        assertEquals(View.GONE, home.findViewById(R.id.group_gif).getVisibility());
        AppPrefs.setVip(prefs, false);

        // Each of three rounds opens the gift dialog, waits for a reward ad to be ready again and
        // closes the dialog; the three rounds unlock the three set members, and T03 stays locked.
        for (int i = 0; i < 3; i++) {
            ShadowDialog.reset();
            home.findViewById(R.id.view_gift).performClick();
            assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && AdManager.INSTANCE.isAdReady(AdType.REWARD), 2000));
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_unlockedTemplate).performClick();
        }
        for (String id : Arrays.asList("T02", "T08", "T12")) assertTrue(id, TemplateStore.isUnlocked(id));
        assertFalse(TemplateStore.isUnlocked("T03"));
        // With the set empty, home hides the gift group for good.
        assertTrue(home.isUnlockSetEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.group_gif).getVisibility());
    }

    @Test
    public void watermarkHidesAfterTheRewardAndTheSavedVideoHasNone() throws Exception {
        // The download at the end saves to shared storage and needs write permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = startHome();
        TemplateEffectModel template = template("T01");
        TestSupport.installTemplate("T01", template.getName());
        String[] clips = new String[3];
        for (int i = 0; i < clips.length; i++) {
            // One-byte files are enough for clips; the check below only looks for the third path
            // in the render.
            clips[i] = AppFileManager.getFilePath("clip/" + i + ".png");
            Files.write(new File(clips[i]).toPath(), new byte[]{(byte) i});
        }
        String video = AppFileManager.getFilePath("video/story.mp4");
        // The server's preview video serves as the already exported story.
        Files.copy(new File("stubs/server/data/previews/T01.mp4").toPath(), new File(video).toPath());
        PreviewActivity.launch(home, template, clips, "", video, false, 0, template.getName());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, TestSupport.nextStarted(2000)).setup().get();
        View watermark = preview.findViewById(R.id.iv_water_marker);
        assertEquals(View.VISIBLE, watermark.getVisibility());

        watermark.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_send_feedbacl).performClick();
        // Watching the reward hides the watermark, as INVISIBLE rather than GONE, and closes the
        // dialog.
        assertTrue(TestSupport.idleUntil(() -> watermark.getVisibility() == View.INVISIBLE, 2000));
        assertFalse(dialog.isShowing());

        // Registers a stream for the first video row, so the save has somewhere to write when it
        // inserts into MediaStore.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        preview.findViewById(R.id.iv_down).performClick();
        // Waits up to 5 s for the save's MediaStore insert.
        assertTrue(TestSupport.idleUntil(() -> !shadowOf(app.getContentResolver()).getInsertStatements().isEmpty(), 5000));
        // The rendered output is read as UTF-8 text; it must name the last clip as a source and
        // carry no watermark entry.
        String rendered = new String(Files.readAllBytes(new File(preview.outputPath).toPath()), "UTF-8");
        assertTrue(rendered.contains("source=" + clips[2]));
        assertFalse(rendered.contains("watermark="));
    }

    /** Rule: the interstitial after choosing photos shows once the interval has passed, never within it nor for VIP; the flow goes on each time. */
    @Test
    public void interstitialAfterChoosingPhotosKeepsTheIntervalAndSkipsVip() {
        startHome();
        // No interstitial has been shown yet, so the first choice is past the interval.
        assertEquals(0L, lastAdShown());
        List<Object> events = new ArrayList<>();
        // Each run subscribes to the gate and records every item, error and completion, so the
        // events list shows how each run ended.
        Runnable chosen = () -> Observable.create(InsertAdGate.INSTANCE).subscribe(events::add, events::add, () -> events.add("done"));

        chosen.run();
        // The first run shows the ad, so completion comes later; afterwards the show time is set
        // and the next ad is waited for.
        assertTrue(TestSupport.idleUntil(() -> events.size() == 1, 2000));
        long shown = lastAdShown();
        assertTrue(shown > 0);
        assertTrue(TestSupport.idleUntil(() -> AdManager.INSTANCE.isAdReady(AdType.INTERSTITIAL), 2000));

        // Within the interval the gate completes at once, with no idling needed, and the show time
        // is unchanged.
        chosen.run();
        assertEquals(2, events.size());
        assertEquals(shown, lastAdShown());

        // Backdating the last show by 16 s puts it outside the interval, yet a VIP still gets no
        // ad, so the backdated time stays below the first show time.
        AdManager.prefs.edit().putLong("key_last_show_ad", System.currentTimeMillis() - 16000).apply();
        AppPrefs.setVip(prefs, true);
        chosen.run();
        assertEquals(3, events.size());
        assertTrue(lastAdShown() < shown);

        AppPrefs.setVip(prefs, false);
        // Outside the interval and not VIP, the ad shows and the time moves forward.
        chosen.run();
        assertTrue(TestSupport.idleUntil(() -> events.size() == 4, 2000));
        assertTrue(lastAdShown() >= shown);
        // Every run ended by completing, never by an item or an error, so the choosing flow goes
        // on in all four cases.
        assertEquals(Arrays.asList("done", "done", "done", "done"), events);
    }

    /** The interstitial gate beside an export completes at once while no config is loaded. */
    @Test
    public void exportInterstitialGateCompletesWithoutAConfig() {
        // setUp cleared the config and no home was started, so the gate has none to read.
        Observable.create(InterstitialGate.INSTANCE).test().assertComplete();
    }
}

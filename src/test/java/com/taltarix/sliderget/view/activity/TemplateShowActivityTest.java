/*
 * Tests the template preview pager. TemplateShowActivity is opened with list, index and type
 * extras, and its RecyclerView shows one row per template with a video player, a name and like,
 * mute, share and try controls. The tests play, mute, swipe and like a template and check that the
 * like survives a restart, and that share and try download files from the stub server. The lock
 * test calls the try handler directly, with and without a ready reward ad, VIP, or a stored
 * unlock, and checks whether it opens the reward dialog, the paywall or the editor.
 * AdManager.provider and VIP are static or persisted, so setUp and tearDown reset them.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.File;
import java.util.Collections;

import app.ads.AdManager;
import app.ads.AdPlacement;
import app.ads.AdType;
import app.ads.LoadAdAction;
import app.ads.mediation.MaxAdProvider;
import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import unnamed.PreviewClickHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The template preview pager (play, like, mute, share, try) and the lock decision of "try". */
@RunWith(RobolectricTestRunner.class)
public class TemplateShowActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.loadConfig();
        // With no provider set, no reward ad is ready, so locked templates go to the paywall.
        AdManager.provider = null;
        TestSupport.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        AdManager.provider = null;
        AppPrefs.setVip(SharedPrefs.INSTANCE, false);
    }

    /**
     * Also used by RateTest to open the pager with the same extras.
     */
    static Intent intent(String list, int index, int type) {
        return new Intent().putExtra("template_list", list).putExtra("index", index).putExtra("type", type);
    }

    private static ActivityController<TemplateShowActivity> open(String list, int index, int type) {
        ActivityController<TemplateShowActivity> controller = Robolectric.buildActivity(TemplateShowActivity.class, intent(list, index, type)).setup();
        // Waits up to 2 s for the first row to be laid out; the result is ignored, so a missing
        // row shows up as a failure later.
        TestSupport.idleUntil(() -> row(controller.get()) != null, 2000);
        return controller;
    }

    private static View row(TemplateShowActivity activity) {
        // The first attached child, which holds the player, mute and try views of the row in view.
        return ((RecyclerView) activity.findViewById(R.id.rv_template_video)).getChildAt(0);
    }

    @Test
    public void previewPlaysSwipesMutesAndKeepsTheLikeAcrossARestartRatePromptOncePerDay() {
        ActivityController<TemplateShowActivity> first = open("Love", 0, 0);
        TemplateShowActivity activity = first.get();
        assertEquals("Sunset Love", ((TextView) activity.findViewById(R.id.tv_effect_name)).getText().toString());
        // The first entry of the day shows the rating dialog; it is dismissed so it does not stand
        // over the row.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate != null && rate.isShowing());
        rate.dismiss();
        PlayerView playerView = row(activity).findViewById(R.id.pv_guide);
        ExoPlayer player = (ExoPlayer) playerView.getPlayer();
        // Playback starts at full volume; the mute icon sets it to 0.
        assertEquals(1f, player.getVolume(), 0f);
        row(activity).findViewById(R.id.iv_silence).performClick();
        assertEquals(0f, player.getVolume(), 0f);
        ((RecyclerView) activity.findViewById(R.id.rv_template_video)).smoothScrollToPosition(1);
        // smoothScrollToPosition runs over frames, so the test idles until currentModel follows
        // the scroll to T02.
        assertTrue(TestSupport.idleUntil(() -> "T02".equals(activity.currentModel.getTemplateId()), 3000));
        assertEquals("Heart Beats", ((TextView) activity.findViewById(R.id.tv_effect_name)).getText().toString());
        ((RecyclerView) activity.findViewById(R.id.rv_template_video)).smoothScrollToPosition(0);
        assertTrue(TestSupport.idleUntil(() -> "T01".equals(activity.currentModel.getTemplateId()), 3000));
        // Likes T01 and then destroys the activity, so the like must come from stored state on the
        // next open.
        activity.findViewById(R.id.iv_like).performClick();
        first.pause().stop().destroy();

        // Clears the dialog record so the assert below only sees dialogs from the second open.
        ShadowDialog.reset();
        TemplateShowActivity again = open("Love", 0, 0).get();
        ImageView like = again.findViewById(R.id.iv_like);
        assertEquals(R.drawable.ic_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        // No rating dialog on the second entry of the same day.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareDownloadsThePreviewFromTheServerAndFiresAShareIntent() throws Exception {
        TestSupport.startServer();
        TemplateShowActivity activity = open("Love", 0, 0).get();
        activity.findViewById(R.id.iv_share).performClick();
        // Waits up to 10 s while the preview is downloaded before the chooser starts.
        Intent chooser = TestSupport.nextStarted(activity, 10000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The file at the template path has the same length as the served preview, showing that
        // share downloaded it first.
        assertEquals(new File("stubs/server/data/previews/T01.mp4").length(), new File(AppFileManager.getTemplatePath("T01")).length());
    }

    @Test
    public void tryOnAFreeTemplateDownloadsAndUnzipsItThenOpensChoosePhoto() throws Exception {
        TestSupport.startServer();
        TemplateShowActivity activity = open("Love", 0, 0).get();
        String key = TemplateStore.toEffectKey("Sunset Love");
        // Before try, the template's config.json is absent, so try has to download and unzip it.
        assertFalse(AppFileManager.exists(key + "//config.json"));
        row(activity).findViewById(R.id.btn_try).performClick();
        Intent next = TestSupport.nextStarted(activity, 15000);
        assertEquals(ChoosePhotoActivity.class.getName(), next.getComponent().getClassName());
        // The editor receives the whole model as the serializable EFFECT_BEAN extra.
        assertEquals("T01", ((TemplateEffectModel) next.getSerializableExtra("EFFECT_BEAN")).getTemplateId());
        assertTrue(AppFileManager.exists(key + "//config.json"));
        assertTrue(AppFileManager.exists(key + "/assets/img_0.png"));
    }

    /** The lock decision: paid and locked -> reward dialog (couldUnlock 1 and an ad ready) or paywall; else the editor. */
    @Test
    public void tryOnALockedTemplateOffersTheRewardDialogOrThePaywall() throws Exception {
        // Index 1 is Heart Beats (T02), a paid template that couldUnlock allows to unlock by a
        // reward ad.
        TemplateShowActivity activity = open("Love", 1, 0).get();
        // Drops the rating dialog of this entry so the latest dialog later can only be the reward
        // dialog.
        ShadowDialog.reset();
        TemplateEffectModel heartBeats = activity.currentModel;
        assertEquals("T02", heartBeats.getTemplateId());
        // Calls the try handler directly with a model, so each case below needs no scrolling.
        PreviewClickHandler tryClick = new PreviewClickHandler(0, activity);

        // No ad provider, so no reward ad is ready: locked T02 goes to the paywall.
        tryClick.invoke(heartBeats);
        assertPaywall(activity);

        MaxAdProvider ads = new MaxAdProvider(activity, Collections.singletonList(new AdPlacement(AdType.REWARD, "reward")));
        AdManager.provider = ads;
        // Initialising the provider loads the reward placement; the test idles until that ad is
        // ready.
        ads.initialize(new LoadAdAction(ads));
        assertTrue(TestSupport.idleUntil(() -> ads.isAdReady(AdType.REWARD), 3000));
        tryClick.invoke(heartBeats);
        Dialog reward = ShadowDialog.getLatestDialog();
        // With an ad ready, the same click shows the reward dialog (it has btn_get_pro) and starts
        // nothing.
        assertTrue(reward != null && reward.isShowing() && reward.findViewById(R.id.btn_get_pro) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Template 2 has couldUnlock 0, so even with an ad ready it goes straight to the paywall.
        activity.currentModel = activity.templates.get(2);
        assertEquals(0, activity.currentModel.getCouldUnlock());
        tryClick.invoke(activity.currentModel);
        assertPaywall(activity);

        // Creates an empty config.json in Forever's effect folder, the file the free-template test
        // checks after unzipping, so try can open the editor without a server.
        new File(AppFileManager.getFilePath("effect/" + TemplateStore.toEffectKey("Forever") + "/config.json")).createNewFile();
        // VIP skips the lock entirely, and the editor opens.
        AppPrefs.setVip(SharedPrefs.INSTANCE, true);
        tryClick.invoke(activity.currentModel);
        assertEquals(ChoosePhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // templateType 1 routes to the matting suggestion screen instead of ChoosePhotoActivity;
        // it is set back to 0 after.
        activity.currentModel.setTemplateType(1);
        tryClick.invoke(activity.currentModel);
        assertEquals(MattingTemplateSuggestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.currentModel.setTemplateType(0);

        AppPrefs.setVip(SharedPrefs.INSTANCE, false);
        activity.currentModel = heartBeats;
        // Without VIP, a stored unlock for T02 plus its config.json also lets try open the editor.
        TemplateStore.unlockTemplate("T02");
        new File(AppFileManager.getFilePath("effect/" + TemplateStore.toEffectKey("Heart Beats") + "/config.json")).createNewFile();
        tryClick.invoke(heartBeats);
        assertEquals(ChoosePhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertPaywall(TemplateShowActivity activity) {
        // The paywall is PurchaseActivity, tagged with the source PreviewProClick.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PreviewProClick", next.getStringExtra("FromWhere"));
    }
}

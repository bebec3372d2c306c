/*
 * Tests the rating dialog end to end in Robolectric. It is opened by entering the template pager
 * and again by the export preview, and it is read back through the persisted rated flag. A
 * five-star choice opens the store page and stores the app as rated. A two-star choice after an
 * export closes the dialog and opens a feedback dialog whose send button starts a mail chooser.
 * The second test checks the once-a-day gate against the stored last-entry time. Both tests share
 * this state through ScoreModel and AppPrefs, so tearDown resets it and the tests do not depend on
 * their order.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.blankj.utilcode.util.ZipUtils;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.ScoreModel;
import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rating dialog on template entry (once a new day, not yet rated) and after an export. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; the L keeps the product in long
     * arithmetic so it can be subtracted from System.currentTimeMillis().
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadConfig();
    }

    @After
    public void tearDown() {
        // Clears the in-memory mark that the dialog was already shown on template entry, which the
        // export preview checks.
        ScoreModel.INSTANCE.setHasShowInTemplate(false);
        AppPrefs.setRated(SharedPrefs.INSTANCE, false);
        // A last-entry time of 0 lets the next test begin as if on a fresh day.
        AppPrefs.lastEntryForScore.setValue(SharedPrefs.INSTANCE, AppPrefs.$$delegatedProperties[10], 0L);
    }

    /**
     * Resetting ShadowDialog first means rating() only sees dialogs opened by this launch (list
     * "Love", index 0, type 0).
     */
    private static TemplateShowActivity openTemplates() {
        ShadowDialog.reset();
        return Robolectric.buildActivity(TemplateShowActivity.class, TemplateShowActivityTest.intent("Love", 0, 0)).setup().get();
    }

    /**
     * Returns null unless the latest dialog is still showing and contains the fifth star. This
     * keeps the rating dialog apart from the feedback dialog or no dialog at all.
     */
    private static Dialog rating() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ib_star5) != null ? dialog : null;
    }

    private static boolean rated() {
        // Reads the stored flag rather than any field on the activity, so it reflects what a later
        // start would see.
        return AppPrefs.isRated.getValue(SharedPrefs.INSTANCE, AppPrefs.$$delegatedProperties[6]);
    }

    @Test
    public void fiveStarsOnTemplateEntryOpenTheMarketAndTwoStarsAfterExportOpenTheFeedbackMail() throws Exception {
        TemplateShowActivity show = openTemplates();
        Dialog dialog = rating();
        // Rate with no star selected does nothing: the dialog stays open and nothing is stored.
        dialog.findViewById(R.id.rate_button).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(rated());
        dialog.findViewById(R.id.ib_star5).performClick();
        dialog.findViewById(R.id.rate_button).performClick();
        assertFalse(dialog.isShowing());
        // The dialog starts an ACTION_VIEW for the store page of this app's own package;
        // Robolectric records it instead of launching it.
        Intent market = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + show.getPackageName(), market.getDataString());
        assertTrue(rated());

        // the export's preview offers the dialog once after a template entry that showed it
        TemplateEffectModel template = new TemplateEffectModel();
        template.setTemplateId("T01");
        template.setName("Sunset Love");
        // Unzips the T01 template into the effect folder keyed by its name, so the preview finds
        // the template's files.
        ZipUtils.unzipFile(new File("stubs/server/data/templates/T01.zip"),
                new File(AppFileManager.getEffectDir(TemplateStore.toEffectKey(template.getName()))));
        String video = AppFileManager.getFilePath("video/rate.mp4");
        // Files.copy throws if the target already exists, so this relies on a fresh file directory
        // for each test.
        Files.copy(new File("stubs/server/data/previews/T01.mp4").toPath(), new File(video).toPath());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.launch(from, template, new String[] {video}, "", video, false, 0, template.getName());
        // Robolectric does not start the launched activity itself, so the preview is built from
        // the intent that launch() recorded on the plain host activity.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Dialog afterExport = rating();
        assertNotNull(afterExport);
        afterExport.findViewById(R.id.ib_star2).performClick();
        afterExport.findViewById(R.id.rate_button).performClick();
        assertFalse(afterExport.isShowing());
        // The flag reads false here although five stars set it true above, so a low rating leaves
        // the app unrated.
        assertFalse(rated());
        // The feedback dialog has replaced the rating dialog as the latest one.
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        assertFalse(feedback.isShowing());
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // The chooser wraps the real intent in EXTRA_INTENT: an ACTION_SENDTO with a mailto URI.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /** The gate: shown on the first entry of a new day while not rated; closing keeps it unrated. */
    @Test
    public void ratePromptShowsOnceADayUntilRated() {
        openTemplates();
        Dialog first = rating();
        // The flag is set to true just before closing, so the assert below shows that the close
        // icon writes false.
        AppPrefs.setRated(SharedPrefs.INSTANCE, true);
        first.findViewById(R.id.iv_close).performClick();
        assertFalse(first.isShowing());
        assertFalse(rated());
        // A second entry on the same day shows no dialog, because the last-entry time was just
        // stored.
        openTemplates();
        assertNull(rating());

        // Backdating the last entry by DAY makes the next entry count as a new day, so the dialog
        // shows again.
        AppPrefs.lastEntryForScore.setValue(SharedPrefs.INSTANCE, AppPrefs.$$delegatedProperties[10], System.currentTimeMillis() - DAY);
        openTemplates();
        assertNotNull(rating());

        AppPrefs.lastEntryForScore.setValue(SharedPrefs.INSTANCE, AppPrefs.$$delegatedProperties[10], System.currentTimeMillis() - DAY);
        // New day but already rated: the rated flag alone suppresses the dialog.
        AppPrefs.setRated(SharedPrefs.INSTANCE, true);
        openTemplates();
        assertNull(rating());
    }
}

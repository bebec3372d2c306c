/*
 * Drives the editor under Robolectric, from a template filled with three photos through its side
 * screens, the music panel and export, then checks what export leaves behind. setUp installs the
 * template, copies its own three asset images out as the user's photos, starts ActingActivity with
 * them and waits for its template player. Each test taps views by id and reads the started
 * intents, the latest dialog, toasts and the StoryModel table. The licence flag set through
 * TestSupport decides whether export can succeed, and tearDown clears it so every test begins
 * without a valid licence.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.StoryModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.data.media.AppFileManager;
import app.data.media.TemplateStore;

/** A template made from seeded photos is edited in ActingActivity and exported to a story. */
@RunWith(RobolectricTestRunner.class)
public class ActingExportTest {
    private Application app;
    private ActingActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drops any config left by an earlier test, so the editor starts from the config this
        // setup provides.
        AppConfigManager.INSTANCE.setAppConfigBean(null);
        // Installs the template with three photo slots; its folder below holds the assets the
        // photos are copied from.
        TemplateEffectModel model = TestSupport.installSunsetLove(3);
        File folder = new File(AppFileManager.getEffectDir(TemplateStore.toEffectKey(model.getName())));
        String[] photos = new String[3];
        for (int i = 0; i < 3; i++) {
            // The template's own img_0..img_2 become the user's photos, so every clip is an image
            // the template already renders; REPLACE_EXISTING lets the copy succeed when a file of
            // that name is already there.
            File photo = new File(app.getExternalFilesDir("photos"), "photo" + i + ".png");
            Files.copy(new File(folder, "assets/img_" + i + ".png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            photos[i] = photo.getPath();
        }
        // The same three paths go in as clips and as sources, so no slot has been cropped or
        // adjusted before the editor opens.
        Intent intent = new Intent(app, ActingActivity.class)
                .putExtra("template", model)
                .putExtra("CLip_path_list", photos)
                .putExtra("Source_path_list", photos.clone());
        activity = Robolectric.buildActivity(ActingActivity.class, intent).setup().get();
        // Tests read and tap the player, so setup waits up to 5 s for it to exist and fails at
        // once if it never does.
        assertTrue(TestSupport.idleUntil(() -> activity.getTemplatePlayer() != null, 5000));
    }

    @After
    public void tearDown() throws Exception {
        // The export tests rely on starting without a valid licence, so the flag set by a passing
        // export test is turned off here.
        TestSupport.setSxLicenceValid(false);
    }

    /**
     * Tapping done starts the export; the dialog it shows is the progress dialog that the tests
     * watch and cancel.
     */
    private Dialog export() {
        activity.findViewById(R.id.tv_done).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Every saved story row, read straight from the DBFlow table; the tests expect exactly one
     * after a good export and none otherwise.
     */
    private List<StoryModel> stories() {
        return SQLite.select().from(StoryModel.class).queryList();
    }

    /**
     * Taps a view and returns the class of the activity it started; if nothing was started, the
     * chained call throws and the test fails there.
     */
    private String started(int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void editMusicVolumeAndExportSavesAStoryAndOpensThePreview() throws Exception {
        // 150 is the player's length for three slots; at 25 frames per second that is the 6 later
        // stored as the story's duration.
        assertEquals(150, activity.getTemplatePlayer().getDuration());
        assertEquals(AdjustActivity.class.getName(), started(R.id.ll_adjust1));
        assertEquals(ChoosePhotoActivity.class.getName(), started(R.id.ll_replace1));
        // Cutout opens a choice dialog first, and only its search button starts CutoutActivity.
        activity.findViewById(R.id.ll_cutout2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_search).performClick();
        assertEquals(CutoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Opens the music panel; storage permission is granted before its local and library
        // buttons, which are then expected to start their pickers.
        activity.findViewById(R.id.iv_music).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(SelectMusicActivity.class.getName(), started(R.id.tv_music_local));
        assertEquals(LibraryMusicActivity.class.getName(), started(R.id.tv_music_library));
        SeekBar volume = activity.findViewById(R.id.seek_bar_music_volume);
        // A single left-key step on the volume bar must leave the activity's musicVolume at 0.99,
        // within 0.001.
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0.99f, activity.musicVolume, 0.001f);
        activity.findViewById(R.id.tv_music_done).performClick();

        // Export only succeeds with a valid licence, so the flag is set just before tapping done.
        TestSupport.setSxLicenceValid(true);
        Dialog progress = export();
        // The preview may start only after the video is written, so this waits up to 10 s for the
        // next started intent.
        Intent preview = TestSupport.nextStarted(activity, 10000);
        assertNotNull(preview);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Reaching the preview must also have closed the progress dialog.
        assertFalse(progress.isShowing());

        List<StoryModel> rows = stories();
        assertEquals(1, rows.size());
        StoryModel story = rows.get(0);
        File video = new File(story.getPath());
        // The story video must sit directly in the app's external video folder and be non-empty,
        // and its path is the one handed to the preview.
        assertEquals(app.getExternalFilesDir("video"), video.getParentFile());
        assertTrue(video.length() > 0);
        assertEquals(preview.getStringExtra("video_path"), story.getPath());
        // The stored row keeps the template name and the output size and duration: 720 by 1280, 6
        // s, with a database id assigned.
        assertEquals("T01", story.getModelTemplateName());
        assertEquals(720, story.getWidth());
        assertEquals(1280, story.getHeight());
        assertEquals(6, story.getDuration());
        assertNotNull(story.getId());
    }

    @Test
    public void exportWithoutAValidLicenceShowsTheErrorAndSavesNothing() throws Exception {
        Dialog progress = export();
        // Without a valid licence the export still ends: the dialog closes within 5 s and the
        // failure toast shows.
        assertTrue(TestSupport.idleUntil(() -> !progress.isShowing(), 5000));
        assertEquals("failed to save", ShadowToast.getTextOfLatestToast());
        // Putting a new key in the loaded config does not make the licence valid, so the second
        // export fails the same way.
        TestSupport.loadConfig().getLicense_config().setNew_license("any-key");
        // Clearing toasts first means the second assert reads the toast of the second export, not
        // the one left by the first.
        ShadowToast.reset();
        Dialog again = export();
        assertTrue(TestSupport.idleUntil(() -> !again.isShowing(), 5000));
        assertEquals("failed to save", ShadowToast.getTextOfLatestToast());
        // A failed export starts no screen, writes no story row and leaves the editor open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(stories().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void progressIsShownAndCancelStopsTheExport() throws Exception {
        TestSupport.setSxLicenceValid(true);
        Dialog progress = export();
        TextView label = progress.findViewById(R.id.tv_progress);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The main looper is run one task at a time, not idled in full, so the loop stops at the
        // first progress text and the cancel below lands mid-export; it gives up after 5 s.
        for (long end = System.currentTimeMillis() + 5000; label.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask();
        }
        // The first progress text is a percentage.
        assertTrue(label.getText().toString().endsWith("%"));
        progress.findViewById(R.id.tv_cancel).performClick();
        assertFalse(progress.isShowing());
        // Runs 500 ms of queued work with a condition that never holds, so anything the cancelled
        // export would still do gets its chance before the checks.
        TestSupport.idleUntil(() -> false, 500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(stories().isEmpty());
    }
}

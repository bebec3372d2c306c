/*
 * Robolectric tests for the My Story fragment of HomeActivity. Each test seeds story rows in the
 * DBFlow database and files through AppFileManager before opening the STORY tab. It then clicks
 * list items, banners and buttons and checks the started intents, the dialogs, the remaining rows
 * and files, and the adapter mode.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.media.AppFileManager;
import app.ui.adapter.ItemAction;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.StoryModel;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.view.activity.HomeActivity;
import com.taltarix.sliderget.view.activity.MyCutoutActivity;
import com.taltarix.sliderget.view.activity.PreviewActivity;
import com.taltarix.sliderget.view.activity.PurchaseActivity;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My Story (STORY tab of home) lists stories and cutouts, opens them, and deletes a story. */
@RunWith(RobolectricTestRunner.class)
public class MyStoryFragmentTest {
    private HomeActivity home;
    private MyStoryFragment fragment;

    /**
     * Writes a four-byte file at video/<templateId>.mp4 and saves a StoryModel pointing at it. The
     * model has a random UUID, the values 720, 1280 and 6000L, and the current time. It is
     * returned so tests can compare its path and id.
     */
    private static StoryModel seedStory(String templateId) throws Exception {
        File video = new File(AppFileManager.getFilePath("video/" + templateId + ".mp4"));
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        StoryModel story = new StoryModel(UUID.randomUUID(), 720, 1280, templateId, video.getPath(), 6000L,
                System.currentTimeMillis());
        FlowManager.getModelAdapter(StoryModel.class).save(story);
        return story;
    }

    /**
     * Waits up to 3000 ms until the story page exists and shows a child view for every adapter
     * item, so later getChildAt calls find the rows.
     */
    private void openStoryTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mystory).performClick();
        fragment = home.myStoryFragment;
        TestSupport.idleUntil(() -> page(0) != null && page(0).getChildCount() == page(0).getAdapter().getItemCount(), 3000);
        // A zero timeout takes each intent the home activity started by itself. The loop ends when
        // none remain, so later nextStarted calls see only what the test's clicks start.
        while (TestSupport.nextStarted(home, 0) != null) {
            // drop what the home opened by itself (first-launch paywall)
        }
    }

    /**
     * pageViews holds null until the pager creates a page. Returning null lets the idle conditions
     * keep waiting instead of failing. Page 0 uses swipe_target and every other index uses
     * rv_cutouts.
     */
    private RecyclerView page(int index) {
        View page = fragment.getPagerAdapter().pageViews[index];
        return page == null ? null : page.findViewById(index == 0 ? R.id.swipe_target : R.id.rv_cutouts);
    }

    /**
     * Reads every StoryModel row straight from the database, independent of what the adapter
     * shows.
     */
    private static List<StoryModel> rows() {
        return SQLite.select().from(StoryModel.class).queryList();
    }

    /**
     * One story and one cutout file give exactly one item on each page.
     */
    @Test
    public void listsStoriesAndCutoutsAndOpensThem() throws Exception {
        StoryModel story = seedStory("T01");
        File cutout = new File(AppFileManager.getFilePath("cutouts/head.png"));
        Files.write(cutout.toPath(), new byte[] {1});
        openStoryTab();
        // The cutout page gets its own wait, since openStoryTab only waits for the story page.
        TestSupport.idleUntil(() -> page(1).getChildCount() > 0, 3000);
        assertEquals(1, page(0).getAdapter().getItemCount());
        assertEquals(1, page(1).getAdapter().getItemCount());

        // A story click must open PreviewActivity with the video path, the template id as
        // template_name and from_where set to 1.
        page(0).getChildAt(0).performClick();
        Intent preview = TestSupport.nextStarted(home, 1000);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(story.getPath(), preview.getStringExtra("video_path"));
        assertEquals("T01", preview.getStringExtra("template_name"));
        assertEquals(1, preview.getIntExtra("from_where", 0));

        // A cutout click opens MyCutoutActivity with the file path under the "Cutout_path" key.
        page(1).getChildAt(0).performClick();
        Intent mine = TestSupport.nextStarted(home, 1000);
        assertEquals(MyCutoutActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(cutout.getPath(), mine.getStringExtra("Cutout_path"));
    }

    @Test
    public void guideBannerAndStartButtonOpenTheirScreens() throws Exception {
        openStoryTab();
        // The guide dialog's player must be loaded with the raw guide_story resource, and "got it"
        // must dismiss the dialog.
        fragment.requireView().findViewById(R.id.iv_guide).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        PlayerView player = guide.findViewById(R.id.pv_story_guide);
        assertEquals(RawResourceDataSource.buildRawResourceUri(R.raw.guide_story),
                player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        guide.findViewById(R.id.btn_got_it).performClick();
        assertFalse(guide.isShowing());

        fragment.requireView().findViewById(R.id.top_banner).performClick();
        // The top banner opens the purchase screen.
        assertEquals(PurchaseActivity.class.getName(), TestSupport.nextStarted(home, 1000).getComponent().getClassName());

        // The start button sits on the story page, not on the fragment root, and passes
        // AppConfigManager's TOTAL list as template_list.
        fragment.getPagerAdapter().pageViews[0].findViewById(R.id.btn_start).performClick();
        Intent show = TestSupport.nextStarted(home, 1000);
        assertEquals(TemplateShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(AppConfigManager.INSTANCE.getTOTAL(), show.getStringExtra("template_list"));
    }

    @Test
    public void deleteRemovesOnlyTheConfirmedStoryRowAndFile() throws Exception {
        StoryModel kept = seedStory("T01");
        StoryModel gone = seedStory("T02");
        openStoryTab();
        assertEquals(2, page(0).getAdapter().getItemCount());
        // The row to delete is looked up by its index in the adapter, so the test does not depend
        // on the order in which stories are listed.
        int goneIndex = fragment.getPagerAdapter().getStoryAdapter().items.indexOf(gone);

        // A long click switches the story adapter into DELETE mode.
        page(0).getChildAt(goneIndex).performLongClick();
        assertEquals(ItemAction.DELETE, fragment.getPagerAdapter().getStoryAdapter().mode);
        fragment.requireView().findViewById(R.id.csl_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling first proves the negative button deletes nothing: both rows must still exist
        // after the looper runs.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows().size());

        // The delete button is pressed again because the first dialog was cancelled.
        fragment.requireView().findViewById(R.id.csl_delete).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the confirmed story's row and file are gone. The kept story's row and file remain,
        // the list shrinks to one, and the adapter returns to PREVIEW mode.
        assertEquals(1, rows().size());
        assertEquals(kept.getId(), rows().get(0).getId());
        assertFalse(new File(gone.getPath()).exists());
        assertTrue(new File(kept.getPath()).exists());
        assertEquals(1, page(0).getAdapter().getItemCount());
        assertEquals(ItemAction.PREVIEW, fragment.getPagerAdapter().getStoryAdapter().mode);
    }
}

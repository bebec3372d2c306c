/*
 * Builds TemplateEditActivity from an explicit intent carrying the T01 template and three clip
 * paths, a copied mp4 and two images from the unzipped template, then waits for templateData. From
 * there it follows the trim button into TrimVideoActivity, replaces slot 1 through a faked
 * ChoosePhotoActivity result, and selects slot 2 on the thumbnail strip, checking the editor's
 * fields after each step.
 */
package com.taltarix.sliderget.sxpart.util.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data.media.AppFileManager;
import app.overlay.layer.MediaLayer;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.ChoosePhotoActivity;
import com.taltarix.sliderget.view.activity.TrimVideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The template editor and the trim screen, which nothing in the app starts, open by explicit intent; the strip selects a slot, replace fills it. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditActivityTest {

    @Test
    public void editorOpensItsTrimScreenReplacesSlotTwoAndSelectsSlotThreeFromTheStrip() throws Exception {
        TestSupport.loadConfig();
        // Gives every data source 3000 ms and no preparation delay, so the editor's and trimmer's
        // players can prepare these files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Unzips T01 into the Sunset Love folder; its assets supply the image clips and the
        // replacement image below.
        String folder = TestSupport.installTemplate("T01", "Sunset Love");
        String clip = AppFileManager.getFilePath("clip/edit.mp4");
        Files.copy(new File("stubs/server/data/previews/T01.mp4").toPath(), new File(clip).toPath());
        TemplateEffectModel template = new TemplateEffectModel();
        template.setTemplateId("T01");
        template.setName("Sunset Love");
        template.setWidth(720);
        template.setHeight(1280);
        // cpl lists the slot media in order: index 0 is the video, 1 and 2 are template images.
        Intent open = new Intent().putExtra("tem", template).putStringArrayListExtra("cpl", new ArrayList<>(Arrays.asList(clip, folder + "/assets/img_1.png", folder + "/assets/img_2.png")));
        TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class, open).setup().get();
        // The editor fills templateData after setup, so the test polls up to 5 s; still being open
        // shows loading did not abort.
        assertTrue(TestSupport.idleUntil(() -> editor.templateData != null, 5000));
        assertFalse(editor.isFinishing());
        // Slot 0 holds the video, so the trim button starts out selected.
        assertTrue(editor.trimButton.isSelected());

        editor.trimButton.performClick();
        Intent trim = shadowOf(editor).getNextStartedActivity();
        assertEquals(TrimVideoActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(clip, trim.getStringExtra("video_path"));
        // The trim screen gets the template's 720x1280 as target_size inside the bundle extra.
        assertEquals(new Size(720, 1280), trim.getBundleExtra("bundle").getSize("target_size"));

        TrimVideoActivity trimmer = Robolectric.buildActivity(TrimVideoActivity.class, trim).setup().get();
        trimmer.findViewById(R.id.iv_play_controller).performClick();
        // Play, then back: the trimmer finishes.
        trimmer.findViewById(R.id.iv_back).performClick();
        assertTrue(trimmer.isFinishing());

        RecyclerView strip = editor.findViewById(R.id.list_thumb);
        // Selects slot 1 on the strip; replace then asks ChoosePhotoActivity for that index.
        strip.getChildAt(1).performClick();
        editor.replaceButton.performClick();
        Intent choose = shadowOf(editor).getNextStartedActivity();
        assertEquals(ChoosePhotoActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(1, choose.getIntExtra("replace_index", -1));
        String source = folder + "/assets/img_0.png";
        String cut = AppFileManager.getFilePath("clip/cut.png");
        Files.copy(new File(source).toPath(), new File(cut).toPath());
        // The result is [source, cut]: the editor stores element 1 as the slot's clip and element
        // 0 as its cutout source, and points the slot's MediaLayer at the cut.
        shadowOf(editor).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("replace_pic", new ArrayList<>(Arrays.asList(source, cut))));
        assertEquals(cut, editor.clipPaths.get(1));
        assertEquals(source, editor.cutoutPaths.get(1));
        assertEquals(cut, ((MediaLayer) editor.templateData.contexts.get(1).layer).path);

        // Idles so the strip rebinds after the replace before slot 2 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, editor.thumbAdapter.selectedIndex);
        assertTrue(strip.getChildAt(2).isSelected());
        // Only the selected slot's asset view shows; slot 1's is hidden.
        assertEquals(View.VISIBLE, editor.assetViews.get(2).getVisibility());
        assertEquals(View.GONE, editor.assetViews.get(1).getVisibility());
        // Slot 2 holds an image, so the cutout button is the selected one.
        assertTrue(editor.cutoutButton.isSelected());
    }
}

package com.taltarix.sliderget.sxpart.util.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Size;

import app.data.media.AppFileManager;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.TrimVideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J22: the template editor and the trim screen, which nothing in the app starts, open by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditActivityTest {

    @Test
    public void editorOpensWithItsExtrasAndItsTrimOpensTheTrimScreen() throws Exception {
        TestSupport.loadConfig();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestSupport.installTemplate("T01", "Sunset Love");
        String clip = AppFileManager.getFilePath("clip/edit.mp4");
        Files.copy(new File("stubs/server/data/previews/T01.mp4").toPath(), new File(clip).toPath());
        TemplateEffectModel template = new TemplateEffectModel();
        template.setTemplateId("T01");
        template.setName("Sunset Love");
        template.setWidth(720);
        template.setHeight(1280);
        Intent open = new Intent().putExtra("tem", template).putStringArrayListExtra("cpl", new ArrayList<>(Collections.singletonList(clip)));
        TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class, open).setup().get();
        assertTrue(TestSupport.idleUntil(() -> editor.templateData != null, 5000));
        assertFalse(editor.isFinishing());
        assertTrue(editor.trimButton.isSelected());

        editor.trimButton.performClick();
        Intent trim = shadowOf(editor).getNextStartedActivity();
        assertEquals(TrimVideoActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(clip, trim.getStringExtra("video_path"));
        assertEquals(new Size(720, 1280), trim.getBundleExtra("bundle").getSize("target_size"));

        TrimVideoActivity trimmer = Robolectric.buildActivity(TrimVideoActivity.class, trim).setup().get();
        trimmer.findViewById(R.id.iv_play_controller).performClick();
        trimmer.findViewById(R.id.iv_back).performClick();
        assertTrue(trimmer.isFinishing());
    }
}

/*
 * Tests the video-slot adjust screen reached from the editor, and the start-time clamp a video
 * layer keeps. seedVideo registers a fake video with Robolectric's metadata retriever and media
 * player, with one solid-colour frame every 500 ms, so a saved slot's colour shows which moment
 * was taken. The first test opens AdjustActivity from ActingActivity, scrolls the thumbnail strip,
 * and feeds the result back to the editor. The second builds a TemplateModel2 on the installed
 * template and sets start times on its media layers directly.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.data.template.TemplateModel2;
import app.listener.AppHolder;
import app.overlay.layer.MediaLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Adjusting a video slot from the editor, and the start-time clamp it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustActivityTest {
    private Application app;
    private TemplateEffectModel model;
    private String folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installs the template with three slots; its folder is kept for the direct layer test.
        model = TestSupport.installSunsetLove(3);
        folder = AppFileManager.getEffectDir(TemplateStore.toEffectKey(model.getName()));
    }

    /** A video of durationMs whose frame every 500 ms has its own colour (frameColor). */
    private String seedVideo(String name, int durationMs) {
        // The path only needs to match the keys registered below; no file is written for it.
        String path = new File(app.getExternalFilesDir(null), name).getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        // Frames every 500 ms from 0 to durationMs inclusive, keyed in microseconds as the
        // retriever expects; 10000 ms gives 21 frames.
        for (int ms = 0; ms <= durationMs; ms += 500) {
            Bitmap frame = Bitmap.createBitmap(32, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(frameColor(ms));
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1000L, frame);
        }
        // Gives the media player the same length, with no preparation delay, so the player and the
        // retriever agree on duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return path;
    }

    /**
     * Green rises and blue falls with time: 0 ms is rgb(0, 0, 255), 2500 ms is rgb(0, 62, 193),
     * 10000 ms is rgb(0, 250, 5), so every 500 ms frame differs.
     */
    private static int frameColor(int ms) {
        return Color.rgb(0, ms / 40, 255 - ms / 40);
    }

    private String seedPhoto(String name) throws Exception {
        // A real PNG file, 90 by 160 and all yellow, so the photo slots decode.
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap photo = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void adjustFromTheEditorReturnsTheVideoSlotAtTheScrolledStart() throws Exception {
        // the project of an earlier edit (360x360 slots) must not be reused by this one
        AppHolder.cache = new TemplateModel2(TestSupport.installTemplate("T03", "Forever"), null);
        // Slot 0 is a 10 s video and the other two are photos, so the adjust button of slot 0
        // opens the video adjuster.
        String[] sources = {seedVideo("clip.mp4", 10000), seedPhoto("p1.png"), seedPhoto("p2.png")};
        Intent edit = new Intent(app, ActingActivity.class)
                .putExtra("template", model)
                .putExtra("CLip_path_list", sources.clone())
                .putExtra("Source_path_list", sources.clone());
        ActingActivity acting = Robolectric.buildActivity(ActingActivity.class, edit).setup().get();

        acting.findViewById(R.id.ll_adjust1).performClick();
        ShadowActivity.IntentForResult toAdjust = shadowOf(acting).getNextStartedActivityForResult();
        assertEquals(AdjustActivity.class.getName(), toAdjust.intent.getComponent().getClassName());
        AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class, toAdjust.intent).setup().get();
        // Waits up to 5 s for the adjuster's player; the clip starts at 0 s.
        assertTrue(TestSupport.idleUntil(() -> adjust.getMediaPlayer() != null, 5000));
        assertEquals(0f, adjust.getClip().getProgress(), 0f);

        // one cell of the strip is 500 ms of the 10 s video: 5 cells on is 2.5 s
        RecyclerView strip = adjust.findViewById(R.id.rv_thumbs);
        // 300 px is five 60 px cells, so the start moves to 2.5 s and the trim end to 2.5 s plus
        // the 2 s slot, 4500 ms.
        strip.smoothScrollBy(300, 0);
        TestSupport.idleUntil(() -> strip.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 3000);
        assertEquals(2.5f, adjust.getClip().getProgress(), 0.001f);
        assertEquals(2500, adjust.getCurrentPosition());
        assertEquals(4500, adjust.getTrimEnd());

        adjust.findViewById(R.id.tv_done).performClick();
        ShadowActivity done = shadowOf(adjust);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        // The extra key is read exactly as the adjuster writes it, trailing space included.
        ArrayList<String> result = done.getResultIntent().getStringArrayListExtra("adjust_pic ");
        Bitmap slot = BitmapFactory.decodeFile(result.get(0));
        assertNotNull(slot);
        // The saved slot is 360 by 640, not the 360 by 360 of the cached earlier project, and its
        // centre pixel has the colour of the 2500 ms frame.
        assertEquals(360, slot.getWidth());
        assertEquals(640, slot.getHeight());
        assertEquals(frameColor(2500), slot.getPixel(180, 320));

        // Handing the result back to the editor replaces both slot 0's clip path and its thumbnail
        // with the adjusted file.
        shadowOf(acting).receiveResult(toAdjust.intent, Activity.RESULT_OK, done.getResultIntent());
        assertEquals(result.get(0), acting.clipPaths[0]);
        assertEquals(result.get(0), acting.getThumbPaths()[0]);
    }

    @Test
    public void startIsClampedToTheVideoLessTheClip() throws Exception {
        // the slot lasts 50 frames at 25 fps: 2 s
        TemplateModel2 template = new TemplateModel2(folder, null);
        template.prepareClips(Arrays.asList(seedVideo("long.mp4", 10000), seedVideo("short.mp4", 1500)));
        MediaLayer layer = (MediaLayer) template.contexts.get(0).layer;
        // Read here as the slot length in ms: 50 frames at 25 fps, 2000.
        assertEquals(2000, layer.getLayerIndex());
        // The value passed acts as a start in seconds: 9.5 clamps to 10 s minus the 2 s slot, 8;
        // -1 clamps to 0; 3 is kept and reads back as 3000 ms.
        layer.setAlpha(9.5f);
        assertEquals(8f, layer.getProgress(), 0f);
        layer.setAlpha(-1f);
        assertEquals(0f, layer.getProgress(), 0f);
        layer.setAlpha(3f);
        assertEquals(3000, layer.getBlendMode());

        // The 1.5 s video is shorter than the 2 s slot, so there is no room to move and any start
        // clamps to 0.
        MediaLayer tooShort = (MediaLayer) template.contexts.get(1).layer;
        tooShort.setAlpha(1f);
        assertEquals(0f, tooShort.getProgress(), 0f);
    }
}

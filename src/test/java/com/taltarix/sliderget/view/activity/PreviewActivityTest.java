/*
 * Exercises PreviewActivity as it opens after an export: playback, the watermark overlay, saving
 * to the gallery, sharing, and a failed render. setUp unpacks template T01 into its effect
 * directory, writes three one-byte clip files and copies a preview mp4 as the rendered story.
 * openExported launches the screen through PreviewActivity.launch from a bare activity and builds
 * the intent it started. Saving is checked through the ShadowContentResolver's recorded inserts
 * and a registered output stream. tearDown resets the static VIP flag and AdManager.provider so
 * each test starts as a free user with no ad provider.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import app.ads.AdManager;
import app.ads.AdPlacement;
import app.ads.AdType;
import app.ads.LoadAdAction;
import app.ads.mediation.MaxAdProvider;
import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.blankj.utilcode.util.ZipUtils;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The preview of an exported story plays, saves to the gallery, shares, and shows the watermark. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private Application app;
    /**
     * The template is only partly filled: its id, its name (which keys the effect directory) and
     * its size.
     */
    private TemplateEffectModel template;
    private String[] clips;
    private String video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.forgetFileProviderRoots();
        // Granted up front so the save path is not held up by a storage permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        template = new TemplateEffectModel();
        template.setTemplateId("T01");
        template.setName("Sunset Love");
        template.setWidth(720);
        template.setHeight(1280);
        ZipUtils.unzipFile(new File("stubs/server/data/templates/T01.zip"),
                new File(AppFileManager.getEffectDir(TemplateStore.toEffectKey(template.getName()))));
        clips = new String[3];
        for (int i = 0; i < clips.length; i++) {
            clips[i] = AppFileManager.getFilePath("clip/" + i + ".png");
            // Each clip holds one byte equal to its index, so the clips differ and can each be
            // found.
            Files.write(new File(clips[i]).toPath(), new byte[] {(byte) i});
        }
        video = AppFileManager.getFilePath("video/story.mp4");
        // Files.copy without options fails if the target exists, so this expects a fresh files
        // directory for each test.
        Files.copy(new File("stubs/server/data/previews/T01.mp4").toPath(), new File(video).toPath());
    }

    @After
    public void tearDown() {
        AppPrefs.setVip(SharedPrefs.INSTANCE, false);
        AdManager.provider = null;
    }

    /** Opens the preview as ExportSuccessConsumer does (from_where 0, the clips and the rendered video). */
    private PreviewActivity openExported() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.launch(from, template, clips, "", video, false, 0, template.getName());
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    private static String read(InputStream in) throws Exception {
        // try-with-resources closes the passed stream even when the copy throws, and the bytes are
        // decoded as UTF-8.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void exportedStoryPlaysWithWatermarkAndSavesToGallery() throws Exception {
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first inserted video row is expected at id 1, so the bytes written to that Uri land
        // in the gallery buffer.
        resolver.registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        PreviewActivity preview = openExported();
        assertFalse(preview.isFinishing());
        assertEquals(Uri.parse(video), preview.player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(preview.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_water_marker).getVisibility());

        preview.findViewById(R.id.iv_down).performClick();
        // Saving runs asynchronously, so this waits up to 5 seconds for the MediaStore insert.
        assertTrue(TestSupport.idleUntil(() -> !resolver.getInsertStatements().isEmpty(), 5000));

        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("video/mp4", row.getAsString("mime_type"));
        // The row goes into DCIM, and its display name starts with the template id followed by an
        // underscore.
        assertEquals(Environment.DIRECTORY_DCIM, row.getAsString("relative_path"));
        assertTrue(row.getAsString("_display_name").startsWith("T01_"));
        // The output file is read as text and must equal what reached the gallery. It names the
        // watermark for a free user and includes the last clip as a source.
        String rendered = new String(Files.readAllBytes(new File(preview.outputPath).toPath()), "UTF-8");
        assertEquals(rendered, gallery.toString("UTF-8"));
        assertTrue(rendered.contains("watermark="));
        assertTrue(rendered.contains("source=" + clips[2]));
        assertEquals(app.getString(R.string.save_sucess), ShadowToast.getTextOfLatestToast());
        // The render dialog must be closed once saving succeeds.
        assertFalse(preview.renderDialog.isShowing());
    }

    /** Home for a free user with an interstitial ready but no config loaded opens home at once. */
    @Test
    public void homeWithAnInterstitialReadyAndNoConfigOpensHome() {
        AppConfigManager.INSTANCE.setAppConfigBean(null);
        PreviewActivity preview = openExported();
        // A provider with a single interstitial placement, installed as the static
        // AdManager.provider that tearDown clears.
        MaxAdProvider ads = new MaxAdProvider(preview, Collections.singletonList(new AdPlacement(AdType.INTERSTITIAL, "interstitial")));
        AdManager.provider = ads;
        ads.initialize(new LoadAdAction(ads));
        // The ad must be ready so the test covers the case where one could be shown; with no
        // config loaded, home still opens at once.
        assertTrue(TestSupport.idleUntil(() -> ads.isAdReady(AdType.INTERSTITIAL), 3000));
        preview.findViewById(R.id.iv_home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsAContentUriGrantedToTheTargetAndRendersOnce() throws Exception {
        PreviewActivity preview = openExported();
        preview.findViewById(R.id.iv_whats_app).performClick();
        // Sharing renders first, so this waits up to 5 seconds for the send intent.
        Intent send = TestSupport.nextStarted(preview, 5000);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The receiving app gets read permission on the content Uri through the grant flag.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The Uri belongs to the app's own provider authority, and reading it through the resolver
        // yields the rendered file's bytes.
        assertEquals(app.getString(R.string.provider_name), uri.getAuthority());
        String rendered = new String(Files.readAllBytes(new File(preview.outputPath).toPath()), "UTF-8");
        assertEquals(rendered, read(app.getContentResolver().openInputStream(uri)));

        // The output path is kept so the test can show that a second share reuses the render.
        String output = preview.outputPath;
        preview.findViewById(R.id.iv_more).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));
        // The chooser wraps a send intent with the same stream Uri and no package, and the output
        // path is unchanged, so nothing was rendered again.
        assertNull(more.getPackage());
        assertEquals(output, preview.outputPath);
    }

    @Test
    public void vipHasNoWatermarkOverlayNorRenderedWatermark() throws Exception {
        AppPrefs.setVip(SharedPrefs.INSTANCE, true);
        PreviewActivity preview = openExported();
        // For VIP, the overlay is hidden and the saved render carries no watermark entry.
        assertEquals(View.GONE, preview.findViewById(R.id.iv_water_marker).getVisibility());
        preview.findViewById(R.id.iv_down).performClick();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        assertTrue(TestSupport.idleUntil(() -> !resolver.getInsertStatements().isEmpty(), 5000));
        String rendered = new String(Files.readAllBytes(new File(preview.outputPath).toPath()), "UTF-8");
        assertFalse(rendered.contains("watermark="));
    }

    @Test
    public void failedRenderShowsSaveFailedAndSavesNothing() throws Exception {
        // Deleting the middle clip makes the render fail.
        new File(clips[1]).delete();
        PreviewActivity preview = openExported();
        preview.findViewById(R.id.iv_down).performClick();
        String failed = app.getString(R.string.save_failed);
        assertTrue(TestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(preview.renderDialog.isShowing());
        // On failure the save-failed toast shows, the dialog closes and no gallery row is
        // inserted.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }
}

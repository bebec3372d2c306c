/*
 * Robolectric tests for head matting on a matting template. The happy path runs from the preview
 * pager's "try" button through the suggestion screen and photo picker into
 * MattingHeadProcessActivity, which must open the preview with a head image and a rendered video.
 * That path needs the TestSupport server running and the SX licence marked valid. The error test
 * opens the process screen directly through processIntent() and expects the reselect dialog
 * instead of a preview. setUp writes the selfie file and tearDown clears the licence flag.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.File;
import java.io.FileOutputStream;

import app.listener.AlbumNextButtonAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Head matting from the preview pager's "try" through the suggestion screen to the preview, and its error path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MattingHeadProcessActivityTest {
    private Application app;
    private TemplateEffectModel model;
    private String selfie;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Template type 1 is set on the installed model; the processing screen receives this model
        // as its template.
        model = TestSupport.installSunsetLove(1);
        model.setTemplateType(1);
        File file = new File(app.getExternalFilesDir(null), "selfie.png");
        // A 300x400 skin-toned PNG stands in as the user's photo; it is passed on as a file URI
        // string.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 180, 150));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        selfie = Uri.fromFile(file).toString();
    }

    @After
    public void tearDown() throws Exception {
        // The licence flag is global test state, so it is reset even when a test fails.
        TestSupport.setSxLicenceValid(false);
    }

    /**
     * Goes straight to the processing screen with the extras the picker would send, skipping the
     * earlier screens.
     */
    private Intent processIntent() {
        return new Intent(app, MattingHeadProcessActivity.class)
                .putExtra("fromWhere", "PreviewTryClick").putExtra("EFFECT_BEAN", model).putExtra("selfie_uri", selfie);
    }

    @Test
    public void tryOnTheMattingTemplateLeadsThroughAPhotoAndTheMattingCallToThePreview() throws Exception {
        TestSupport.startServer();
        TestSupport.setSxLicenceValid(true);
        TestSupport.loadConfig();
        TemplateShowActivity show = Robolectric.buildActivity(TemplateShowActivity.class, TemplateShowActivityTest.intent("Love", 5, 0)).setup().get();
        // Opening at position 5 lands on template T13, the one this path treats as a matting
        // template.
        assertEquals("T13", show.currentModel.getTemplateId());
        RecyclerView pager = show.findViewById(R.id.rv_template_video);
        // The pager lays items out lazily, so this waits for the holder at position 5 before
        // tapping its try button.
        assertTrue(TestSupport.idleUntil(() -> pager.findViewHolderForAdapterPosition(5) != null, 2000));
        pager.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn_try).performClick();
        Intent toSuggestion = TestSupport.nextStarted(show, 15000);
        assertEquals(MattingTemplateSuggestionActivity.class.getName(), toSuggestion.getComponent().getClassName());
        MattingTemplateSuggestionActivity suggestion = Robolectric.buildActivity(MattingTemplateSuggestionActivity.class, toSuggestion).setup().get();
        suggestion.findViewById(R.id.tv_selecte_media).performClick();
        Intent toChoose = shadowOf(suggestion).getNextStartedActivity();
        assertEquals(ChoosePhotoActivity.class.getName(), toChoose.getComponent().getClassName());

        ChoosePhotoActivity choose = Robolectric.buildActivity(ChoosePhotoActivity.class, toChoose).setup().get();
        PhotoModel photo = new PhotoModel();
        photo.setId(1);
        photo.setMimeType("image/png");
        photo.setUri(selfie);
        photo.setPath(Uri.parse(selfie).getPath());
        // Replaces the first selected slot with a photo built from the selfie (id 1, PNG mime
        // type, URI and file path) instead of loading the album.
        choose.selectedPhotos.set(0, photo);
        new AlbumNextButtonAction(choose).invoke();
        Intent toProcess = shadowOf(choose).getNextStartedActivity();
        assertEquals(MattingHeadProcessActivity.class.getName(), toProcess.getComponent().getClassName());
        assertEquals(selfie, toProcess.getStringExtra("selfie_uri"));

        MattingHeadProcessActivity process = Robolectric.buildActivity(MattingHeadProcessActivity.class, toProcess).setup().get();
        // Matting and rendering run in the background, so the preview start is awaited for up to
        // 20 seconds.
        Intent preview = TestSupport.nextStarted(process, 20000);
        assertNotNull(preview);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Bitmap head = BitmapFactory.decodeFile(preview.getStringArrayExtra("clip_path_list")[0]);
        // The head image comes back 256 wide, and its top-left corner is fully transparent because
        // the background was removed.
        assertEquals(256, head.getWidth());
        assertEquals(0, Color.alpha(head.getPixel(0, 0)));
        assertTrue(new File(preview.getStringExtra("video_path")).exists());
        assertTrue(process.isFinishing());
    }

    /** No matting server, or a render the SX licence refuses: the reselect dialog, no preview; reselect closes. */
    @Test
    public void aFailedMattingCallOrARefusedLicenceShowsTheReselectDialog() throws Exception {
        // First pass: no server, so the matting call fails. Second pass: server up but the licence
        // is not set valid here, so the render is refused.
        for (boolean serverUp : new boolean[]{false, true}) {
            if (serverUp) {
                TestSupport.startServer();
            } else {
                TestSupport.stopServer();
            }
            // Clears the last dialog of the previous pass so it cannot satisfy this pass's wait.
            ShadowDialog.reset();
            MattingHeadProcessActivity process = Robolectric.buildActivity(MattingHeadProcessActivity.class, processIntent()).setup().get();
            Dialog[] reselect = new Dialog[1];
            // Only a dialog that has a confirm button counts, so other dialogs shown while
            // processing are ignored.
            assertTrue(TestSupport.idleUntil(() -> (reselect[0] = ShadowDialog.getLatestDialog()) != null
                    && reselect[0].findViewById(R.id.btn_confirm) != null, 20000));
            assertNull(shadowOf(process).getNextStartedActivity());
            reselect[0].findViewById(R.id.btn_confirm).performClick();
            assertTrue(process.isFinishing());
        }
    }
}

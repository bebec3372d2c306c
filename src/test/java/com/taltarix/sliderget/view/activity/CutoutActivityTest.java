/*
 * Robolectric tests for the photo cutout flow, with real bitmaps from native graphics. The first
 * test starts from the editor: ActingActivity's cutout button starts CutoutActivity for a result.
 * openAndBrush then strokes the canvas and done() taps "done" and reads the returned paths. The
 * test checks the three saved PNGs, the new entry in the album cutout list and the result handed
 * back to the editor, then follows that cutout through MyCutoutActivity, the template list and
 * ChoosePhotoActivity into a new editor. The second test checks output size and stroke position
 * for an EXIF-rotated JPEG. tearDown clears the CurrentCutoutModel singleton so its state never
 * leaks into the next test.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.CurrentCutoutModel;
import com.taltarix.sliderget.model.CutoutsModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.customized_view.CutoutView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.album.AlbumCutoutLoader;
import app.listener.AlbumNextButtonAction;
import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Cutout of an editor slot (AI first, then by hand), my cutouts, and a new video from one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutActivityTest {
    private Application app;
    /**
     * Template model from TestSupport, put into each intent that needs a template.
     */
    private TemplateEffectModel model;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants the storage read permission up front so screens that check it proceed rather than
        // stop at a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        model = TestSupport.installSunsetLove(3);
    }

    @After
    public void tearDown() {
        // The cutout singleton outlives a single activity, so it is cleared after every test
        // whatever the result.
        CurrentCutoutModel.INSTANCE.setCurrentCutoutModel(null);
        CurrentCutoutModel.INSTANCE.setDesprate(false);
    }

    /**
     * Writes a solid blue bitmap of w by h pixels at quality 100 into the app's external files dir
     * and returns its path. Callers pick PNG for plain photos, and JPEG where EXIF tags must be
     * written afterwards.
     */
    private String photo(String name, int w, int h, Bitmap.CompressFormat format) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 140, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file.getPath();
    }

    /** Opens the cutout screen, laid out, and brushes a line across the middle of the canvas. */
    private static CutoutView openAndBrush(Intent intent, CutoutActivity[] opened) {
        // setup() runs create, start, resume and makes the window visible, so the canvas gets a
        // real layout.
        CutoutActivity activity = Robolectric.buildActivity(CutoutActivity.class, intent).setup().get();
        opened[0] = activity;
        CutoutView canvas = activity.findViewById(R.id.drawing_canvas);
        // Touch coordinates below come from the canvas size, so a zero-size canvas would produce a
        // stroke of no length.
        assertTrue(TestSupport.idleUntil(() -> canvas.getWidth() > 0 && canvas.getHeight() > 0, 3000));
        // Every event shares down time t, and event times rise by one millisecond each so the
        // moves arrive in order.
        long t = SystemClock.uptimeMillis();
        float y = canvas.getHeight() / 2f;
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        // Ten moves step across the full width; a 300 px wide canvas gives x = 30, 60, ... 300
        // along the middle row.
        for (int i = 1; i <= 10; i++) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, canvas.getWidth() * i / 10f, y, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, canvas.getWidth(), y, 0));
        // The restore button turning enabled is the check that the canvas registered the stroke.
        assertTrue(activity.findViewById(R.id.iv_restore).isEnabled());
        return canvas;
    }

    /**
     * The loader emits an untyped value, so the cast to a list of CutoutsModel is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static List<CutoutsModel> myCutouts() {
        // blockingFirst waits for the loader's first emission and returns it as the current list
        // of saved cutouts.
        return (List<CutoutsModel>) Observable.create(AlbumCutoutLoader.INSTANCE).blockingFirst();
    }

    private static ArrayList<String> done(CutoutActivity activity) {
        activity.findViewById(R.id.tv_done).performClick();
        // Waits up to five seconds for the save to finish the activity before the result code and
        // intent are read.
        assertTrue(TestSupport.idleUntil(activity::isFinishing, 5000));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringArrayListExtra("cutout_pic");
    }

    @Test
    public void cutoutFromTheEditorSavesThreePngsListsTheCutoutAndItStartsANewVideo() throws Exception {
        // Slot 0 is a 120x160 photo; the two 90x160 fillers let the later size checks tell slot 0
        // apart.
        String source = photo("face.png", 120, 160, Bitmap.CompressFormat.PNG);
        String[] sources = {source, photo("p1.png", 90, 160, Bitmap.CompressFormat.PNG), photo("p2.png", 90, 160, Bitmap.CompressFormat.PNG)};
        // Each path extra gets its own clone of the array so the activity cannot change the test's
        // array or the other extra.
        Intent edit = new Intent(app, ActingActivity.class)
                .putExtra("template", model)
                .putExtra("CLip_path_list", sources.clone())
                .putExtra("Source_path_list", sources.clone());
        ActingActivity acting = Robolectric.buildActivity(ActingActivity.class, edit).setup().get();
        acting.findViewById(R.id.ll_cutout2).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Polls up to five seconds, keeping the first for-result start in next[0] once one
        // appears.
        assertTrue(TestSupport.idleUntil(() -> (next[0] = shadowOf(acting).getNextStartedActivityForResult()) != null, 5000));
        Intent toCutout = next[0].intent;
        assertEquals(CutoutActivity.class.getName(), toCutout.getComponent().getClassName());
        // The cutout targets the slot 0 photo, and the editor also supplies a path for the
        // previous bitmap.
        assertEquals(source, toCutout.getStringExtra("imgPath"));
        assertNotNull(toCutout.getStringExtra("previous_bitmap_path"));

        // Snapshot of the list before saving, so the new entry can be found by difference.
        List<CutoutsModel> before = myCutouts();
        CutoutActivity[] cutout = new CutoutActivity[1];
        openAndBrush(toCutout, cutout);
        ArrayList<String> saved = done(cutout[0]);
        assertEquals(3, saved.size());
        String[] prefixes = {"cutout_", "save_", "preview_mask_"};
        for (int i = 0; i < 3; i++) {
            // Order matters: index 0 is the cutout_ file, 1 the save_ file, 2 the preview_mask_
            // file, and each keeps the source width of 120.
            assertTrue(saved.get(i), new File(saved.get(i)).getName().startsWith(prefixes[i]));
            assertEquals(120, BitmapFactory.decodeFile(saved.get(i)).getWidth());
        }
        List<CutoutsModel> listed = myCutouts();
        // Removing every entry that existed before must leave exactly the one this cutout added.
        listed.removeAll(before);
        assertEquals(1, listed.size());

        // Delivers the cutout's own result intent back to the editor as if the cutout screen had
        // returned.
        shadowOf(acting).receiveResult(toCutout, Activity.RESULT_OK, shadowOf(cutout[0]).getResultIntent());
        assertEquals(saved.get(0), acting.getSourcePaths()[0]);
        // The save_ file is cached under the editor's current cutout key, while the cutout_ file
        // replaces the slot 0 source.
        assertEquals(saved.get(1), acting.getCutoutCache().get(acting.getCurrentCutoutKey()));

        // My cutouts: the newest cutout opens, "create video" goes to the templates and its photo fills slot 0
        String mine = listed.get(0).getPath();
        MyCutoutActivity my = Robolectric.buildActivity(MyCutoutActivity.class,
                new Intent().putExtra("Cutout_path", mine)).setup().get();
        my.findViewById(R.id.btn_create_video).performClick();
        assertEquals(TemplateShowActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the started activities are a stack: drop the earlier ones
        }
        ChoosePhotoActivity choose = Robolectric.buildActivity(ChoosePhotoActivity.class, new Intent()
                .putExtra("fromWhere", "PreviewTryClick").putExtra("EFFECT_BEAN", model)).setup().get();
        // The intent carries no photo, so the first preselected photo comes from state left by the
        // create-video click.
        assertEquals(mine, choose.selectedPhotos.get(0).getPath());
        new AlbumNextButtonAction(choose).invoke();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)).performClick();
        Intent editor = TestSupport.nextStarted(choose, 10000);
        assertEquals(ActingActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap slot0 = BitmapFactory.decodeFile(editor.getStringArrayExtra("Source_path_list")[0]);
        // 120x160 is the size of the original slot 0 photo, so the cutout went into slot 0 at full
        // size.
        assertEquals(120, slot0.getWidth());
        assertEquals(160, slot0.getHeight());
    }

    /** The three outputs have the photo's upright size (EXIF rotation applied), and the stroke lands where it was drawn. */
    @Test
    public void outputsHaveTheUprightPhotoSizeAndKeepOnlyTheBrushedBand() throws Exception {
        // A 200 wide, 100 tall JPEG tagged ROTATE_90 is 100 wide and 200 tall when upright.
        String rotated = photo("rotated.jpg", 200, 100, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(rotated);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        CutoutActivity[] opened = new CutoutActivity[1];
        CutoutView canvas = openAndBrush(new Intent().putExtra("imgPath", rotated), opened);
        // The canvas follows the upright shape: 100 / 200 = 0.5, allowing 0.02 for layout
        // rounding.
        assertEquals(0.5f, canvas.getWidth() / (float) canvas.getHeight(), 0.02f);
        ArrayList<String> saved = done(opened[0]);
        Bitmap cut = BitmapFactory.decodeFile(saved.get(0));
        Bitmap alpha = BitmapFactory.decodeFile(saved.get(1));
        Bitmap mask = BitmapFactory.decodeFile(saved.get(2));
        for (Bitmap b : new Bitmap[]{cut, alpha, mask}) {
            assertEquals(100, b.getWidth());
            assertEquals(200, b.getHeight());
            // Row 10 lies well above the stroke drawn at half height, so all three outputs must be
            // transparent there.
            assertEquals(0, Color.alpha(b.getPixel(50, 10)));
        }
        // Row 100 is half of 200, where the stroke ran: the cutout is opaque there, the save_
        // image has some alpha and the mask is pure red.
        assertEquals(255, Color.alpha(cut.getPixel(50, 100)));
        assertTrue(Color.alpha(alpha.getPixel(50, 100)) > 0);
        assertEquals(Color.RED, mask.getPixel(50, 100));
    }
}

/*
 * Tests ChoosePhotoActivity for a downloaded template: picking media, filling empty slots, handing
 * clips to the editor, replacing one slot and taking a camera photo. setUp unzips the T03 template
 * and inserts two banded images and a video row into Robolectric's MediaStore, so the grid lists
 * them. Tests open the activity through open, which waits for the rows, tap grid cells, and read
 * the started editor intent, the activity's result or its clip paths. The red, green and blue
 * bands let a clip's pixels show which part of the source was kept. tearDown clears the ad
 * provider and config that the first test sets.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdManager;
import app.ads.AdPlacement;
import app.ads.AdType;
import app.ads.mediation.MaxAdProvider;
import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.listener.AlbumNextButtonAction;
import app.listener.ChoosePhotoConvertFunction;
import app.listener.MediaPreparer;
import io.reactivex.Observable;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import standin.StandInServer;

/** Choose photos for a downloaded template (fill dialog, clips, editor), replace one slot, camera photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePhotoTest {
    /**
     * Band colours in order; banded picks one per third of the image.
     */
    private static final int[] BANDS = {Color.RED, Color.GREEN, Color.BLUE};
    private Application app;
    private TemplateEffectModel effect;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears file provider roots kept from an earlier test, so uris are built for this test's
        // files.
        TestSupport.forgetFileProviderRoots();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The tests decode and compress real bitmaps with native graphics.
        TestSupport.warmUpNativeGraphics();
        // A 720 by 720 template with 3 slots, matching the unzipped T03 files.
        effect = new TemplateEffectModel();
        effect.setTemplateId("T03");
        effect.setName("Forever");
        effect.setMaterialsCount(3);
        effect.setWidth(720);
        effect.setHeight(720);
        unzip(new File(StandInServer.DATA, "templates/T03.zip"), AppFileManager.getEffectDir(TemplateStore.toEffectKey("Forever")));
        // A wide PNG with bands across and a tall JPEG with bands down; in both the middle third
        // is green.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "wide.png", "image/png", png(banded(300, 100, true)));
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "tall.jpg", "image/jpeg", encode(banded(100, 300, false), Bitmap.CompressFormat.JPEG));
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "walk.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
    }

    @After
    public void tearDown() {
        AdManager.provider = null;
        AppConfigManager.INSTANCE.setAppConfigBean(null);
    }

    @Test
    public void picksTwoFillsTheGapClipsAndOpensTheEditorAfterTheInterstitial() throws Exception {
        // The interstitial gate after choosing needs a loaded config, so one is read from the
        // server's data folder.
        AppConfigManager.INSTANCE.setAppConfigBean(new Gson().fromJson(new FileReader(new File(StandInServer.DATA, "config.json")), AppConfigBean.class));
        ChoosePhotoActivity activity = open(new Intent());
        // A single interstitial placement, loaded before any tap, so the next button can show it.
        MaxAdProvider ads = new MaxAdProvider(activity, Collections.singletonList(new AdPlacement(AdType.INTERSTITIAL, "int")));
        AdManager.provider = ads;
        ads.initialize(() -> {
            ads.loadAd();
            return Unit.INSTANCE;
        });
        assertTrue(TestSupport.idleUntil(() -> ads.isAdReady(AdType.INTERSTITIAL), 3000));

        tap(activity, "wide.png");
        tap(activity, "walk.mp4");
        // Two picks for three slots leaves a gap, so next opens the fill dialog and confirming
        // fills it.
        assertEquals(2, activity.selectedCount());
        activity.findViewById(R.id.btn_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btn_confirm));
        ((Button) dialog.findViewById(R.id.btn_confirm)).performClick();

        Intent editor = TestSupport.nextStarted(activity, 20000);
        assertNotNull(editor);
        assertEquals(ActingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(effect, editor.getSerializableExtra("template"));
        // A current ad means the interstitial was shown on the way to the editor.
        assertNotNull(ads.currentAd);
        String[] clips = editor.getStringArrayExtra("CLip_path_list");
        String[] sources = editor.getStringArrayExtra("Source_path_list");
        String temp = AppFileManager.getFilePath("temp/");
        for (int i = 0; i < 3; i++) {
            assertTrue(clips[i], clips[i].startsWith(temp) && new File(clips[i]).exists());
            assertTrue(sources[i], sources[i].startsWith(temp));
        }
        // The video slot is passed on as is: its clip is the source file and keeps the .mp4 name.
        assertEquals(clips[1], sources[1]);
        assertTrue(clips[1].endsWith(".mp4"));
        // Image clips are cut to the template's 720 by 720.
        for (int i : new int[]{0, 2}) {
            Bitmap clip = BitmapFactory.decodeFile(clips[i]);
            assertEquals(720, clip.getWidth());
            assertEquals(720, clip.getHeight());
        }
    }

    @Test
    public void nextWithNoPhotoPickedOpensNothing() {
        ChoosePhotoActivity activity = open(new Intent());
        // With nothing picked, next opens no dialog, starts nothing and keeps the screen open.
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void replacingOneSlotReturnsSourceAndClip() throws Exception {
        // In replace mode, slot 1 is refilled by a single tap, which then finishes the activity.
        ChoosePhotoActivity activity = open(new Intent().putExtra("show_selected", true).putExtra("replace_index", 1));
        tap(activity, "tall.jpg");
        assertTrue(TestSupport.idleUntil(activity::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> pair = (ArrayList<String>) shadowOf(activity).getResultIntent().getSerializableExtra("replace_pic");
        // The result pair is the source copied into temp/ and a 720 by 720 clip in clip/.
        assertEquals(2, pair.size());
        assertTrue(pair.get(0).startsWith(AppFileManager.getFilePath("temp/")));
        assertTrue(pair.get(1).startsWith(AppFileManager.getFilePath("clip/")));
        Bitmap clip = BitmapFactory.decodeFile(pair.get(1));
        assertEquals(720, clip.getWidth());
        assertEquals(720, clip.getHeight());
    }

    @Test
    public void cameraPhotoJoinsTheCurrentAlbumAndCanBePicked() throws Exception {
        ChoosePhotoActivity activity = open(new Intent());
        // Position 0 is the camera cell; without camera permission tapping it requests it with
        // code 3.
        tapAt(activity, 0);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests itself, so the grant is delivered by
        // hand.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a photo to the uri the capture asked for, as the camera would, before the result
        // comes back.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(png(banded(80, 60, true)));
        }
        int before = activity.getAdapter().photos.size();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The new photo goes first in the grid data and in the selected album, so it sits at cell
        // 1 after the camera cell.
        PhotoModel shot = activity.getAdapter().photos.get(0);
        assertEquals(before + 1, activity.getAdapter().photos.size());
        assertEquals(output.toString(), shot.getUri());
        assertEquals(shot, activity.getViewModel().getSelectedAlbum().getValue().getSecond().get(0));
        tapAt(activity, 1);
        assertEquals(shot, activity.selectedPhotos.get(0));
        assertEquals(1, activity.selectedCount());
    }

    /** ConfirmClickListener fills each empty slot with the chosen photos in turn, wrapping round. */
    @Test
    public void fillDialogCyclesTheChosenPhotosThroughTheGaps() throws Exception {
        // Five slots with photo 0 and video 2 filled leave gaps at 1, 3 and 4; the picks in order,
        // image then video, fill them as image, video, image, giving iivvi.
        effect.setMaterialsCount(5);
        ChoosePhotoActivity activity = open(new Intent());
        activity.selectedPhotos.set(0, photo(activity, "wide.png"));
        activity.selectedPhotos.set(2, photo(activity, "walk.mp4"));
        new AlbumNextButtonAction(activity).invoke();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)).performClick();
        Intent editor = TestSupport.nextStarted(activity, 20000);
        StringBuilder kinds = new StringBuilder();
        for (String source : editor.getStringArrayExtra("Source_path_list")) {
            kinds.append(source.endsWith(".mp4") ? 'v' : 'i');
        }
        assertEquals("iivvi", kinds.toString());
    }

    /** Clips are the template size, cut from the centre; the replaced source is only scaled down to cover it. */
    @Test
    public void clipsCoverTheTemplateSizeFromTheCentre() throws Exception {
        // A 60 by 60 template: the 300 by 100 image scales to 180 by 60 and its centre 60 columns,
        // 60 to 119, are the green band.
        effect.setWidth(60);
        effect.setHeight(60);
        ChoosePhotoActivity activity = open(new Intent());
        new ChoosePhotoConvertFunction(activity).apply(new Pair<>(0, photo(activity, "wide.png"))).blockingSubscribe();
        assertCentreClip(activity.clipPaths.get(0));

        Ref.ObjectRef<String> source = new Ref.ObjectRef<>();
        Ref.ObjectRef<String> clip = new Ref.ObjectRef<>();
        // Prepares the tall JPEG on its own; the source is scaled only until it covers 60 wide,
        // 100 by 300 to 60 by 180, and its clip is again the green middle.
        Observable.create(new MediaPreparer(activity, Uri.parse(photo(activity, "tall.jpg").getUri()), source, clip)).blockingSubscribe();
        Bitmap resized = BitmapFactory.decodeFile(source.element);
        assertEquals(60, resized.getWidth());
        assertEquals(180, resized.getHeight());
        assertCentreClip(clip.element);
    }

    private static void assertCentreClip(String path) {
        Bitmap clip = BitmapFactory.decodeFile(path);
        assertEquals(60, clip.getWidth());
        assertEquals(60, clip.getHeight());
        // Points near two corners and the centre must all be green; the loose limits allow for
        // JPEG and scaling error.
        for (int[] p : new int[][]{{6, 6}, {53, 53}, {30, 30}}) {
            int c = clip.getPixel(p[0], p[1]);
            assertTrue(Integer.toHexString(c), Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60);
        }
    }

    private ChoosePhotoActivity open(Intent intent) {
        intent.setClass(app, ChoosePhotoActivity.class).putExtra("EFFECT_BEAN", effect).putExtra("fromWhere", "test");
        ChoosePhotoActivity activity = Robolectric.buildActivity(ChoosePhotoActivity.class, intent).setup().get();
        // Rows load asynchronously; waiting for the video row, inserted last, means the images are
        // listed too.
        assertTrue(TestSupport.idleUntil(() -> find(activity, "walk.mp4") != null, 5000));
        return activity;
    }

    /** Robolectric's MediaStore answers a video query with every row, so the kind is matched by table too. */
    private static PhotoModel find(ChoosePhotoActivity activity, String name) {
        for (PhotoModel p : activity.getAdapter().photos) {
            // walk.mp4 must come from the video table and the images from the images table, told
            // apart by the uri path.
            if (p.getPhotoName().equals(name) && p.getUri().contains(name.endsWith(".mp4") ? "/video/" : "/images/")) return p;
        }
        return null;
    }

    private static PhotoModel photo(ChoosePhotoActivity activity, String name) {
        PhotoModel p = find(activity, name);
        assertNotNull(name, p);
        return p;
    }

    private static void tap(ChoosePhotoActivity activity, String name) {
        // Grid positions are one past the data index, because position 0 is the camera cell.
        tapAt(activity, activity.getAdapter().photos.indexOf(photo(activity, name)) + 1);
    }

    private static void tapAt(ChoosePhotoActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_photos);
        // Waits up to 2 s for the cell to be laid out, then clicks it and runs the work the click
        // posts.
        TestSupport.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null, 2000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void insert(Uri table, String name, String mime, byte[] data) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Gives each row a display name, type and DCIM folder, then writes the bytes through the
        // uri the insert returns.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        Uri uri = app.getContentResolver().insert(table, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(data);
        }
    }

    /** Three equal bands, red / green / blue, left to right (or top to bottom). */
    private static Bitmap banded(int width, int height, boolean across) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // x * 3 / width maps each third to one colour: width 300 gives red for x 0 to 99,
                // green for 100 to 199 and blue for 200 to 299.
                bitmap.setPixel(x, y, BANDS[across ? x * 3 / width : y * 3 / height]);
            }
        }
        return bitmap;
    }

    private static byte[] png(Bitmap bitmap) {
        return encode(bitmap, Bitmap.CompressFormat.PNG);
    }

    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG close to its bands.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    private static void unzip(File zip, String folder) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File out = new File(folder, e.getName());
                // Directory entries only create folders; files get their parent folders first so
                // entries listed before their folder still write.
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(out)) {
                    in.transferTo(o);
                }
            }
        }
    }
}

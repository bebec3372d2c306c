/*
 * Drives the music-picking screens under Robolectric by clicking their views and reading shadows
 * for started intents, media player data sources, toasts and dialogs. The screens cover the
 * library groups, a group's song list, device songs from MediaStore, audio taken from a video, and
 * a download from a pasted link. Each test starts with a fresh AppConfigManager config built from
 * the StandInServer data file, and tearDown clears it and the static MusicCache.downloadingUrls so
 * the next test sees no leftovers. The recently used music list lives in SharedPrefs as JSON, and
 * tests read it back through recent() to check order and de-duplication by name. Helpers wait for
 * RecyclerView rows to bind, check that an intent targets the expected activity before building
 * it, and insert MediaStore rows with or without file content.
 */
package com.taltarix.sliderget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.taltarix.premoment.R;
import com.taltarix.premoment.TestSupport;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.MusicGroup;
import com.taltarix.sliderget.model.config.MusicModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.album.MusicLoader;
import app.album.PhotoCategoryConsumer;
import app.album.PhotoViewModel;
import app.data.media.AppFileManager;
import app.data.media.TemplateStore;
import app.music.MusicCache;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import io.reactivex.Observable;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Library, online and device music, music from a video or a link, each handed back to ActingActivity. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    private Application app;
    /**
     * Server base URL from the app's string resource, used both to fill the config and to build
     * the song URLs the tests expect.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        base = app.getString(R.string.server_base_url);
        // The server runs before any screen is built, because song URLs in the config point at it.
        TestSupport.startServer();
        // Each media player data source reports a duration of 600000 ms and no preparation delay,
        // so previews can start without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Set before any activity is created so that the screens read the music groups from this
        // config.
        AppConfigManager.INSTANCE.setAppConfigBean(serverConfig());
    }

    @After
    public void tearDown() {
        // These are singletons and static collections that outlive the test instance, so they are
        // reset here.
        AppConfigManager.INSTANCE.setAppConfigBean(null);
        MusicCache.downloadingUrls.clear();
    }

    /** The config the stand-in server answers (its data file with {base} filled in). */
    private AppConfigBean serverConfig() throws Exception {
        String json = new String(Files.readAllBytes(new File(StandInServer.DATA, "config.json").toPath()), StandardCharsets.UTF_8);
        // String.replace swaps every {base} occurrence, so every URL in the config points at the
        // same server.
        return new Gson().fromJson(json.replace("{base}", base), AppConfigBean.class);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so this waits
        // up to 3000 ms and fails the test if it never binds; that guarantees the next line is not
        // null.
        assertTrue(TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent the screen started really targets this class before building it,
        // so a wrong navigation fails here rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private SelectMusicActivity openGroup(MusicGroup group) {
        // Opens a group the way the library does: the group's name under "name" and the whole
        // group as the "musics" extra.
        return open(SelectMusicActivity.class, new Intent(app, SelectMusicActivity.class).putExtra("name", group.getName()).putExtra("musics", group));
    }

    private List<MusicModel> recent() {
        // Parses the stored JSON array in stored order; Arrays.asList gives a fixed-size list,
        // which is enough for reading.
        return Arrays.asList(new Gson().fromJson(AppPrefs.getRecentlyMusicInfo2(SharedPrefs.INSTANCE), MusicModel[].class));
    }

    /**
     * Inserts a row into the given MediaStore table with a name, MIME type and duration in
     * milliseconds; audio rows also get IS_MUSIC 1. When content is non-null its bytes are written
     * through the resolver; a null content leaves a row with no file behind it.
     */
    private Uri seed(Uri table, String name, String mime, long duration, File content) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DURATION, duration);
        if (table.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        }
        Uri uri = app.getContentResolver().insert(table, values);
        if (content != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
                Files.copy(content.toPath(), out);
            }
        }
        return uri;
    }

    /**
     * Builds ActingActivity on template T01, unpacking the template zip into the effect directory
     * keyed by the template's name. The three photo paths point at images inside the unpacked
     * assets.
     */
    private ActivityController<ActingActivity> actingWithTemplate() throws Exception {
        TemplateEffectModel model = new TemplateEffectModel();
        model.setTemplateId("T01");
        model.setName("Sunset Love");
        model.setWidth(720);
        model.setHeight(1280);
        model.setLength(6);
        model.setMaterialsCount(3);
        File folder = new File(AppFileManager.getEffectDir(TemplateStore.toEffectKey(model.getName())));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(StandInServer.DATA, "templates/T01.zip")))) {
            // Files.copy reads from the ZipInputStream only up to the end of the current entry.
            // REPLACE_EXISTING lets the unpack run over files that are already there.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File out = new File(folder, e.getName());
                // Creating the parent for every entry, directories included, makes sure each
                // file's folder exists before it is copied.
                out.getParentFile().mkdirs();
                if (!e.isDirectory()) Files.copy(zip, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        String[] photos = new String[3];
        for (int i = 0; i < 3; i++) photos[i] = new File(folder, "assets/img_" + i + ".png").getPath();
        Intent intent = new Intent(app, ActingActivity.class).putExtra("template", model)
                .putExtra("CLip_path_list", photos).putExtra("Source_path_list", photos.clone());
        return Robolectric.buildActivity(ActingActivity.class, intent).setup();
    }

    @Test
    public void librarySongPreviewsDownloadsShowsInRecentAndTryReturnsToActing() throws Exception {
        // Seeds recent music with an old "Morning Calm" at a different path, plus "Other". After
        // the download the test expects the new song to replace the old entry with the same name
        // rather than be added beside it.
        AppPrefs.setRecentlyMusicInfo(SharedPrefs.INSTANCE, new Gson().toJson(Arrays.asList(
                new MusicModel("", "/old/Morning Calm", "", "", "Morning Calm", "", 2, 0, 0, 0, 0, 0),
                new MusicModel("", "/old/Other", "", "", "Other", "", 3, 0, 0, 0, 0, 0))));
        ActivityController<ActingActivity> actingController = actingWithTemplate();
        ActingActivity acting = actingController.get();
        // The music icon opens the music menu, and its library entry starts LibraryMusicActivity.
        acting.findViewById(R.id.iv_music).performClick();
        acting.findViewById(R.id.tv_music_library).performClick();
        ActivityController<LibraryMusicActivity> libraryController = Robolectric.buildActivity(LibraryMusicActivity.class,
                shadowOf(acting).getNextStartedActivity()).setup();
        LibraryMusicActivity library = libraryController.get();
        RecyclerView groups = library.findViewById(R.id.rv_music_class);
        // The config holds two feature groups, and the first is named "Calm".
        assertEquals(2, groups.getAdapter().getItemCount());
        row(groups, 0).performClick();
        Intent groupIntent = shadowOf(library).getNextStartedActivity();
        assertEquals("Calm", groupIntent.getStringExtra("name"));

        SelectMusicActivity select = open(SelectMusicActivity.class, groupIntent);
        View song = row(select.findViewById(R.id.swipe_target), 0);
        // The model is captured before the click because the download fills its local path in
        // place.
        MusicModel music = select.adapter.musicList.get(0);
        song.performClick();
        // The preview streams straight from the server URL rather than waiting for the local copy.
        assertEquals(DataSource.toDataSource(base + "music/tone1.mp3"), shadowOf(select.mediaPlayer).getDataSource());
        // The local path stays empty until the download finishes, so this waits up to 10 seconds.
        assertTrue(TestSupport.idleUntil(() -> music.getLocalPath().length() > 0, 10000));
        // the preview has played (the download's row update toggles it once more)
        assertTrue(EnumSet.of(State.STARTED, State.PAUSED).contains(shadowOf(select.mediaPlayer).getState()));
        File file = new File(music.getLocalPath());
        // The file is named after the song, with no extension, inside the music cache directory,
        // and its byte length must equal the server's file.
        assertEquals(new File(MusicCache.INSTANCE.getMusicDir(), "Morning Calm"), file);
        assertEquals(new File(StandInServer.DATA, "music/tone1.mp3").length(), file.length());
        assertEquals(View.VISIBLE, song.findViewById(R.id.tv_try).getVisibility());

        // Tapping the row's background acts as "try" and hands the song back to ActingActivity.
        song.findViewById(R.id.view_bg).performClick();
        Intent back = shadowOf(select).getNextStartedActivity();
        assertEquals(ActingActivity.class.getName(), back.getComponent().getClassName());
        // The recent list is reloaded on resume, so a pause and resume makes the library show the
        // download.
        libraryController.pause().resume();
        List<MusicModel> shown = library.recentAdapter.musicList;
        // The downloaded song is first and "Other" stays second, so the old "Morning Calm" entry
        // was replaced by name.
        assertEquals(Arrays.asList("Morning Calm", "Other"), Arrays.asList(shown.get(0).getName(), shown.get(1).getName()));
        assertEquals(file.getPath(), shown.get(0).getLocalPath());

        // Delivers the returned intent to the running ActingActivity, as it would arrive on a new
        // intent, and then checks the song and repeat count it adopts.
        actingController.newIntent(back);
        assertEquals(file.getPath(), acting.musicModel.getLocalPath());
        assertEquals(3, acting.musicRepeatCount);
    }

    /** A recent track whose file is gone: the tap loads nothing and the screen goes on. */
    @Test
    public void aRecentTrackWhoseFileIsGoneLoadsNothing() {
        // Setting this data source throws, so the tap on the row fails to load.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/old/Gone"), new IOException("gone"));
        AppPrefs.setRecentlyMusicInfo(SharedPrefs.INSTANCE, new Gson().toJson(Collections.singletonList(
                new MusicModel("", "/old/Gone", "", "", "Gone", "", 2, 0, 0, 0, 0, 0))));
        LibraryMusicActivity library = Robolectric.buildActivity(LibraryMusicActivity.class).setup().get();
        row(library.findViewById(R.id.rv_recent_music), 0).performClick();
        // After the failure no current music is kept and the recent adapter is not marked as
        // playing.
        assertNull(library.currentMusic);
        assertFalse(library.recentAdapter.playing);
    }

    @Test
    public void tryOpensThePaywallForAPaidSongUnlessVipAndOnlyHintsOnAShortSong() throws Exception {
        MusicGroup calm = AppConfigManager.INSTANCE.getAppConfigBean().getMusic_source_config().getFeatureMusicAlbums().get(0);
        // The group's list is copied and extended with "Tick", a 1-second song, so that the group
        // has three rows: 0, 1 (a paid song) and 2 (Tick).
        List<MusicModel> songs = new ArrayList<>(calm.getMusicList());
        songs.add(new MusicModel("", "", "", base + "music/tone3.mp3", "Tick", "", 1, 0, 0, 0, 0, 0));
        calm.setMusicList(songs);
        SelectMusicActivity select = openGroup(calm);
        RecyclerView list = select.findViewById(R.id.swipe_target);
        // For a non-VIP user, try on the paid song opens the paywall and tags it
        // "LibraryTryClick".
        row(list, 1).findViewById(R.id.view_bg).performClick();
        Intent paywall = shadowOf(select).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("LibraryTryClick", paywall.getStringExtra("FromWhere"));

        // Try on the 1-second song starts nothing and only shows the try hint toast.
        row(list, 2).findViewById(R.id.view_bg).performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals(app.getString(R.string.try_hint), ShadowToast.getTextOfLatestToast());

        // Once the user is VIP, the same paid song is returned to the caller instead of opening
        // the paywall.
        AppPrefs.setVip(SharedPrefs.INSTANCE, true);
        row(list, 1).findViewById(R.id.view_bg).performClick();
        assertEquals("Soft Rain", ((MusicModel) shadowOf(select).getNextStartedActivity().getSerializableExtra("music")).getName());
    }

    @Test
    public void pullToRefreshFetchesTheGroupAgainFromTheServer() throws Exception {
        MusicGroup calm = AppConfigManager.INSTANCE.getAppConfigBean().getMusic_source_config().getFeatureMusicAlbums().get(0);
        // An empty list makes the screen show its empty view before the refresh.
        calm.setMusicList(new ArrayList<>());
        SelectMusicActivity select = openGroup(calm);
        assertEquals(View.VISIBLE, select.findViewById(R.id.cl_empty_music).getVisibility());
        SwipeToLoadLayout refresh = select.findViewById(R.id.swrl_refresh);
        // Setting refreshing to true fires the refresh listener, and the wait ends once the screen
        // stops refreshing.
        refresh.setRefreshing(true);
        assertTrue(TestSupport.idleUntil(() -> !refresh.isRefreshing(), 10000));
        assertEquals(2, select.adapter.getItemCount());
        assertEquals("Morning Calm", select.adapter.musicList.get(0).getName());
        // The refreshed songs also land in the group object passed to the screen, not only in the
        // adapter.
        assertEquals(2, calm.getMusicList().size());
    }

    @Test
    public void deviceMusicFromMediaStorePreviewsAndReturnsToActing() throws Exception {
        // A 3000 ms audio row with real content, named with a space.
        Uri song = seed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Long Song.mp3", "audio/mpeg", 3000,
                new File(StandInServer.DATA, "music/tone1.mp3"));
        SelectMusicActivity select = open(SelectMusicActivity.class,
                new Intent(app, SelectMusicActivity.class).putExtra("name", app.getString(R.string.local)));
        assertTrue(TestSupport.idleUntil(() -> select.adapter != null, 5000));
        View item = row(select.findViewById(R.id.swipe_target), 0);
        item.performClick();
        // The preview plays the MediaStore content Uri, not a file path.
        assertEquals(DataSource.toDataSource(select, song), shadowOf(select.mediaPlayer).getDataSource());
        item.findViewById(R.id.view_bg).performClick();
        MusicModel music = (MusicModel) shadowOf(select).getNextStartedActivity().getSerializableExtra("music");
        // The returned name has the space removed from the display name, and the time is whole
        // seconds: 3000 ms gives 3.
        assertEquals("LongSong.mp3", music.getName());
        assertEquals(song.toString(), music.getLocalUri());
        assertEquals(3, music.getTime());
    }

    @Test
    public void onlyMediaOfAtLeastOneSecondWithItsFileIsOffered() throws Exception {
        File tone = new File(StandInServer.DATA, "music/tone1.mp3");
        // Rows: 999 ms (under a second), exactly 1000 ms, 5000 ms with no file, and a 5000 ms file
        // whose IS_MUSIC is set to 0 afterwards. Only "second.mp3" meets every rule.
        seed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "blip.mp3", "audio/mpeg", 999, tone);
        seed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "second.mp3", "audio/mpeg", 1000, tone);
        seed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "gone.mp3", "audio/mpeg", 5000, null);
        ContentValues ringtone = new ContentValues();
        ringtone.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 0);
        app.getContentResolver().update(seed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "ring.mp3", "audio/mpeg", 5000, tone), ringtone, null, null);
        // MusicLoader is an ObservableOnSubscribe, and blockingFirst takes its first emitted list.
        List<MusicModel> music = Observable.create(new MusicLoader<>(app)).blockingFirst();
        assertEquals(1, music.size());
        assertEquals("second.mp3", music.get(0).getName());

        PhotoViewModel viewModel = new PhotoViewModel();
        HashMap<String, List<PhotoModel>> albums = new HashMap<>();
        // Clips of 1000 ms are kept, while those of 999 ms or unknown (-1) duration are dropped.
        // The "Short" album, whose only clip is 500 ms, disappears entirely.
        albums.put("Camera", Arrays.asList(clip("long", 1000), clip("short", 999), clip("unknown", -1)));
        albums.put("Short", Collections.singletonList(clip("tiny", 500)));
        new PhotoCategoryConsumer(viewModel).accept(albums);
        HashMap<String, List<PhotoModel>> offered = viewModel.photoMapData.getValue();
        // The consumer adds an "All" album holding the kept clips, so only "All" and "Camera"
        // remain, with "long" as the single clip.
        assertEquals(new java.util.HashSet<>(Arrays.asList("All", "Camera")), offered.keySet());
        assertEquals("long", offered.get("All").get(0).getPhotoName());
        assertEquals(1, offered.get("All").size());
    }

    /**
     * Only name and duration are set, since those are all the consumer's filter reads.
     */
    private static PhotoModel clip(String name, long duration) {
        PhotoModel clip = new PhotoModel();
        clip.setPhotoName(name);
        clip.setDuration(duration);
        return clip;
    }

    private FromVideoMusicActivity importFirstVideo(Intent intent) {
        FromVideoMusicActivity fromVideo = open(FromVideoMusicActivity.class, intent);
        // The video list loads asynchronously, so this waits for at least one item before
        // selecting row 0.
        assertTrue(TestSupport.idleUntil(() -> fromVideo.getAdapter().getItemCount() > 0, 5000));
        row(fromVideo.findViewById(R.id.rv_video), 0).performClick();
        fromVideo.findViewById(R.id.btn_import_music).performClick();
        // The import screen finishes itself when the import is done, so finishing is the signal to
        // wait for.
        assertTrue(TestSupport.idleUntil(fromVideo::isFinishing, 5000));
        return fromVideo;
    }

    @Test
    public void videoImportAppearsInRecentOnceByName() throws Exception {
        File video = new File(StandInServer.DATA, "previews/T01.mp4");
        // A single 3000 ms video with real content, so the recent list starts empty and the empty
        // view shows.
        Uri walk = seed(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "walk.mp4", "video/mp4", 3000, video);
        ActivityController<LibraryMusicActivity> libraryController = Robolectric.buildActivity(LibraryMusicActivity.class).setup();
        LibraryMusicActivity library = libraryController.get();
        assertEquals(View.VISIBLE, library.findViewById(R.id.cl_empty_music).getVisibility());
        library.findViewById(R.id.btn_from_video).performClick();
        FromVideoMusicActivity fromVideo = importFirstVideo(shadowOf(library).getNextStartedActivity());
        assertEquals(DataSource.toDataSource(fromVideo, walk), shadowOf(fromVideo.mediaPlayer).getDataSource());
        // The chosen video previews in a loop from its content Uri.
        assertTrue(fromVideo.mediaPlayer.isLooping());
        libraryController.pause().resume();
        assertEquals(View.GONE, library.findViewById(R.id.cl_empty_music).getVisibility());
        MusicModel music = library.recentAdapter.musicList.get(0);
        assertEquals("walk.mp4", music.getName());
        assertEquals(3, music.getTime());
        // The saved file has the same byte length as the source video, and its time is 3 seconds
        // from the 3000 ms row.
        assertEquals(video.length(), new File(music.getLocalPath()).length());

        // Importing the same video again still leaves one recent entry, because entries are
        // de-duplicated by name.
        importFirstVideo(new Intent(app, FromVideoMusicActivity.class));
        assertEquals(1, recent().size());
    }

    @Test
    public void linkDownloadTakesTheUrlFromTheFieldAndReturnsAMusic() throws Exception {
        LibraryMusicActivity library = Robolectric.buildActivity(LibraryMusicActivity.class).setup().get();
        library.findViewById(R.id.btn_from_link).performClick();
        FromLinkMusicActivity link = open(FromLinkMusicActivity.class, shadowOf(library).getNextStartedActivity());
        // The downloaded file is named after the current time to the second. Registering a 2500 ms
        // duration for each of the next three seconds' names covers whichever second the download
        // lands in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        long now = System.currentTimeMillis();
        for (long t = now; t < now + 3000; t += 1000) {
            String path = new File(MusicCache.INSTANCE.getMusicDir(), format.format(new Date(t)) + ".mp4").getAbsolutePath();
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        }
        ((EditText) link.findViewById(R.id.et_download_link)).setText("Listen: " + base + "music/tone2.mp3 (shared)");
        link.findViewById(R.id.iv_download).performClick();
        Intent back = TestSupport.nextStarted(link, 10000);
        assertNotNull(back);
        MusicModel music = (MusicModel) back.getSerializableExtra("music");
        // 2500 ms is reported as 2 seconds, so the time is truncated to whole seconds.
        assertEquals(2, music.getTime());
        File file = new File(music.getLocalPath());
        assertEquals(new File(MusicCache.INSTANCE.getMusicDir()), file.getParentFile());
        assertEquals(new File(StandInServer.DATA, "music/tone2.mp3").length(), file.length());
        // The downloaded song also becomes the first recent entry.
        assertEquals(music.getName(), recent().get(0).getName());
        assertFalse(link.progressDialog.isShowing());
    }

    @Test
    public void linkFieldWithoutAUrlFailsWithAToast() {
        FromLinkMusicActivity link = Robolectric.buildActivity(FromLinkMusicActivity.class).setup().get();
        ((EditText) link.findViewById(R.id.et_download_link)).setText("no link here");
        link.findViewById(R.id.iv_download).performClick();
        String failed = app.getString(R.string.download_failed);
        assertTrue(TestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(link.progressDialog.isShowing());
        assertNull(shadowOf(link).getNextStartedActivity());
    }
}

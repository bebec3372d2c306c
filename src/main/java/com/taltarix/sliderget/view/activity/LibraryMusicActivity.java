/*
 * Music library screen that shows featured music groups and recently used tracks and lets the user
 * preview a recent track in place. initData wires the three header buttons, the group-click
 * handler and the recent list. Recent tracks come from a JSON list in shared preferences, parsed
 * with Gson and shown in reverse order. One MediaPlayer, created on the first toggle, is shared by
 * the toggle callback, onPause, onResume and onDestroy. currentMusic names the loaded track, and
 * recentAdapter.playing mirrors whether playback was requested. onResume parses the preferences
 * again, so tracks added on other screens appear on return.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsKt;
import app.data.media.TemplateStore;
import app.ui.adapter.MusicAdapter;
import app.ui.adapter.MusicGroupAdapter;
import app.listener.LibraryMusicPreparedListener;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltarix.sliderget.model.config.MusicGroup;
import com.taltarix.sliderget.model.config.MusicModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class LibraryMusicActivity extends BaseActivity {

    /**
     * The track loaded into mediaPlayer; its name decides between toggling the current source and
     * loading a new one. It stays null until the first load and is set back to null after a failed
     * load.
     */
    public MusicModel currentMusic;
    /**
     * Created on the first toggle and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Null until initData runs, which is why each callback checks it first.
     */
    public MusicAdapter recentAdapter;
    /**
     * Per-activity cache from view id to View, filled on first lookup.
     */
    public HashMap viewCache8;
    /**
     * Set when onPause paused a playing track, so onResume only restarts that one.
     */
    private boolean pausedOnLeave;
    /**
     * Builds the MusicGroupAdapter from the app config on first getValue; initData and initViews
     * share this single instance.
     */
    public final Lazy classAdapter = LazyKt.lazy(MusicClassAdapterProvider.instance);

    @Override
    public View findViewCached(int i) {
        // A null result is treated as a miss, so a missing id is looked up again on every call.
        if (this.viewCache8 == null) {
            this.viewCache8 = new HashMap();
        }
        View view = (View) this.viewCache8.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache8.put(i, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return com.taltarix.premoment.R.layout.activity_library_music;
    }

    @Override
    public void initData() {
        TemplateStore templateStore = TemplateStore.INSTANCE;
        ImageView iv_back = (ImageView) findViewCached(com.taltarix.premoment.R.id.iv_back);
        Intrinsics.checkNotNullExpressionValue(iv_back, "iv_back");
        // Each of the three header buttons gets a listener that disables the button for 500 ms
        // after a tap.
        iv_back.setOnClickListener(new BackClickListener(iv_back, 500, this));
        Button btn_from_video = (Button) findViewCached(com.taltarix.premoment.R.id.btn_from_video);
        Intrinsics.checkNotNullExpressionValue(btn_from_video, "btn_from_video");
        btn_from_video.setOnClickListener(new ExtractClickListener(btn_from_video, 500, this));
        Button btn_from_link = (Button) findViewCached(com.taltarix.premoment.R.id.btn_from_link);
        Intrinsics.checkNotNullExpressionValue(btn_from_link, "btn_from_link");
        btn_from_link.setOnClickListener(new LinkClickListener(btn_from_link, 500, this));
        // Runs on a featured-group tap. It logs the group name under "MusicCategoryName" and then
        // opens SelectMusicActivity with the group's name and the group.
        final class CategoryClickHandler extends Lambda<Unit> implements Function1<MusicGroup, Unit> {
            public CategoryClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(MusicGroup musicGroup) {
                Intrinsics.checkNotNullParameter(musicGroup, "it");
                EventLogger eventLogger = EventLogger.INSTANCE;
                String name = musicGroup.getName();
                Intrinsics.checkNotNullParameter(eventLogger, "$this$LibraryInterCategoryClick");
                Intrinsics.checkNotNullParameter(name, "name");
                HashMap params = new HashMap();
                params.put("MusicCategoryName", name);
                EventSink sink = EventLogger.sink;
                if (sink != null) {
                    sink.track("LibraryInterCategoryClick", params);
                }
                SelectMusicActivity.launch(LibraryMusicActivity.this, musicGroup.getName(), musicGroup);
                return Unit.INSTANCE;
            }
        }

        ((MusicGroupAdapter) this.classAdapter.getValue()).onGroupClick = new CategoryClickHandler();
        SharedPrefs sharedPrefs = SharedPrefs.INSTANCE;
        // An empty preference string gives a new empty list without parsing; otherwise the JSON is
        // read as a List of MusicModel.
        List list = AppPrefs.getRecentlyMusicInfo2(sharedPrefs).length() > 0 ? (List) new Gson().fromJson(AppPrefs.getRecentlyMusicInfo2(sharedPrefs), TypeToken.getParameterized(List.class, MusicModel.class).getType()) : new ArrayList();
        // The empty-state panel is only shown here; onResume hides it once the stored list is
        // non-empty.
        if (list.isEmpty()) {
            ConstraintLayout cl_empty_music = (ConstraintLayout) findViewCached(com.taltarix.premoment.R.id.cl_empty_music);
            Intrinsics.checkNotNullExpressionValue(cl_empty_music, "cl_empty_music");
            cl_empty_music.setVisibility(View.VISIBLE);
        }
        Intrinsics.checkNotNullExpressionValue(list, "recentlyMusics");
        // Shows the stored list back to front, e.g. stored [A, B, C] is displayed as C, B, A;
        // onResume uses the same order.
        List recentList = CollectionsKt.reversed(list);
        this.recentAdapter = new MusicAdapter(recentList);
        RecyclerView rv_recent_music = (RecyclerView) findViewCached(com.taltarix.premoment.R.id.rv_recent_music);
        Intrinsics.checkNotNullExpressionValue(rv_recent_music, "rv_recent_music");
        rv_recent_music.setAdapter(this.recentAdapter);
        MusicAdapter musicAdapter = this.recentAdapter;
        if (musicAdapter != null) {
            musicAdapter.setListener(new MusicAdapter.OnMusicClickListener() {
                @Override
                public void onTryClick(MusicModel musicModel) {
                    Intrinsics.checkNotNullParameter(musicModel, "music");
                    EventLogger eventLogger = EventLogger.INSTANCE;
                    String name = musicModel.getName();
                    Intrinsics.checkNotNullParameter(eventLogger, "$this$LibraryInterTryClick");
                    Intrinsics.checkNotNullParameter(name, "name");
                    HashMap params = new HashMap();
                    params.put("SongName", name);
                    EventSink sink = EventLogger.sink;
                    if (sink != null) {
                        sink.track("LibraryInterTryClick", params);
                    }
                    AnalyticsKt.trackMusicInterImpression(eventLogger, "LibraryTry");
                    ActingActivity.start(LibraryMusicActivity.this, musicModel);
                }

                @Override
                public void onMusicToggled(MusicModel musicModel, int i) {
                    try {
                        Intrinsics.checkNotNullParameter(musicModel, "music");
                        LibraryMusicActivity libraryMusicActivity = LibraryMusicActivity.this;
                        if (libraryMusicActivity.mediaPlayer == null) {
                            libraryMusicActivity.mediaPlayer = new MediaPlayer();
                        }
                        // Compares names only; with no track loaded the right side is null, so the
                        // first tap on a named track takes the load branch.
                        if (Intrinsics.areEqual(musicModel.getName(), libraryMusicActivity.currentMusic != null ? libraryMusicActivity.currentMusic.getName() : null)) {
                            MediaPlayer mediaPlayer = libraryMusicActivity.mediaPlayer;
                            // A loaded track that is not playing (paused, or prepared but not
                            // started) is started again from its current position.
                            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                                MediaPlayer mediaPlayer2 = libraryMusicActivity.mediaPlayer;
                                if (mediaPlayer2 != null) {
                                    mediaPlayer2.start();
                                }
                                MusicAdapter musicAdapter = libraryMusicActivity.recentAdapter;
                                if (musicAdapter != null) {
                                    musicAdapter.playing = true;
                                }
                                AnalyticsKt.trackLibraryInterPlayClick(EventLogger.INSTANCE, musicModel.getName());
                            } else {
                                MediaPlayer mediaPlayer3 = libraryMusicActivity.mediaPlayer;
                                if (mediaPlayer3 != null) {
                                    mediaPlayer3.pause();
                                }
                                MusicAdapter musicAdapter2 = libraryMusicActivity.recentAdapter;
                                if (musicAdapter2 != null) {
                                    musicAdapter2.playing = false;
                                }
                                Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$LibraryInterPauseClick");
                                EventSink sink2 = EventLogger.sink;
                                if (sink2 != null) {
                                    sink2.logEvent("LibraryInterPauseClick", null);
                                }
                            }
                        } else {
                            MediaPlayer mediaPlayer4 = libraryMusicActivity.mediaPlayer;
                            if (mediaPlayer4 != null) {
                                // reset returns the player to idle; setDataSource throws
                                // IllegalStateException on a player that already holds a source.
                                mediaPlayer4.reset();
                            }
                            // Source priority is content URI, then file path, then download URL;
                            // e.g. a track with an empty localUri and a non-empty localPath plays
                            // from that file.
                            if (musicModel.getLocalUri().length() > 0) {
                                MediaPlayer mediaPlayer5 = libraryMusicActivity.mediaPlayer;
                                if (mediaPlayer5 != null) {
                                    mediaPlayer5.setDataSource(libraryMusicActivity, Uri.parse(musicModel.getLocalUri()));
                                }
                            } else if (musicModel.getLocalPath().length() > 0) {
                                MediaPlayer mediaPlayer6 = libraryMusicActivity.mediaPlayer;
                                if (mediaPlayer6 != null) {
                                    mediaPlayer6.setDataSource(musicModel.getLocalPath());
                                }
                            } else {
                                MediaPlayer mediaPlayer7 = libraryMusicActivity.mediaPlayer;
                                if (mediaPlayer7 != null) {
                                    mediaPlayer7.setDataSource(musicModel.getDownloadUrl());
                                }
                            }
                            MediaPlayer mediaPlayer8 = libraryMusicActivity.mediaPlayer;
                            if (mediaPlayer8 != null) {
                                // prepareAsync returns at once and prepares in the background; the
                                // prepared listener set just after it is what gets notified.
                                // playing is marked true before playback has actually begun.
                                mediaPlayer8.prepareAsync();
                            }
                            MediaPlayer mediaPlayer9 = libraryMusicActivity.mediaPlayer;
                            if (mediaPlayer9 != null) {
                                mediaPlayer9.setOnPreparedListener(new LibraryMusicPreparedListener(libraryMusicActivity));
                            }
                            // Reached only when setDataSource did not throw; an IOException skips
                            // this, and the catch clears currentMusic.
                            libraryMusicActivity.currentMusic = musicModel;
                            MusicAdapter musicAdapter3 = libraryMusicActivity.recentAdapter;
                            if (musicAdapter3 != null) {
                                musicAdapter3.playing = true;
                            }
                            AnalyticsKt.trackLibraryInterPlayClick(EventLogger.INSTANCE, musicModel.getName());
                        }
                        LibraryMusicActivity libraryMusicActivity2 = LibraryMusicActivity.this;
                        Objects.requireNonNull(libraryMusicActivity2);
                        // A position of -1 skips the row refresh.
                        if (i != -1) {
                            RecyclerView recyclerView = (RecyclerView) libraryMusicActivity2.findViewCached(com.taltarix.premoment.R.id.rv_recent_music);
                            // If the row is on screen, its control icon is hidden and deselected
                            // directly. Otherwise notifyItemChanged makes the adapter rebind it
                            // when it appears.
                            Object findViewHolderForLayoutPosition = recyclerView.findViewHolderForLayoutPosition(i);
                            View itemView = findViewHolderForLayoutPosition != null ? ((RecyclerView.ViewHolder) findViewHolderForLayoutPosition).itemView : null;
                            if (itemView != null) {
                                ImageView imageView = (ImageView) itemView.findViewById(com.taltarix.premoment.R.id.iv_music_control);
                                Intrinsics.checkNotNullExpressionValue(imageView, "itemView.iv_music_control");
                                // 8 is View.GONE.
                                imageView.setVisibility(8);
                                ImageView imageView2 = (ImageView) itemView.findViewById(com.taltarix.premoment.R.id.iv_music_control);
                                Intrinsics.checkNotNullExpressionValue(imageView2, "itemView.iv_music_control");
                                imageView2.setSelected(false);
                                return;
                            }
                            MusicAdapter musicAdapter = libraryMusicActivity2.recentAdapter;
                            if (musicAdapter != null) {
                                musicAdapter.notifyItemChanged(i);
                            }
                        }
                    } catch (IOException ioException) {
                        // The source could not be set and the player was reset, so no track is loaded.
                        LibraryMusicActivity.this.currentMusic = null;
                        if (LibraryMusicActivity.this.recentAdapter != null) {
                            LibraryMusicActivity.this.recentAdapter.playing = false;
                        }
                    } catch (Throwable throwable) {
                        // Rethrows any other failure, since the listener method declares none.
                        throw sneakyThrow(throwable);
                    }
                }

                // Passes checked exceptions on without declaring them.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    // Because T is inferred as an unchecked type at the call site, the compiler
                    // asks for no throws clause. The cast is erased, so the original exception
                    // object is thrown unchanged.
                    throw (T) thrown;
                }
            });
        }
    }

    @Override
    public void initViews() {
        // Logged once per initViews call; it is skipped when no sink is set.
        Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$LibraryInterImpression");
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("LibraryInterImpression", null);
        }
        RecyclerView rv_music_class = (RecyclerView) findViewCached(com.taltarix.premoment.R.id.rv_music_class);
        Intrinsics.checkNotNullExpressionValue(rv_music_class, "rv_music_class");
        // This is the same lazy instance whose onGroupClick initData assigns, so group taps reach
        // CategoryClickHandler.
        rv_music_class.setAdapter((MusicGroupAdapter) this.classAdapter.getValue());
    }

    @Override
    public void onDestroy() {
        // stop throws IllegalStateException on a player that is idle, e.g. created but never given
        // a source, or reset after a failed load. It is caught so that release still runs.
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            try {
                mediaPlayer2.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        MediaPlayer mediaPlayer3 = this.mediaPlayer;
        if (mediaPlayer3 != null) {
            // Frees the player's native resources; the field keeps the released instance.
            mediaPlayer3.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses only a player that is playing, and records that in pausedOnLeave so onResume does
        // not start a track the user had paused.
        super.onPause();
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
                MediaPlayer mediaPlayer3 = this.mediaPlayer;
                if (mediaPlayer3 != null) {
                    mediaPlayer3.pause();
                    this.pausedOnLeave = true;
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPrefs sharedPrefs = SharedPrefs.INSTANCE;
        // Re-read on every resume so the list reflects tracks saved on other screens.
        boolean hasRecentMusic = AppPrefs.getRecentlyMusicInfo2(sharedPrefs).length() > 0;
        if (hasRecentMusic) {
            List recentMusics = (List) new Gson().fromJson(AppPrefs.getRecentlyMusicInfo2(sharedPrefs), TypeToken.getParameterized(List.class, MusicModel.class).getType());
            Intrinsics.checkNotNullExpressionValue(recentMusics, "recentlyMusics");
            // Only hides the empty-state panel; an empty stored list does not show it again.
            if (!recentMusics.isEmpty()) {
                ConstraintLayout cl_empty_music = (ConstraintLayout) findViewCached(com.taltarix.premoment.R.id.cl_empty_music);
                Intrinsics.checkNotNullExpressionValue(cl_empty_music, "cl_empty_music");
                cl_empty_music.setVisibility(View.GONE);
            }
            MusicAdapter musicAdapter = this.recentAdapter;
            if (musicAdapter != null) {
                List data = CollectionsKt.reversed(recentMusics);
                Intrinsics.checkNotNullParameter(data, "data");
                // Replaces the adapter's data in the same reversed order as initData and redraws
                // every row.
                musicAdapter.musicList = data;
                musicAdapter.notifyDataSetChanged();
            }
        }
        // Starts the player only if onPause paused it.
        // Errors are ignored.
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            // Resumes only when onPause paused the player; clearing the flag first means a later
            // resume with no pause in between does nothing.
            if (mediaPlayer2 != null && this.pausedOnLeave && !mediaPlayer2.isPlaying()) {
                this.pausedOnLeave = false;
                MediaPlayer mediaPlayer3 = this.mediaPlayer;
                if (mediaPlayer3 != null) {
                    mediaPlayer3.start();
                }
            }
        } catch (Exception ignored) {
        }
    }
}

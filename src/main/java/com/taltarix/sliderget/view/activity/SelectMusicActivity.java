/*
 * Shows the music list of one category and lets the user preview tracks and open a track for
 * trying. The intent's "name" extra picks the branch: if it equals the R.string.local text, the
 * list comes from MusicViewModel.loadMusic through musicListData; otherwise it comes from the
 * MusicGroup extra, and later updates arrive through featureMusicData after a pull handled by
 * RefreshListener. One MediaPlayer, with currentMusic and the adapter's playing flag, is shared by
 * every row. togglePlayback changes this state on clicks, and onPause, onResume and onDestroy
 * pause, restart or release the same player.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.album.MusicViewModel;
import app.analytics.AnalyticsKt;
import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import app.ui.adapter.MusicAdapter;
import app.listener.SelectMusicPreparedListener;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.MusicGroup;
import com.taltarix.sliderget.model.config.MusicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each row click goes to togglePlayback and then to updateItemControl. The lifecycle overrides at
 * the end of the class act on the player those calls left behind.
 */
public final class SelectMusicActivity extends BaseActivity {

    public static final int REFRESH_ID = 0;
    /**
     * Null until initViews builds it. On the local screen it is replaced on every list emission.
     * togglePlayback writes its playing flag, and onResume reads that flag to decide whether to
     * restart the player.
     */
    public MusicAdapter adapter;
    /**
     * The last item whose source was loaded into the player. It starts as null, so the first click
     * on any row always takes the load-new-track path in togglePlayback.
     */
    public MusicModel currentMusic;
    /**
     * ViewModelProvider is created on first use and keyed to this activity, so every later
     * getViewModel call returns the same MusicViewModel. NewInstanceFactory builds it with its
     * no-argument constructor.
     */
    public final Lazy viewModelLazy = LazyKt.lazy(
            new Function0<MusicViewModel>() {

                @Override
                public MusicViewModel invoke() {
                    return new ViewModelProvider(SelectMusicActivity.this,
                        new ViewModelProvider.NewInstanceFactory()).get(MusicViewModel.class);
                }
            });
    /**
     * A single player shared by all rows. togglePlayback releases it and creates a new one each
     * time a track with a different name is chosen.
     */
    public MediaPlayer mediaPlayer;
    public HashMap viewCache;

    /**
     * The name extra is required, because initViews finishes the activity without it. The group is
     * put only when it is non-null, so the local screen can be started with just a name.
     */
    public static final void launch(Context context, String name,
        MusicGroup musicGroup) {
        Intent intent = new Intent(context, SelectMusicActivity.class);
        intent.putExtra("name", name);
        if (musicGroup != null) {
            intent.putExtra("musics", musicGroup);
        }
        context.startActivity(intent);
    }

    /**
     * 按 id 查找视图并缓存
     */
    @Override
    public View findViewCached(int id) {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null from findViewById is also stored. Because get then returns null again, that id is
        // looked up again on every later call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_music;
    }

    public final MusicViewModel getViewModel() {
        return (MusicViewModel) viewModelLazy.getValue();
    }

    @Override
    public void initData() {
        TemplateStore templateStore = TemplateStore.INSTANCE;
        ImageView ivBack = (ImageView) findViewCached(R.id.iv_back);
        ivBack.setOnClickListener(new BackClickListener(ivBack, 500L, this));
    }

    /**
     * 隐藏点击项的控制图标；该项不可见时刷新该项
     */
    public static final void updateItemControl(SelectMusicActivity activity, int itemPosition) {
        View itemView;
        // -1 is RecyclerView.NO_POSITION, so no row exists to update.
        if (itemPosition == -1) {
            return;
        }
        // This returns null when the row is not laid out, for example when it is scrolled off
        // screen. In that case the else branch asks the adapter to rebind it.
        RecyclerView.ViewHolder viewHolder = ((RecyclerView) activity.findViewCached(R.id.swipe_target))
            .findViewHolderForLayoutPosition(itemPosition);
        if (viewHolder != null) {
            itemView = viewHolder.itemView;
        } else {
            itemView = null;
        }
        if (itemView != null) {
            ImageView ivMusicControl = (ImageView) itemView.findViewById(R.id.iv_music_control);
            ivMusicControl.setVisibility(View.GONE);
            ImageView ivMusicControl2 = (ImageView) itemView.findViewById(R.id.iv_music_control);
            ivMusicControl2.setSelected(false);
        } else {
            RecyclerView.Adapter adapter = activity.adapter;
            if (adapter != null) {
                adapter.notifyItemChanged(itemPosition);
            }
        }
    }

    /**
     * 播放暂停 传入点击的音乐实例
     */
    public static final void togglePlayback(SelectMusicActivity activity, MusicModel item) {
        try {
            // Created early so the same-track path below can always query it.
            if (activity.mediaPlayer == null) {
                activity.mediaPlayer = new MediaPlayer();
            }
            // Tracks are matched by name, not by object. Two items with equal names count as the
            // same track, and when currentMusic is null any named item takes this new-track
            // branch.
            if (!Intrinsics.areEqual(item.getName(), activity.currentMusic != null ? activity.currentMusic.getName()
                : null)) {
                try {
                    // Errors from releasing the old player are ignored, so a broken player can't
                    // block loading the next track.
                    MediaPlayer mediaPlayer = activity.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                } catch (Exception e) {
                }
                activity.mediaPlayer = new MediaPlayer();
                // Source priority is the local file path first, then the content Uri, then the
                // download URL. For example, an empty path with a non-empty Uri uses
                // setDataSource(activity, Uri).
                String localPath = item.getLocalPath();
                if (localPath.length() > 0) {
                    MediaPlayer mediaPlayer2 = activity.mediaPlayer;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.setDataSource(item.getLocalPath());
                    }
                } else {
                    if (item.getLocalUri().length() > 0) {
                        MediaPlayer mediaPlayer3 = activity.mediaPlayer;
                        if (mediaPlayer3 != null) {
                            mediaPlayer3
                                .setDataSource(activity, Uri.parse(item.getLocalUri()));
                        }
                    } else {
                        MediaPlayer mediaPlayer4 = activity.mediaPlayer;
                        if (mediaPlayer4 != null) {
                            mediaPlayer4.setDataSource(item.getDownloadUrl());
                        }
                    }
                }
                MediaPlayer mediaPlayer5 = activity.mediaPlayer;
                if (mediaPlayer5 != null) {
                    // prepareAsync returns at once and does not start playback itself. The
                    // prepared listener, which is given the activity, runs once preparation ends.
                    mediaPlayer5.setOnPreparedListener(new SelectMusicPreparedListener(activity));
                }
                MediaPlayer mediaPlayer6 = activity.mediaPlayer;
                if (mediaPlayer6 != null) {
                    mediaPlayer6.prepareAsync();
                }
                MusicAdapter adapter = activity.adapter;
                if (adapter != null) {
                    adapter.playing = true;
                }
                // Reached only if setDataSource and prepareAsync did not throw. If they throw, the
                // catch at the bottom runs and currentMusic keeps the previous item.
                activity.currentMusic = item;
                // Playing is tracked only on the local screen. Category screens send no event when
                // they start a track.
                if (Intrinsics.areEqual(activity.getIntent().getStringExtra("name"),
                    activity.getResources().getString(R.string.local))) {
                    EventSink eventSink = EventLogger.sink;
                    if (eventSink != null) {
                        eventSink.track("LocalInterPlayClick", new HashMap<>());
                    }
                }
                return;
            }
            // Same track: a player that is not playing is resumed with start(), and a playing one
            // is paused below.
            MediaPlayer mediaPlayer = activity.mediaPlayer;
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                MediaPlayer mediaPlayer7 = activity.mediaPlayer;
                if (mediaPlayer7 != null) {
                    mediaPlayer7.start();
                }
                MusicAdapter adapter = activity.adapter;
                if (adapter != null) {
                    adapter.playing = true;
                }
                if (Intrinsics.areEqual(activity.getIntent().getStringExtra("name"),
                    activity.getResources().getString(R.string.local))) {
                    EventSink eventSink2 = EventLogger.sink;
                    if (eventSink2 != null) {
                        eventSink2.track("LocalInterPlayClick", new HashMap<>());
                    }
                }
                return;
            }
            // The pause event name depends on the screen: "LocalInterPauseClick" on the local
            // screen, "MusicCategoryInterPauseClick" on category screens.
            if (Intrinsics.areEqual(activity.getIntent().getStringExtra("name"),
                activity.getResources().getString(R.string.local))) {
                EventSink eventSink3 = EventLogger.sink;
                if (eventSink3 != null) {
                    eventSink3.track("LocalInterPauseClick", new HashMap<>());
                }
            } else {
                EventSink eventSink4 = EventLogger.sink;
                if (eventSink4 != null) {
                    eventSink4.track("MusicCategoryInterPauseClick", new HashMap<>());
                }
            }
            MusicAdapter adapter2 = activity.adapter;
            if (adapter2 != null) {
                adapter2.playing = false;
            }
            MediaPlayer mediaPlayer8 = activity.mediaPlayer;
            if (mediaPlayer8 != null) {
                mediaPlayer8.pause();
            }
        } catch (Exception e2) {
            // Any failure, such as an IOException from setDataSource or an IllegalStateException
            // from start, clears the flag, so onResume will not try to restart the player.
            MusicAdapter adapter3 = activity.adapter;
            if (adapter3 != null) {
                adapter3.playing = false;
            }
        }
    }

    @Override
    public void initViews() {
        String stringExtra = getIntent().getStringExtra("name");
        Serializable serializableExtra = getIntent().getSerializableExtra("musics");
        // The instanceof check turns a missing extra, or one of another type, into null instead of
        // throwing a ClassCastException.
        MusicGroup musicGroup = (MusicGroup) (!(serializableExtra instanceof MusicGroup) ? null
            : serializableExtra);
        // finish() does not end this method, so the return below is still needed before the title
        // is set.
        if (stringExtra == null) {
            finish();
        }
        if (stringExtra == null) {
            return;
        }
        TextView tvTitle = (TextView) findViewCached(R.id.tv_title);
        tvTitle.setText(stringExtra);
        // The branch is chosen by comparing the title with the localized R.string.local text.
        // togglePlayback repeats the same comparison for its analytics events.
        if (Intrinsics.areEqual(stringExtra, getResources().getString(R.string.local))) {
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.logEvent("LocalImpression", null);
            }
            // loadMusic starts the load, and the observer below receives the result. LiveData
            // delivers it only while this activity is at least started.
            getViewModel().loadMusic(this);
            getViewModel().musicListData.observe(this, new Observer() {
                public final void onChanged(Object obj) {
                    List it = (List) obj;
                    // setVisibility(0) is View.VISIBLE. A non-empty list hides the empty view
                    // again.
                    if (it.isEmpty()) {
                        ConstraintLayout clEmptyMusic = (ConstraintLayout) SelectMusicActivity.this.findViewCached(R.id.cl_empty_music);
                        clEmptyMusic.setVisibility(0);

                    } else {
                        SelectMusicActivity.this.findViewCached(R.id.cl_empty_music).setVisibility(View.GONE);
                    }
                    // Each emission replaces the adapter and attaches the click listener again.
                    // mediaPlayer and currentMusic are kept across emissions.
                    SelectMusicActivity.this.adapter = new MusicAdapter(it);
                    RecyclerView swipeTarget = (RecyclerView) SelectMusicActivity.this.findViewCached(R.id.swipe_target);
                    swipeTarget.setAdapter(SelectMusicActivity.this.adapter);
                    MusicAdapter adapter = SelectMusicActivity.this.adapter;
                    if (adapter != null) {
                        adapter.setListener(
                            new MusicAdapter.OnMusicClickListener() {
                                public void onTryClick(
                                    MusicModel item) {
                                    // Items with a time of 1 or less cannot be tried. For example,
                                    // time 1 shows the try_hint toast instead of opening
                                    // ActingActivity.
                                    if (item.getTime() > 1) {
                                        EventLogger eventLogger = EventLogger.INSTANCE;
                                        String name = item.getName();
                                        HashMap params = new HashMap();
                                        params.put("SongName", name);
                                        EventSink eventSink = EventLogger.sink;
                                        if (eventSink != null) {
                                            eventSink.track("LocalInterTryClick", params);
                                        }
                                        AnalyticsKt.logEvent(
                                            eventLogger, "LocalTry");
                                        ActingActivity.start(
                                            SelectMusicActivity.this, item);
                                    } else {
                                        SelectMusicActivity activity = SelectMusicActivity.this;
                                        String string = activity
                                            .getString(R.string.try_hint);
                                        TemplateStore.showToast(string);
                                    }
                                }

                                // Playback is switched first, then the clicked row's control icon
                                // is updated at the position the adapter passed in.
                                public void onMusicToggled(
                                    MusicModel item, int position) {
                                    SelectMusicActivity.togglePlayback(SelectMusicActivity.this, item);
                                    SelectMusicActivity.updateItemControl(SelectMusicActivity.this, position);
                                }
                            });
                    }
                    SwipeToLoadLayout swipeRefresh = (SwipeToLoadLayout)SelectMusicActivity.this.findViewCached(R.id.swrl_refresh);
                    // Runs after every emission. This ends a pull started by the refresh listener
                    // below as well as the first load.
                    swipeRefresh.setRefreshing(false);
                }
            });
            ((SwipeToLoadLayout) findViewCached(R.id.swrl_refresh)).setOnRefreshListener(new
                OnRefreshListener() {
                    // A local pull only reloads through the view model; no server config is
                    // fetched.
                    public final void onRefresh() {
                        SelectMusicActivity activity = SelectMusicActivity.this;
                        int refreshId = SelectMusicActivity.REFRESH_ID;
                        activity.getViewModel().loadMusic(SelectMusicActivity.this);
                    }
                });
        } else {
            // The impression event carries the category name under "MusicCategoryName".
            HashMap hashMap = new HashMap();
            hashMap.put("MusicCategoryName", stringExtra);
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.track("MusicCategoryInterImpression", hashMap);
            }
            if (musicGroup != null) {
                List<MusicModel> musicList = musicGroup.getMusicList();
                // The empty view is shown only when a group exists and its list is empty. A
                // missing group or a null list gives an empty adapter, but the empty view stays as
                // laid out.
                if (musicList != null && musicList.isEmpty()) {
                    ConstraintLayout clEmptyMusic = (ConstraintLayout) findViewCached(R.id.cl_empty_music);
                    clEmptyMusic.setVisibility(0);
                }
            }
            // A null list becomes an empty ArrayList, so the adapter is never built with null.
            List list = musicGroup != null ? musicGroup.getMusicList() : null;
            if (list == null) {
                list = new ArrayList();
            }
            this.adapter = new MusicAdapter(list);
            RecyclerView swipeTarget = (RecyclerView) findViewCached(R.id.swipe_target);
            swipeTarget.setAdapter(adapter);
            MusicAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.setListener(
                    new MusicAdapter.OnMusicClickListener() {
                        public void onTryClick(
                            MusicModel item) {
                            if (item.getTime() > 1) {
                                // A track opens ActingActivity if it is free (price 0 or less) or
                                // if the user is VIP. Otherwise PurchaseActivity opens with the
                                // source label "LibraryTryClick".
                                if (item.getPrice() <= 0 || AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                                    AnalyticsKt.logEvent(EventLogger.INSTANCE, "LibraryTry");
                                    ActingActivity.start(SelectMusicActivity.this, item);
                                    return;
                                }
                                PurchaseActivity.launch(SelectMusicActivity.this, "LibraryTryClick");
                                return;
                            }
                            SelectMusicActivity activity = SelectMusicActivity.this;
                            String string = activity.getString(R.string.try_hint);
                            TemplateStore.showToast(string);
                        }

                        public void onMusicToggled(
                            MusicModel item, int position) {
                            SelectMusicActivity.togglePlayback(SelectMusicActivity.this, item);
                            SelectMusicActivity.updateItemControl(SelectMusicActivity.this, position);
                        }
                    });
            }
            (getViewModel().featureMusicData).observe(this, new Observer() {
                public void onChanged(Object obj) {
                    List it = (List) obj;
                    SwipeToLoadLayout swipeRefresh = (SwipeToLoadLayout)SelectMusicActivity.this.findViewCached(R.id.swrl_refresh);
                    swipeRefresh.setRefreshing(false);
                    MusicAdapter adapter = SelectMusicActivity.this.adapter;
                    if (adapter != null) {
                        List list = it != null ? it : new ArrayList();
                        adapter.musicList = list;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            ((SwipeToLoadLayout) findViewCached(R.id.swrl_refresh)).setOnRefreshListener(new
                RefreshListener(stringExtra, this, musicGroup));
        }
    }

    @Override
    public void onDestroy() {
        // stop() can throw IllegalStateException when the player was never prepared. That error is
        // ignored so that release still runs.
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a player that is playing is paused. adapter.playing stays true, so onResume
        // restarts the player when the user returns.
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return;
        }

        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An existing player is started only while adapter.playing is set. A start() in an
        // invalid state throws IllegalStateException, and it is ignored here.
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null && adapter != null && adapter.playing) {
                mediaPlayer.start();
            }

        } catch (Exception e) {
        }
    }
}

/*
 * Screen that lets the user pick a video from the device's albums, preview it and copy it into the
 * music cache. initViews loads the album map on an I/O thread into PhotoViewModel and binds its
 * two LiveData observers. initData wires the cancel, album and import buttons, plus the
 * album-chosen callback that publishes to selectedPhotoData. It also wires the adapter's
 * item-click callback, which sets selectedPhoto and swaps mediaPlayer for a preview. The activity
 * owns the player and the stored disposable and releases both in onDestroy.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.album.PhotoCategoryConsumer;
import app.album.PhotoMapLoader;
import app.album.PhotoViewModel;
import app.album.StackTraceConsumer;
import app.data.media.TemplateStore;
import app.ui.adapter.PhotoAdapter;
import app.listener.AlbumSelectedObserver;
import app.listener.MusicListObserver;
import app.listener.MusicPreparedListener;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.AlbumModel;
import com.taltarix.sliderget.model.PhotoModel;
import com.taltarix.sliderget.view.customized_view.AlbumSelectedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class FromVideoMusicActivity extends BaseActivity {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Holds the album-load subscription from initViews, then the file-copy subscription once
     * ImportClickListener starts one; onDestroy disposes whichever is stored then.
     */
    public Disposable disposable;
    /**
     * Preview player for the tapped video. It is replaced on each click of a long-enough video,
     * paused in onPause, and stopped and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public Dialog progressDialog;
    /**
     * Last item passed to the item-click callback, possibly null; ImportClickListener copies only
     * when it is non-null.
     */
    public PhotoModel selectedPhoto;
    /**
     * Built on the first getAdapter call, so one PhotoAdapter instance serves the RecyclerView and
     * carries onItemClick.
     */
    public final Lazy adapterLazy;
    /**
     * Resolved on the first getViewModel call, so every caller in this activity gets the same
     * PhotoViewModel.
     */
    public final Lazy viewModelLazy;
    public List<PhotoModel> photoList;
    public HashMap viewCache7;

    public FromVideoMusicActivity() {
        new ArrayList<>();
        adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
        final class ViewModelInitializer extends Lambda<PhotoViewModel> implements Function0<PhotoViewModel> {
            public ViewModelInitializer() {
                super(0);
            }

            @Override
            public PhotoViewModel invoke() {
                // ViewModelProvider scoped to this activity makes the PhotoViewModel through
                // NewInstanceFactory's no-argument construction the first time. It returns the
                // stored instance after that, including across configuration changes.
                return (PhotoViewModel) new ViewModelProvider(FromVideoMusicActivity.this,
                        new ViewModelProvider.NewInstanceFactory()).get(PhotoViewModel.class);
            }
        }
        viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_from_video_music;
    }

    /** The view cache under the name its listeners call. */
    public View _$_findCachedViewById(int id) {
        return findViewCached(id);
    }

    @Override
    public View findViewCached(int i) {
        if (this.viewCache7 == null) {
            this.viewCache7 = new HashMap();
        }
        View view = (View) this.viewCache7.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache7.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public final PhotoViewModel getViewModel() {
        return (PhotoViewModel) this.viewModelLazy.getValue();
    }

    public final PhotoAdapter getAdapter() {
        return (PhotoAdapter) this.adapterLazy.getValue();
    }

    @Override
    public void onBackPressed() {
        AlbumSelectedView albumSelectedView = (AlbumSelectedView) findViewCached(R.id.view_album_selected);
        Intrinsics.checkNotNullExpressionValue(albumSelectedView, "view_album_selected");
        // Back first closes the album picker if it is showing (0 is VISIBLE, 8 is GONE); only a
        // back press with the picker hidden leaves the screen.
        if (albumSelectedView.getVisibility() == 0) {
            AlbumSelectedView albumSelectedView2 = (AlbumSelectedView) findViewCached(R.id.view_album_selected);
            Intrinsics.checkNotNullExpressionValue(albumSelectedView2, "view_album_selected");
            albumSelectedView2.setVisibility(8);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initViews() {
        PhotoViewModel viewModel = getViewModel();
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(this, "context");
        PhotoMapLoader photoMapSource = new PhotoMapLoader(this);
        // PhotoMapLoader is the Observable source and runs on the io scheduler.
        // PhotoCategoryConsumer is given the view model and receives the result on the main
        // thread, and StackTraceConsumer takes any error.
        this.disposable = Observable.create(photoMapSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoCategoryConsumer(viewModel), StackTraceConsumer.INSTANCE);
        // Both observers are bound to this activity's lifecycle. photoMapData feeds the album
        // picker, and selectedPhotoData, set when an album is picked, feeds the list.
        getViewModel().photoMapData.observe(this, new AlbumSelectedObserver(this));
        getViewModel().selectedPhotoData.observe(this, new MusicListObserver(this));
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rv_video);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_video");
        // Both this list and the item-click callback set in initData use the single adapter from
        // adapterLazy.
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is currently playing is paused. An exception, such as isPlaying on a
        // player the click callback already released, is swallowed here.
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                boolean z = true;
                if (!mediaPlayer.isPlaying()) {
                    z = false;
                }
                if (z) {
                    MediaPlayer mediaPlayer2 = this.mediaPlayer;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.pause();
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroy() {
        // Stop and release sit in separate try blocks, so a failing stop still lets release run.
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception unused) {
        }
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.release();
            }
        } catch (Exception unused) {
        }
        // Disposing cancels an album load or file copy still in flight, so its consumer is not
        // called on this destroyed activity.
        Disposable currentDisposable = this.disposable;
        if (currentDisposable != null) {
            currentDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        TemplateStore templateStore = TemplateStore.INSTANCE;
        ImageView imageView = (ImageView) findViewCached(R.id.iv_cancel);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_cancel");
        imageView.setOnClickListener(new CancelClickListener(imageView, 500, this));
        View findViewCached = findViewCached(R.id.view_album_container);
        Intrinsics.checkNotNullExpressionValue(findViewCached, "view_album_container");
        // Tapping the album container shows the picker through AlbumClickListener; choosing an
        // album hides it again in AlbumSelectedCallback.
        findViewCached.setOnClickListener(new AlbumClickListener(findViewCached, 500, this));
        // Choosing an album hides the picker and shows the album's name. It then publishes the
        // name and photo list as a pair on selectedPhotoData.
        final class AlbumSelectedCallback extends Lambda<Unit> implements Function1<AlbumModel, Unit> {
            public AlbumSelectedCallback() {
                super(1);
            }

            @Override
            public Unit invoke(AlbumModel albumModel) {
                Intrinsics.checkNotNullParameter(albumModel, "it");
                AlbumSelectedView albumSelectedView = (AlbumSelectedView) FromVideoMusicActivity.this.findViewCached(R.id.view_album_selected);
                Intrinsics.checkNotNullExpressionValue(albumSelectedView, "view_album_selected");
                albumSelectedView.setVisibility(8);
                TextView textView = (TextView) FromVideoMusicActivity.this.findViewCached(R.id.tv_album_name);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_album_name");
                textView.setText(albumModel.getAlbumName());
                // setValue delivers the pair at once to the active MusicListObserver registered in
                // initViews, and like all LiveData setValue calls it must run on the main thread.
                FromVideoMusicActivity.this.getViewModel().selectedPhotoData.setValue(new Pair<>(albumModel.getAlbumName(), albumModel.getPhotoList()));
                return Unit.INSTANCE;
            }
        }
        ((AlbumSelectedView) findViewCached(R.id.view_album_selected)).setOnAlbumSelectedListener(new AlbumSelectedCallback());
        // Called by the adapter with the tapped item, which may be null, and its position;
        // position -1 means there is no row to update.
        final class PhotoClickCallback extends Lambda<Unit> implements Function2<PhotoModel, Integer, Unit> {
            public PhotoClickCallback() {
                super(2);
            }

            @Override
            public Unit invoke(PhotoModel photoModel, Integer position) {
                int intValue = position.intValue();
                TextView importButton = (TextView) FromVideoMusicActivity.this.findViewCached(R.id.btn_import_music);
                Intrinsics.checkNotNullExpressionValue(importButton, "btn_import_music");
                // Only videos of at least one second can be imported
                importButton.setEnabled(photoModel != null && photoModel.getDuration() >= 1000);
                TextView importButton2 = (TextView) FromVideoMusicActivity.this.findViewCached(R.id.btn_import_music);
                Intrinsics.checkNotNullExpressionValue(importButton2, "btn_import_music");
                // For example, a 999 ms video leaves the button disabled and only releases the old
                // player, while a 1000 ms video enables it and starts a new preview.
                if (importButton2.isEnabled()) {
                    if (photoModel != null) {
                        FromVideoMusicActivity playerActivity = FromVideoMusicActivity.this;
                        Objects.requireNonNull(playerActivity);
                        try {
                            // The previous player is released before a new one is made, so
                            // switching videos stops the old preview.
                            MediaPlayer oldPlayer = playerActivity.mediaPlayer;
                            if (oldPlayer != null) {
                                oldPlayer.release();
                            }
                            playerActivity.mediaPlayer = new MediaPlayer();
                            // If setDataSource throws, the catch below swallows it and mediaPlayer
                            // keeps the new player that never reached prepareAsync.
                            playerActivity.mediaPlayer.setDataSource(playerActivity, Uri.parse(photoModel.getUri()));
                            MediaPlayer player = playerActivity.mediaPlayer;
                            if (player != null) {
                                // MusicPreparedListener is given the activity and is called once
                                // prepareAsync completes; looping repeats the preview until it is
                                // paused or released.
                                player.setOnPreparedListener(new MusicPreparedListener(playerActivity));
                            }
                            MediaPlayer player2 = playerActivity.mediaPlayer;
                            if (player2 != null) {
                                player2.setLooping(true);
                            }
                            MediaPlayer player3 = playerActivity.mediaPlayer;
                            if (player3 != null) {
                                // prepareAsync returns at once, so the main thread is not blocked
                                // while the video is opened.
                                player3.prepareAsync();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    FromVideoMusicActivity playerActivity = FromVideoMusicActivity.this;
                    Objects.requireNonNull(playerActivity);
                    try {
                        // A null or too-short item ends the preview by releasing the player. The
                        // released instance stays in mediaPlayer, and onPause and onDestroy
                        // tolerate it through their catch blocks.
                        MediaPlayer oldPlayer = playerActivity.mediaPlayer;
                        if (oldPlayer != null) {
                            oldPlayer.release();
                        }
                    } catch (Exception ignored) {
                    }
                }
                FromVideoMusicActivity fromVideoMusicActivity = FromVideoMusicActivity.this;
                // Stored whatever its duration; the import button's enabled state, not this field,
                // keeps too-short videos from reaching ImportClickListener.
                fromVideoMusicActivity.selectedPhoto = photoModel;
                boolean selected = photoModel != null;
                TextView importButton3 = (TextView) fromVideoMusicActivity.findViewCached(R.id.btn_import_music);
                Intrinsics.checkNotNullExpressionValue(importButton3, "btn_import_music");
                // Selected tracks whether anything is chosen, while enabled tracks the one-second
                // rule, so a too-short video leaves the button selected but disabled.
                importButton3.setSelected(selected);
                if (intValue != -1) {
                    // A row on screen has its mask and play icon hidden directly (8 is GONE). For
                    // a row off screen the lookup returns null, and notifyItemChanged asks the
                    // adapter to rebind it instead.
                    RecyclerView.ViewHolder holder = ((RecyclerView) FromVideoMusicActivity.this.findViewCached(R.id.rv_video))
                            .findViewHolderForLayoutPosition(intValue);
                    View itemView;
                    if (holder != null) {
                        itemView = holder.itemView;
                    } else {
                        itemView = null;
                    }
                    if (itemView != null) {
                        View maskView = itemView.findViewById(R.id.view_mask);
                        Intrinsics.checkNotNullExpressionValue(maskView, "itemView.view_mask");
                        maskView.setVisibility(8);
                        View playView = (LottieAnimationView) itemView.findViewById(R.id.iv_play);
                        Intrinsics.checkNotNullExpressionValue(playView, "itemView.iv_play");
                        playView.setVisibility(8);
                    } else {
                        FromVideoMusicActivity.this.getAdapter().notifyItemChanged(intValue);
                    }
                }
                return Unit.INSTANCE;
            }
        }
        // Assigning here replaces any earlier item callback on the shared adapter.
        getAdapter().onItemClick = new PhotoClickCallback();
        View findViewCached2 = findViewCached(R.id.btn_import_music);
        Intrinsics.checkNotNullExpressionValue(findViewCached2, "btn_import_music");
        // Import taps are guarded for 500 ms and use selectedPhoto as set by the callback above.
        findViewCached2.setOnClickListener(new ImportClickListener(findViewCached2, 500, this));
    }
}

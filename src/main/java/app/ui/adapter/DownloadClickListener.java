package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.download.FileDownloader;
import app.music.CopyMusicFunction;
import app.music.DeleteOnErrorConsumer;
import app.music.MusicCache;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.util.ToastUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.MusicModel;
import com.taltarix.sliderget.utils.ApplicationUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

/**
 * Handles a row click. It moves the selection, then either starts a download for a song with no
 * local copy or updates the row of a song that is already available.
 */
public final class DownloadClickListener implements View.OnClickListener {

    public final View itemView;
    public final MusicAdapter.MusicHolder holder;
    public final MusicModel music;

    public DownloadClickListener(View itemView, MusicAdapter.MusicHolder holder, MusicModel music) {
        this.itemView = itemView;
        this.holder = holder;
        this.music = music;
    }

    @Override
    public final void onClick(View it) {
        final l0.a.t.a emptyAction = l0.a.u.b.a.c;
        final l0.a.t.b<Object> emptyConsumer = l0.a.u.b.a.d_4;
        MusicAdapter adapter = this.holder.getAdapter();
        int pre = adapter.selectedPosition;
        adapter.selectedPosition = this.holder.getAdapterPosition();

        // The old row is only refreshed if it is still in range and differs from the new one, so a
        // -1 or a removed position is never notified.
        if (pre >= 0 && pre < this.holder.getAdapter().musicList.size()) {
            MusicAdapter current = this.holder.getAdapter();
            if (pre != current.selectedPosition) {
                current.notifyItemChanged(pre);
            }
        }

        // A download starts only when there is no path, no URI, no cached copy and no download
        // already running. Tapping a row that is mid-download falls through and changes nothing.
        if (this.music.getLocalPath().length() == 0 && this.music.getLocalUri().length() == 0) {
            MusicCache cache = MusicCache.INSTANCE;
            if (!cache.isDownloaded(this.music)) {
                HashSet<String> downloadingUrls = MusicCache.downloadingUrls;
                if (!downloadingUrls.contains(this.music.getDownloadUrl())) {
                    ImageView loadingView = (LottieAnimationView)this.itemView.findViewById(R.id.lottie_loading);
                    loadingView.setVisibility(0);
                    ((LottieAnimationView)this.itemView.findViewById(R.id.lottie_loading)).c();
                    MusicAdapter.OnMusicClickListener listener = this.holder.getAdapter().listener;
                    if (listener != null) {
                        listener.onMusicToggled(this.music, -1);
                    }

                    String name = this.music.getName();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("SongName", name);
                    EventSink sink = EventLogger.sink;
                    if (sink != null) {
                        sink.track("MusicCategoryInterMaterialDownload", params);
                    }

                    // Captured now so the completion can tell whether the selection moved while
                    // downloading.
                    final int position = this.holder.getAdapter().selectedPosition;
                    l0.a.i download;
                    if (downloadingUrls.contains(this.music.getDownloadUrl())) {
                        l0.a.b completable = l0.a.u.e.a.b.a;
                        if (completable instanceof l0.a.u.c.a) {
                            download = ((l0.a.u.c.a) completable).a();
                        } else {
                            download = new l0.a.u.e.a.e<>(completable);
                        }
                    } else {
                        // The URL is marked as downloading before the request starts, so a second
                        // tap does not start another one.
                        downloadingUrls.add(this.music.getDownloadUrl());
                        // The timestamp prefix gives every download its own file, so retries or
                        // songs with the same name do not collide.
                        File file = new File(cache.getFilePath(System.currentTimeMillis() + this.music.getName()));
                        l0.a.i request = FileDownloader.instance.download(this.music.getDownloadUrl(), file, (HashMap)null);
                        CopyMusicFunction copyFunction = new CopyMusicFunction<>(this.music, file);
                        download = new l0.a.u.e.c.m<>(request, copyFunction)
                                .g(emptyConsumer, new DeleteOnErrorConsumer<>(file), emptyAction, emptyAction)
                                .q(l0.a.v.a.b)
                                .m(l0.a.q.a.a.a());
                    }
                    l0.a.i observable = download.q(l0.a.v.a.b).m(l0.a.q.a.a.a()).g(emptyConsumer, new l0.a.t.b() {
                        @Override
                        public void accept(Object err) {
                            String msg = ((Throwable) err).getMessage();
                            // A failure with no message falls back to the localized
                            // download-failed text.
                            if (msg == null) {
                                msg = DownloadClickListener.this.itemView.getContext().getString(R.string.download_failed);
                            }

                            Toast toast = ToastUtil.toast;
                            // One shared toast is reused, so repeated failures replace its text
                            // instead of stacking new toasts.
                            if (toast == null) {
                                ToastUtil.toast = Toast.makeText(ApplicationUtil.getContext(), msg, 0);
                            } else {
                                toast.setText(msg);
                            }
                            Toast shownToast = ToastUtil.toast;
                            if (shownToast != null) {
                                shownToast.show();
                            }
                        }
                    }, emptyAction, emptyAction);
                    new l0.a.u.e.c.c<>(observable, EmptyRunnable.FIRST).o(new l0.a.t.b() {
                        @Override
                        public void accept(Object result) {
                            String path = (String) result;
                            String songName = DownloadClickListener.this.music.getName();
                            HashMap<String, String> successParams = new HashMap<>();
                            successParams.put("SongName", songName);
                            EventSink successSink = EventLogger.sink;
                            if (successSink != null) {
                                successSink.track("MusicInterMaterialDownloadSuccess", successParams);
                            }
                            // The path is stored and the song added to recents before the row
                            // refresh, so a later rebind sees the song as available.
                            DownloadClickListener.this.music.setLocalPath(path);
                            MusicCache.INSTANCE.saveRecentMusic(DownloadClickListener.this.music);
                            // Only refresh the row if it still shows this song and it is still selected
                            if (Objects.equals(DownloadClickListener.this.itemView.getTag(), DownloadClickListener.this.music.getName())) {
                                if (DownloadClickListener.this.holder.getAdapter().selectedPosition == position) {
                                    View bgView = DownloadClickListener.this.itemView.findViewById(R.id.view_bg);
                                    bgView.setSelected(true);
                                    ImageView doneLoadingView = (LottieAnimationView)DownloadClickListener.this.itemView.findViewById(R.id.lottie_loading);
                                    doneLoadingView.setVisibility(4);
                                    DownloadClickListener.this.holder.updateUI(DownloadClickListener.this.itemView, DownloadClickListener.this.music, position);
                                }
                            }
                        }
                    }, ErrorConsumer.INSTANCE, EmptyRunnable.SECOND, emptyConsumer);
                    return;
                }
            }
        }

        MusicCache cache = MusicCache.INSTANCE;
        if (cache.isDownloaded(this.music)) {
            // A cached copy is found by song name.
            this.music.setLocalPath(cache.getFilePath(this.music.getName()));
            this.holder.updateUI(this.itemView, this.music, this.holder.getAdapter().selectedPosition);
        } else {
            String localUri = this.music.getLocalUri();
            if (localUri != null && localUri.length() != 0) {
                this.holder.updateUI(this.itemView, this.music, this.holder.getAdapter().selectedPosition);
            } else {
                String localPath = this.music.getLocalPath();
                if (localPath != null && localPath.length() != 0) {
                    this.holder.updateUI(this.itemView, this.music, this.holder.getAdapter().selectedPosition);
                }
            }
        }
    }
}

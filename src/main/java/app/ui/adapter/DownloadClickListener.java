/*
 * Handles a tap on a music row. It moves the adapter's selection to the tapped row and redraws the
 * row that was selected before. A song with no local path, no local URI, no MusicCache entry and
 * no running download is fetched: its URL goes into MusicCache.downloadingUrls, FileDownloader
 * writes a file on the IO scheduler, and CopyMusicFunction maps the result to a path. On the main
 * thread that path is stored on the model, saved as recent music, and the row is refreshed. A tap
 * on an available song instead toggles the row through MusicHolder.updateUI.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.download.FileDeleteOnError;
import app.download.FileDownloader;
import app.music.CopyMusicFunction;
import app.music.MusicCache;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.util.ToastUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.MusicModel;
import com.taltarix.sliderget.utils.ApplicationUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import unnamed.EmptyRunnable;

public final class DownloadClickListener implements View.OnClickListener {

    /**
     * Captured at bind time; the row view may later be rebound to another song, which the tag
     * check in the success callback detects.
     */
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
        MusicAdapter adapter = this.holder.getAdapter();
        // The old selection is read before it is overwritten, so that row can be redrawn
        // afterwards.
        int pre = adapter.selectedPosition;
        adapter.selectedPosition = this.holder.getAdapterPosition();

        // pre is -1 when nothing was selected, and the list may have shrunk since, so only an
        // in-range index is redrawn; tapping the selected row again skips this redraw and leaves
        // it to updateUI.
        if (pre >= 0 && pre < this.holder.getAdapter().musicList.size()) {
            MusicAdapter current = this.holder.getAdapter();
            if (pre != current.selectedPosition) {
                current.notifyItemChanged(pre);
            }
        }

        // An empty path and URI, a cache miss and no running download for this URL lead to the
        // download; otherwise control falls through to the availability checks.
        if (this.music.getLocalPath().length() == 0 && this.music.getLocalUri().length() == 0) {
            MusicCache cache = MusicCache.INSTANCE;
            if (!cache.isDownloaded(this.music)) {
                HashSet<String> downloadingUrls = MusicCache.downloadingUrls;
                if (!downloadingUrls.contains(this.music.getDownloadUrl())) {
                    // The spinner is shown at once, before any asynchronous work starts.
                    ImageView loadingView = (LottieAnimationView)this.itemView.findViewById(R.id.lottie_loading);
                    loadingView.setVisibility(0);
                    ((LottieAnimationView)this.itemView.findViewById(R.id.lottie_loading)).playAnimation();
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

                    // The selection at tap time is kept so the success callback can tell whether
                    // the user moved on: tap row 3, then row 5 before the file arrives, and
                    // selectedPosition 5 differs from 3, so row 3 is not refreshed.
                    final int position = this.holder.getAdapter().selectedPosition;
                    Observable<String> download;
                    if (downloadingUrls.contains(this.music.getDownloadUrl())) {
                        download = Observable.empty();
                    } else {
                        // The URL is registered before the request starts, so a second tap takes
                        // the non-download path and a rebind of the selected row shows the
                        // spinner.
                        downloadingUrls.add(this.music.getDownloadUrl());
                        // The current time in milliseconds prefixes the song name, giving each
                        // download its own file even when names repeat.
                        File file = new File(cache.getFilePath(System.currentTimeMillis() + this.music.getName()));
                        Observable<String> request = FileDownloader.instance.download(this.music.getDownloadUrl(), file, null);
                        CopyMusicFunction copyFunction = new CopyMusicFunction(this.music, file);
                        download = request.map(copyFunction)
                                .doOnError(new FileDeleteOnError<>(file))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                    Observable<String> observable = download.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable err) {
                            // A null exception message falls back to the download_failed string.
                            String msg = err.getMessage();
                            if (msg == null) {
                                msg = DownloadClickListener.this.itemView.getContext().getString(R.string.download_failed);
                            }

                            // One Toast is shared through ToastUtil and only its text is replaced,
                            // so repeated failures do not queue several toasts; length 0 is the
                            // short duration.
                            Toast toast = ToastUtil.toast;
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
                    });
                    // ErrorConsumer is passed as onError because the error was already shown
                    // above; without an onError, RxJava would report the failure as unhandled.
                    observable.doFinally(EmptyRunnable.FIRST).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) {
                            String songName = DownloadClickListener.this.music.getName();
                            HashMap<String, String> successParams = new HashMap<>();
                            successParams.put("SongName", songName);
                            EventSink successSink = EventLogger.sink;
                            if (successSink != null) {
                                successSink.track("MusicInterMaterialDownloadSuccess", successParams);
                            }
                            // Storing the path makes later taps on this song skip the download and
                            // go straight to updateUI.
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
                    }, ErrorConsumer.INSTANCE, EmptyRunnable.SECOND);
                    // Returning here keeps the availability branch below from also toggling the
                    // row.
                    return;
                }
            }
        }

        // Reached when the song is available or its URL is already downloading; in the latter case
        // none of the checks match and nothing happens.
        MusicCache cache = MusicCache.INSTANCE;
        if (cache.isDownloaded(this.music)) {
            // A cached song gets its path from the song name alone before the row is toggled.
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

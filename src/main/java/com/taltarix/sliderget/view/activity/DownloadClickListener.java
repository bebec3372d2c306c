/*
 * Starts a music download from the link typed into FromLinkMusicActivity. It pulls the first URL
 * out of the text field and wraps it in a request under the server_base_url string resource. The
 * result is downloaded into the music cache directory as a timestamp-named .mp4 file. The download
 * runs on an I/O thread and its result arrives on the main thread. There the activity's progress
 * dialog is dismissed, and then either the acting screen opens with the mapped MusicModel or a
 * failure toast is shown.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.main.core.common.MyStoryTab;
import app.download.FileDownloader;
import app.download.MusicModelMapper;
import app.music.MusicCache;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.config.MusicModel;
import com.taltarix.sliderget.utils.ApplicationUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class DownloadClickListener implements View.OnClickListener {
    public final View targetView;
    public final FromLinkMusicActivity activity;

    public DownloadClickListener(View view, long interval, FromLinkMusicActivity fromLinkMusicActivity) {
        this.targetView = view;
        this.activity = fromLinkMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        // Set before the emptiness check, so even a tap on an empty field blocks further taps for
        // the guard window.
        this.targetView.setClickable(false);
        EditText editText = (EditText) this.activity.findViewCached(R.id.et_download_link);
        Intrinsics.checkNotNullExpressionValue(editText, "et_download_link");
        CharSequence linkText = editText.getText();
        Intrinsics.checkNotNullExpressionValue(linkText, "et_download_link.text");
        // An empty field skips the whole download; only the re-enable step at the end still runs.
        if (linkText.length() > 0) {
            FromLinkMusicActivity fromLinkMusicActivity = this.activity;
            // Stored on the activity so the success and error callbacks, which run later on the
            // main thread, dismiss this same dialog.
            fromLinkMusicActivity.progressDialog = fromLinkMusicActivity.showProgressDialog();
            EditText editText2 = (EditText) this.activity.findViewCached(R.id.et_download_link);
            Intrinsics.checkNotNullExpressionValue(editText2, "et_download_link");
            String input = editText2.getText().toString();
            Intrinsics.checkNotNullParameter(input, "url");
            // Take the first link found in the entered text
            Matcher matcher = Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
                    .matcher(input);
            String remoteUrl;
            // The last character class leaves out '.', ',', ';', ':', '!' and '?', so sentence
            // punctuation typed right after a link is not part of the match.
            if (matcher.find()) {
                remoteUrl = matcher.group();
                Intrinsics.checkNotNullExpressionValue(remoteUrl, "matcher.group()");
            } else {
                // With no match, the empty string is still encoded and sent as the link parameter.
                remoteUrl = "";
            }
            FileDownloader fileDownloader = FileDownloader.instance;
            String dirPath = MusicCache.INSTANCE.getMusicDir();
            Intrinsics.checkNotNullParameter(remoteUrl, "remoteUrl");
            Intrinsics.checkNotNullParameter(dirPath, "dirPath");
            // The extracted link is encoded and appended to the link-download service's request prefix.
            String realUrl = this.activity.getString(R.string.server_base_url) + "zh/download?link=" + Uri.encode(remoteUrl);
            // The base name is the current local time to the second in yyyy_MM_dd_HH_mm_ss form,
            // reused for the .mp4 file and passed to the mapper.
            String fileName = String.valueOf(new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()));
            File file = new File(dirPath, fileName + ".mp4");
            // map turns each download emission into a MusicModel through MusicModelMapper, which
            // is given the target file and its base name.
            Observable<MusicModel> download = fileDownloader.download(realUrl, file, null).map(new MusicModelMapper(file, fileName));
            Intrinsics.checkNotNullExpressionValue(download, "downloadFile(realUrl, do\u2026eturn@map music\n        }");
            // Download work runs on the io scheduler, and observeOn moves the callbacks to the
            // main thread, which they need because they dismiss a dialog, start an activity and
            // show a toast.
            Observable<MusicModel> scheduled = download.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            Consumer<MusicModel> onSuccess = new Consumer<MusicModel>() {
                @Override
                public void accept(MusicModel musicModel) {
                    Dialog dialog = DownloadClickListener.this.activity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    FromLinkMusicActivity fromLinkMusicActivity2 = DownloadClickListener.this.activity;
                    Intrinsics.checkNotNullExpressionValue(musicModel, "it");
                    ActingActivity.start(fromLinkMusicActivity2, musicModel);
                }
            };
            // The outcome is handled in doOnNext and doOnError while both subscribe consumers do
            // nothing. Passing an error consumer to subscribe keeps RxJava from raising the error
            // as unhandled after doOnError has reported it.
            scheduled.doOnNext(onSuccess).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable th) {
                    Dialog dialog = DownloadClickListener.this.activity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    th.printStackTrace();
                    String message = DownloadClickListener.this.activity.getString(R.string.download_failed);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.download_failed)");
                    Intrinsics.checkNotNullParameter(message, "text");
                    // MyStoryTab.toast is one shared Toast, created on the first failure with
                    // duration 0 (LENGTH_SHORT). Later failures only replace its text, so repeated
                    // failures reuse that toast.
                    Toast toast = MyStoryTab.toast;
                    if (toast == null) {
                        MyStoryTab.toast = Toast.makeText(ApplicationUtil.getAppContext(), message, 0);
                    } else {
                        toast.setText(message);
                    }
                    Toast shownToast = MyStoryTab.toast;
                    if (shownToast != null) {
                        shownToast.show();
                    }
                }
            }).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }
        // Runs whether or not a download started, re-enabling the button 500 ms after the tap
        // rather than when the download ends.
        this.targetView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DownloadClickListener.this.targetView.setClickable(true);
            }
        }, 500L);
    }
}

/*
 * Imports the video chosen in FromVideoMusicActivity. When selectedPhoto is set, it logs an import
 * event, shows a progress dialog and copies the item into the music cache directory under the
 * item's own name on an I/O thread. ImportSuccessConsumer and ErrorDismissConsumer handle the
 * outcome on the main thread. The button is re-enabled 500 ms after each tap.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.music.MusicCache;
import app.listener.ErrorDismissConsumer;
import app.listener.ImportSuccessConsumer;
import app.listener.UriToFileCopier;

import com.taltarix.sliderget.model.PhotoModel;

import java.io.File;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ImportClickListener implements View.OnClickListener {
    public final View targetView;
    public final FromVideoMusicActivity activity;

    public ImportClickListener(View view, long interval, FromVideoMusicActivity fromVideoMusicActivity) {
        this.targetView = view;
        this.activity = fromVideoMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        this.targetView.setClickable(false);
        PhotoModel photoModel = this.activity.selectedPhoto;
        // With nothing selected the tap does nothing except the re-enable step at the end.
        if (photoModel != null) {
            Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$ExtractAlbumInterImportClick");
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.logEvent("ExtractAlbumInterImportClick", null);
            }
            FromVideoMusicActivity fromVideoMusicActivity = this.activity;
            // Stored on the activity, which both result consumers are given, so the dialog
            // outlives this click handler.
            fromVideoMusicActivity.progressDialog = fromVideoMusicActivity.showProgressDialog();
            FromVideoMusicActivity fromVideoMusicActivity2 = this.activity;
            Objects.requireNonNull(fromVideoMusicActivity2);
            // The target is the music directory plus the item's name; for an item named clip.mp4
            // it is the music directory joined with clip.mp4.
            String targetPath = MusicCache.INSTANCE.getMusicDir() + File.separator + photoModel.getPhotoName();
            UriToFileCopier copier = new UriToFileCopier(fromVideoMusicActivity2, photoModel, targetPath);
            // Overwrites the activity's disposable, so onDestroy disposes this copy if it is still
            // running.
            fromVideoMusicActivity2.disposable = Observable.create(copier).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ImportSuccessConsumer(fromVideoMusicActivity2, photoModel), new ErrorDismissConsumer(fromVideoMusicActivity2));
        }
        this.targetView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ImportClickListener.this.targetView.setClickable(true);
            }
        }, 500L);
    }
}

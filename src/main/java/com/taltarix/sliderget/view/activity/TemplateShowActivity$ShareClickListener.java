/*
 * Share button handler for the preview screen. It logs a share-click event with the current
 * template name, shows a progress dialog, and shares the template file at once if it already
 * exists locally. Otherwise it downloads the preview video into that path on the io scheduler and
 * returns to the main thread. There, the completion action shares the file or the error consumer
 * shows a toast. The dialog is dismissed directly on the quick paths and through doFinally on the
 * download path.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.view.View;

import app.data.media.TemplateFiles;
import app.data.media.TemplateStore;
import app.download.FileDownloader;
import app.download.PreviewCacheEvictor;
import app.download.ProgressFractionWrapper;
import app.download.TargetFileDeleteOnError;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.share.ShareHelper;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.File;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public final class TemplateShowActivity$ShareClickListener implements View.OnClickListener {
    public final TemplateShowActivity activity;

    public TemplateShowActivity$ShareClickListener(TemplateShowActivity templateShowActivity) {
        this.activity = templateShowActivity;
    }

    @Override
    public final void onClick(View view) {
        TemplateEffectModel currentModel = this.activity.currentModel;
        String str;
        // A missing model or name is logged as an empty MaterialName; the event is still sent.
        if (currentModel == null || (str = currentModel.getName()) == null) {
            str = "";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("MaterialName", str);
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.track("PreviewInterShareClick", params);
        }
        // The dialog is shown before the model check, so the final else branch must dismiss it
        // when there is no current model.
        final Dialog dialog = this.activity.showProgressDialog();
        TemplateEffectModel currentModel2 = this.activity.currentModel;
        if (currentModel2 != null) {
            TemplateFiles companion = TemplateFiles.INSTANCE;
            String templateId = currentModel2.getTemplateId();
            if (FileUtils.isFileExists(companion.getTemplatePath(templateId))) {
                ShareHelper.shareFile(this.activity, "", new File(companion.getTemplatePath(currentModel2.getTemplateId())), "more", "");
                TemplateStore.INSTANCE.safeDismiss(dialog);
            } else {
                TemplateEffectModel currentModel3 = this.activity.currentModel;
                if (currentModel3 != null) {
                    TemplateShowActivity$ShareClickListener$ProgressCallback progressCallback = TemplateShowActivity$ShareClickListener$ProgressCallback.INSTANCE;
                    File file = new File(companion.getTemplatePath(currentModel3.getTemplateId()));
                    // The file exists from this point on, so the existence check above finds it on
                    // a later tap whatever the download left in it. The error handler below is
                    // built with this same file and runs only on error.
                    FileUtils.createOrExistsFile(file);
                    Observable<String> download = FileDownloader.instance.download(currentModel3.getPreviewVideoUrl(), file, new ProgressFractionWrapper(progressCallback));
                    TargetFileDeleteOnError deleteOnError = new TargetFileDeleteOnError<>(file);
                    // subscribeOn moves the download onto the io scheduler. observeOn delivers the
                    // results, and so the share and the toast, on the main thread, where views and
                    // dialogs may be touched.
                    Observable<String> observable = download.doOnError(deleteOnError).map(new PreviewCacheEvictor<>(currentModel3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    // The action passed to doFinally dismisses the dialog. The error toast and the
                    // share on completion are handled by the two handlers after it.
                    observable.doFinally(new Action() {
                        @Override
                        public final void run() {
                            TemplateStore.INSTANCE.safeDismiss(dialog);
                        }
                    }).subscribe(TemplateShowActivity$ShareClickListener$ResultConsumer.INSTANCE, new TemplateShowActivity$ShareClickListener$DownloadErrorConsumer<>(this, dialog),
                            new TemplateShowActivity$ShareClickListener$DownloadCompleteAction(currentModel2, this, dialog));
                }
            }
        } else {
            TemplateStore.INSTANCE.safeDismiss(dialog);
        }
    }
}

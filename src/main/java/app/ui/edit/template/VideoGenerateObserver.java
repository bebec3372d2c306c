/*
 * Last observer of the video generation chain. On completion it closes the render dialog and opens
 * PreviewActivity with the template, replaceable paths and JSON, video path and watermark flag
 * that earlier steps stored on the activity. On error it closes the dialog and shows a toast. Both
 * handlers do nothing once the activity is destroyed. Emitted items are cast to String and
 * otherwise ignored.
 */
package app.ui.edit.template;

import android.util.Log;
import android.widget.Toast;

import app.core.base.ui.UiHelper;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VideoGenerateObserver implements Observer
{
    public final TemplateEditActivity activity;
    public final long startTime;

    public VideoGenerateObserver(TemplateEditActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        if (!activity.isDestroyed()) {
            System.currentTimeMillis();
            UiHelper.INSTANCE.dismissDialog(activity.renderDialog);
            // Depends on RenderTemplateEmitter having set replaceablePaths, replaceableJson and
            // videoPath before it completed.
            PreviewActivity.start(activity, activity.templateModel, activity.replaceablePaths, activity.replaceableJson, activity.videoPath, activity.watermarkRemoved, 0, activity.templateModel.getTemplateId());
            Log.d("TemplateEditActivity", "onComplete: onComplete");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (!activity.isDestroyed()) {
            UiHelper.INSTANCE.dismissDialog(activity.renderDialog);
            Toast.makeText(activity, "Generate video failed.", 1).show();
            b0.j.d.l.d.a().b(throwable);
            Log.d("TemplateEditActivity", "onError: onError" + throwable);
        }

    }

    @Override
    public void onNext(Object o) {
        String result = (String) o;
    }
}

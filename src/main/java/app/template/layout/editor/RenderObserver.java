/*
 * Observer of the video render stream that acts only on termination. Error closes the progress
 * dialog, shows a failure toast, records the throwable in Crashlytics and logs it; completion
 * closes the dialog and opens the preview with the paths saved on the activity. Nothing happens
 * once the activity is destroyed.
 */
package app.template.layout.editor;

import android.util.Log;
import android.widget.Toast;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import app.data.media.TemplateStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RenderObserver implements Observer<Object> {
    public final TemplateEditActivity activity;
    public final long timestamp;

    public RenderObserver(TemplateEditActivity activity, long l) {
        this.activity = activity;
        this.timestamp = l;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object obj) {
        String str = (String) obj;
    }

    @Override
    public void onError(Throwable th) {
        // The destroyed check keeps dialog and toast calls away from a finished activity.
        if (!activity.isDestroyed()) {
            TemplateStore.INSTANCE.safeDismiss(activity.progressDialog);
            Toast.makeText(activity, "Generate video failed.", Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(th);
            Log.d("TemplateEditActivity", "onError: onError" + th);
        }
    }

    @Override
    public void onComplete() {
        if (!activity.isDestroyed()) {
            System.currentTimeMillis();
            TemplateStore.INSTANCE.safeDismiss(activity.progressDialog);
            // RenderSubscriber sets tempPaths, tempPath and pendingPath before starting the
            // render, so they hold this render's values here.
            PreviewActivity.launch(activity, activity.templateModel, activity.tempPaths, activity.tempPath, activity.pendingPath, activity.changed, 0, activity.templateModel.getTemplateId());
            Log.d("TemplateEditActivity", "onComplete: onComplete");
        }
    }
}

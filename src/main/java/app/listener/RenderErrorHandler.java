/*
 * RxJava error consumer for a video render in ActingActivity. It dismisses the dialog given at
 * construction, logs the error under the wttt tag and shows a "failed to save" toast.
 */
package app.listener;

import android.app.Dialog;
import android.util.Log;

import com.taltarix.sliderget.view.activity.ActingActivity;

import app.data.media.TemplateStore;
import io.reactivex.functions.Consumer;

public final class RenderErrorHandler<T> implements Consumer<Throwable> {
    public final ActingActivity activity;
    public final Dialog dialog;

    public RenderErrorHandler(ActingActivity activityVar, Dialog dialog2) {
        this.activity = activityVar;
        this.dialog = dialog2;
    }

    @Override
    public void accept(Throwable th) {
        Throwable th2 = th;
        this.dialog.dismiss();
        // Only the throwable's toString is logged, not its stack trace.
        Log.e("wttt", "renderVideo: " + th2);
        TemplateStore.showToast("failed to save");
    }
}

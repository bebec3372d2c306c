/*
 * Handles the result of a cutout job for the selected thumbnail. A non-empty list stores its first
 * path as that item's clip path and its second in the cutout cache; an empty list or an error
 * gives a failure toast. Either way openCutout follows unless the activity is loading, and the
 * dialog closes on completion or error.
 */
package app.template.layout.editor;

import android.app.Dialog;
import android.util.Log;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import app.data.media.TemplateStore;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CutoutObserver implements Observer<Object> {

    public final TemplateEditActivity activity;
    public final Dialog dialog;

    public CutoutObserver(TemplateEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object result) {
        // Items must be string lists; anything else throws ClassCastException here.
        ArrayList<String> data = (ArrayList<String>) result;
        if (data.size() != 0) {
            String maskPath = data.get(0);
            String cutoutPath = data.get(1);
            // Both writes use the selection at delivery time, so it must not change while the job
            // runs.
            activity.clipPaths.set(activity.thumbAdapter.selectedIndex, maskPath);
            activity.cutoutCache.put(activity.cutoutKey(), cutoutPath);
            TemplateStore.INSTANCE.showToast(activity.getResources().getString(R.string.brush_area_keep));
        } else {
            TemplateStore.INSTANCE.showToast(activity.getResources().getString(R.string.cutout_failed));
        }
        // DismissDialogClickListener sets loading before calling openCutout itself, which keeps
        // this call from repeating it.
        if (!activity.loading) {
            activity.openCutout();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // On error the dialog is closed, nothing is stored, and editing goes on as after an
        // empty result.
        TemplateStore.INSTANCE.safeDismiss(dialog);
        Log.e("TemplateEditActivity", "onError: " + throwable);
        TemplateStore.INSTANCE.showToast(activity.getResources().getString(R.string.cutout_failed));
        if (!activity.loading) {
            activity.openCutout();
        }
    }

    @Override
    public void onComplete() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

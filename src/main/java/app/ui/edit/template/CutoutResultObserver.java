/*
 * Applies the result of a cutout job to the editing activity and closes the dialog it was given on
 * error or completion. A non-empty result replaces the image path at the selected index and stores
 * a mask path under the current key. An empty result or an error shows a failure toast instead. In
 * every case except completion, editing resumes unless the cutout was already skipped, because
 * skipping resumes editing by itself.
 */
package app.ui.edit.template;

import android.app.Dialog;
import android.util.Log;

import app.core.base.ui.UiHelper;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CutoutResultObserver implements Observer
{
    public final TemplateEditActivity activity;
    public final Dialog dialog;

    public CutoutResultObserver(TemplateEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable throwable) {
        UiHelper.INSTANCE.dismissDialog(dialog);
        Log.e("TemplateEditActivity", "onError: " + throwable);
        UiHelper.INSTANCE.showToast(activity.getResources().getString(R.string.cutout_failed));
        // cutoutSkipped is set by DismissDialogClickListener, which also calls continueEditing, so
        // this check keeps editing from resuming twice.
        if (!activity.cutoutSkipped) {
            activity.continueEditing();
        }
    }

    @Override
    public void onComplete() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void onNext(Object o) {
        ArrayList fileList = (ArrayList) o;
        // An empty list means the cutout produced nothing. Otherwise entry 0 goes into imagePaths
        // and entry 1 into maskPaths.
        if (fileList.size() != 0) {
            String path = (String) fileList.get(0);
            String maskPath = (String) fileList.get(1);
            // The image list is indexed by the selection index, while masks are keyed by
            // getCurrentKey(), so the two lookups use different identifiers.
            activity.imagePaths.set(activity.selection.index, path);
            activity.maskPaths.put(activity.getCurrentKey(), maskPath);
            UiHelper.INSTANCE.showToast(activity.getResources().getString(R.string.brush_area_keep));
        } else {
            UiHelper.INSTANCE.showToast(activity.getResources().getString(R.string.cutout_failed));
        }

        if (!activity.cutoutSkipped) {
            activity.continueEditing();
        }

    }
}

/*
 * An RxJava Action that works on a preview activity, chosen by the action code given at
 * construction. Code 0 dismisses the activity's render dialog if one is set, and code 1 starts
 * sharing. Any other code throws NullPointerException.
 */
package unnamed;

import android.app.Dialog;

import app.data.media.TemplateStore;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import io.reactivex.functions.Action;

public final class DialogRunnable implements Action {
    public final int action;
    public final Object target;

    public DialogRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        switch (this.action) {
            case 0:
                // The field is null when no render dialog is open, and then nothing is dismissed.
                Dialog dialog = ((PreviewActivity) this.target).renderDialog;
                if (dialog != null) {
                    TemplateStore.safeDismiss(dialog);
                    return;
                }
                return;
            case 1:
                PreviewActivity previewActivity = (PreviewActivity) this.target;
                int i = PreviewActivity.DEFAULT_FROM_WHERE;
                previewActivity.shareToTarget();
                return;
            default:
                throw null;
        }
    }
}

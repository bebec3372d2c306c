/*
 * RxJava Action whose run closes the held dialog through TemplateStore.safeDismiss, for any stream
 * that needs a no-argument callback.
 */
package app.listener;

import android.app.Dialog;

import app.data.media.TemplateStore;
import io.reactivex.functions.Action;

public final class DismissRunnable implements Action {
    public final Dialog dialog;

    public DismissRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
    }
}

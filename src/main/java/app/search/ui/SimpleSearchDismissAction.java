/*
 * Rx Action that SimpleSearchClickListener runs in doFinally to close the progress dialog through
 * TemplateStore.safeDismiss after success or error.
 */
package app.search.ui;

import android.app.Dialog;

import app.data.media.TemplateStore;

import io.reactivex.functions.Action;

public final class SimpleSearchDismissAction implements Action {

    public final Dialog dialog;

    public SimpleSearchDismissAction(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        TemplateStore.INSTANCE.safeDismiss(dialog);
    }
}

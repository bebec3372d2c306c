package app.search.ui;

import android.app.Dialog;

import app.data.media.TemplateStore;

/**
 * Closes the progress dialog through TemplateStore.safeDismiss when run.
 */
public final class SimpleSearchDismissAction implements l0.a.t.a {

    public final Dialog dialog;

    public SimpleSearchDismissAction(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        TemplateStore.INSTANCE.safeDismiss(dialog);
    }
}

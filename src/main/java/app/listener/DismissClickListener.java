/*
 * Click listener that closes the dialog it was built with through TemplateStore.safeDismiss,
 * whatever view was clicked.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import app.data.media.TemplateStore;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
    }
}

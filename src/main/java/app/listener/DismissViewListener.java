/*
 * Click listener that hands its dialog to TemplateStore.safeDismiss on any click; the clicked view
 * itself is ignored.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import app.data.media.TemplateStore;

public final class DismissViewListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissViewListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
    }
}

/*
 * A click listener that closes its dialog through TemplateStore.safeDismiss.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.view.View;

import app.data.media.TemplateStore;

public final class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;


    public CloseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
    }
}

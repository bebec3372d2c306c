/*
 * Closes the saving dialog from saveVideo as a doFinally action. It runs once, after the progress
 * stream completes, fails or is disposed.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;

import app.data.media.TemplateStore;

import io.reactivex.functions.Action;

public final class DismissDialogAction implements Action {
    public final Dialog savingDialog;

    public DismissDialogAction(Dialog savingDialog) {
        this.savingDialog = savingDialog;
    }

    @Override
    public final void run() {
        TemplateStore.INSTANCE.safeDismiss(this.savingDialog);
    }
}

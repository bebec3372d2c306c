/*
 * RxJava error callback that ignores the error and only dismisses its dialog through
 * TemplateStore's safeDismiss.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;

import app.data.media.TemplateStore;

import io.reactivex.functions.Consumer;

public final class ErrorDialogDismisser<T> implements Consumer {
    public final android.app.Dialog dialog;

    public ErrorDialogDismisser(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object error) {
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
    }
}

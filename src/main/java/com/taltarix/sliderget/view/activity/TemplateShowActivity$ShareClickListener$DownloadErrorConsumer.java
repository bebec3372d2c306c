package com.taltarix.sliderget.view.activity;

import android.app.Dialog;

import app.common.ToastHelper;

import l0.a.t.b;

/**
 * Shows a toast when the preview download fails. The dialog argument is not kept; the action
 * passed to f dismisses it.
 */
public final class TemplateShowActivity$ShareClickListener$DownloadErrorConsumer<T> implements b<Throwable> {
    public final TemplateShowActivity$ShareClickListener this$0;

    public TemplateShowActivity$ShareClickListener$DownloadErrorConsumer(TemplateShowActivity$ShareClickListener templateShowActivity$ShareClickListener, Dialog dialog) {
        this.this$0 = templateShowActivity$ShareClickListener;
    }

    @Override
    public final void accept(Throwable it) {
        ToastHelper.show(this.this$0.activity, "video download failure");
    }
}

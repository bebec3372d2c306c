package com.taltarix.sliderget.view.activity;

import android.app.Dialog;

import app.data.media.TemplateStore;

import io.reactivex.functions.Consumer;

/**
 * Shows a toast when the preview download fails. The dialog argument is not kept; the action
 * passed to doFinally dismisses it.
 */
public final class TemplateShowActivity$ShareClickListener$DownloadErrorConsumer<T> implements Consumer<Throwable> {
    public final TemplateShowActivity$ShareClickListener this$0;

    public TemplateShowActivity$ShareClickListener$DownloadErrorConsumer(TemplateShowActivity$ShareClickListener templateShowActivity$ShareClickListener, Dialog dialog) {
        this.this$0 = templateShowActivity$ShareClickListener;
    }

    @Override
    public final void accept(Throwable it) {
        TemplateStore.showToast("video download failure");
    }
}

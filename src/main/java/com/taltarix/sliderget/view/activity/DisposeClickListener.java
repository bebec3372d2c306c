/*
 * Cancel-button handler for the saving dialog in saveVideo. It disposes the progress subscription
 * held in the shared reference.
 */
package com.taltarix.sliderget.view.activity;

import android.view.View;

import app.data.media.TemplateStore;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Ref;

public final class DisposeClickListener implements View.OnClickListener {
    public final Ref.ObjectRef disposableRef;

    public DisposeClickListener(Ref.ObjectRef disposableRef) {
        this.disposableRef = disposableRef;
    }

    @Override
    public final void onClick(View it) {
        TemplateStore templateStore = TemplateStore.INSTANCE;
        Disposable disposable = (Disposable) this.disposableRef.element;
        // Null and already disposed subscriptions are skipped, so repeated taps do nothing more.
        // Disposing fires saveVideo's doFinally, which closes the dialog.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}

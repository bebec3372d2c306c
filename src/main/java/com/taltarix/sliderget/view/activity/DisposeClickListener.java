package com.taltarix.sliderget.view.activity;

import a0.y.c.y;

import android.view.View;

import app.data.media.TemplateStore;

import l0.a.r.Disposable;

/**
 * Cancels saveVideo's progress subscription. It does nothing when the reference is still null or
 * already disposed.
 */
public final class DisposeClickListener implements View.OnClickListener {
    public final y disposableRef;

    public DisposeClickListener(y disposableRef) {
        this.disposableRef = disposableRef;
    }

    @Override
    public final void onClick(View it) {
        TemplateStore templateStore = TemplateStore.INSTANCE;
        Disposable disposable = (Disposable) this.disposableRef.a;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}

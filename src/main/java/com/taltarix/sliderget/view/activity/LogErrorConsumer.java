/*
 * Stateless error consumer for saveVideo's progress stream. It only logs the failure's localized
 * message; the dialog is closed by doFinally.
 */
package com.taltarix.sliderget.view.activity;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer<T> implements Consumer {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer<>();

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        Log.e("PreViewActivity", "Save failed: " + error.getLocalizedMessage());
    }
}

/*
 * Stateless onNext consumer for renderAndSave that ignores each value. The saving itself happens
 * in the completion action.
 */
package com.taltarix.sliderget.view.activity;

import io.reactivex.functions.Consumer;

public final class NoopConsumer<T> implements Consumer {
    public static final NoopConsumer INSTANCE = new NoopConsumer<>();

    @Override
    public void accept(Object o) {
        String result = (String) o;
    }
}

/*
 * Shared onNext handler for the share download; it ignores each emitted string, because the
 * completion action does the sharing.
 */
package com.taltarix.sliderget.view.activity;

import io.reactivex.functions.Consumer;

public final class TemplateShowActivity$ShareClickListener$ResultConsumer<T> implements Consumer<String> {
    public static final TemplateShowActivity$ShareClickListener$ResultConsumer INSTANCE = new TemplateShowActivity$ShareClickListener$ResultConsumer<>();

    @Override
    public final void accept(String it) {
    }
}

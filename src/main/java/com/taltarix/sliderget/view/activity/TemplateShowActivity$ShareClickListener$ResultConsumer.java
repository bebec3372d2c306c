package com.taltarix.sliderget.view.activity;

import l0.a.t.b;

/**
 * Ignores emitted values; sharing happens on completion.
 */
public final class TemplateShowActivity$ShareClickListener$ResultConsumer<T> implements b<String> {
    public static final TemplateShowActivity$ShareClickListener$ResultConsumer INSTANCE = new TemplateShowActivity$ShareClickListener$ResultConsumer<>();

    @Override
    public final void accept(String it) {
    }
}

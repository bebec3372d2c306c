package com.taltarix.sliderget.view.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.adapter.TemplateAdapter;

/**
 * Shared factory behind the lazy adapter field. Each call builds a new, empty TemplateAdapter.
 */
public final class TemplateShowActivity$AdapterFactory extends Lambda implements Function0<TemplateAdapter> {
    public static final TemplateShowActivity$AdapterFactory INSTANCE = new TemplateShowActivity$AdapterFactory();

    public TemplateShowActivity$AdapterFactory() {
        super(0);
    }

    @Override
    public final TemplateAdapter invoke() {
        return new TemplateAdapter();
    }
}

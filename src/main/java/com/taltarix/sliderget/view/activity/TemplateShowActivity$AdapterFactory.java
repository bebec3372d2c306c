package com.taltarix.sliderget.view.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.adapter.TemplatePreviewAdapter;

/**
 * Shared factory behind the lazy adapter field. Each call builds a new, empty TemplatePreviewAdapter.
 */
public final class TemplateShowActivity$AdapterFactory extends Lambda<TemplatePreviewAdapter> implements Function0<TemplatePreviewAdapter> {
    public static final TemplateShowActivity$AdapterFactory INSTANCE = new TemplateShowActivity$AdapterFactory();

    public TemplateShowActivity$AdapterFactory() {
        super(0);
    }

    @Override
    public final TemplatePreviewAdapter invoke() {
        return new TemplatePreviewAdapter();
    }
}

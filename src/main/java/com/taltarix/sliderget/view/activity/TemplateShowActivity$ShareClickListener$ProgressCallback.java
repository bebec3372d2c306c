/*
 * One shared progress callback for the share download, wrapped in a ProgressFractionWrapper;
 * invoke takes the progress value and returns Unit with no other effect.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TemplateShowActivity$ShareClickListener$ProgressCallback extends Lambda<Unit> implements Function1<Float, Unit> {
    public static final TemplateShowActivity$ShareClickListener$ProgressCallback INSTANCE = new TemplateShowActivity$ShareClickListener$ProgressCallback();

    public TemplateShowActivity$ShareClickListener$ProgressCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Float progress) {
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument callback that, when invoked, posts a PreviewGuideRunnable built from itself onto
 * the activity's root view. The runnable therefore runs on a later main-thread pass rather than
 * inside invoke, and it receives this object with the activity and highlight view it holds.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.listener.PreviewGuideRunnable;

import com.taltarix.premoment.R;

public final class TemplateShowActivity$GuideHighlightAction extends Lambda<Unit> implements Function0<Unit> {
    public final TemplateShowActivity activity;
    public final View guideHighlightView;

    public TemplateShowActivity$GuideHighlightAction(TemplateShowActivity templateShowActivity, View view) {
        super(0);
        this.activity = templateShowActivity;
        this.guideHighlightView = view;
    }

    @Override
    public Unit invoke() {
        ((ConstraintLayout) this.activity.findViewCached(R.id.root_view)).post(new PreviewGuideRunnable(this));
        return Unit.INSTANCE;
    }
}

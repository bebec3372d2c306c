/*
 * Keeps TemplateShowActivity's currentModel in step with the template the scroller settles on,
 * then refreshes the screen. The reset and scroll-progress callbacks do nothing.
 */
package app.listener;

import com.taltarix.sliderget.model.TemplateEffectModel;
import com.taltarix.sliderget.view.activity.TemplateShowActivity;

import java.util.ArrayList;

import app.data.media.TemplateScrollCallback;

import kotlin.collections.CollectionsKt;

public final class TemplateSelectListener implements TemplateScrollCallback {
    public final /* synthetic */ TemplateShowActivity this$0;

    public TemplateSelectListener(TemplateShowActivity templateShowActivity) {
        this.this$0 = templateShowActivity;
    }

    @Override // app.data.media.TemplateScrollCallback
    public void onReset() {
    }

    @Override // app.data.media.TemplateScrollCallback
    public void onScrolled(int i) {
    }

    @Override // app.data.media.TemplateScrollCallback
    public void onSelected(int i) {
        TemplateShowActivity templateShowActivity = this.this$0;
        ArrayList<TemplateEffectModel> arrayList = templateShowActivity.templates;
        // getOrNull turns a null list or an out-of-range index into null instead of throwing; with
        // 3 templates, i = 5 gives null.
        templateShowActivity.currentModel = arrayList != null ? CollectionsKt.getOrNull(arrayList, i) : null;
        // Runs even when currentModel was just set to null.
        this.this$0.updateViewState();
    }

}

/*
 * One click listener class serves two toolbar buttons, chosen by the action code given at
 * construction. Code 0 logs a back-click event and calls onBackPressed on the target activity;
 * code 1 toggles whether the current template is liked. The like state lives in the TemplateStore
 * preferences as a string set of template ids, and the like icon is switched to match after each
 * change. Any other code throws.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.model.TemplateEffectModel;

import java.util.HashMap;
import java.util.HashSet;

public final class TemplateShowActivity$ToolbarClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object and cast to TemplateShowActivity in each branch, so only that activity may be
     * passed.
     */
    public final Object target;

    public TemplateShowActivity$ToolbarClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        // The activity wires code 0 to the back button and code 1 to the like button.
        int i = this.action;
        if (i == 0) {
            HashMap<String, Object> params = new HashMap<>();
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.track("PreviewInterBackClick", params);
            }
            ((TemplateShowActivity) this.target).onBackPressed();
        } else if (i == 1) {
            Boolean isLikeTemplate = null;
            TemplateEffectModel currentModel = ((TemplateShowActivity) this.target).currentModel;
            if (currentModel != null) {
                String templateId = currentModel.getTemplateId();
                if (templateId != null) {
                    isLikeTemplate = TemplateStore.INSTANCE.isLikeTemplate(templateId);
                }
            }
            // Throws NullPointerException when there is no current model or it has no template id,
            // because isLikeTemplate stays null in that case.
            Intrinsics.checkNotNull(isLikeTemplate);
            if (isLikeTemplate.booleanValue()) {
                TemplateEffectModel currentModel2 = ((TemplateShowActivity) this.target).currentModel;
                if (currentModel2 != null) {
                    String templateId = currentModel2.getTemplateId();
                    if (templateId != null) {
                        TemplateStore templateStore = TemplateStore.INSTANCE;
                        SharedPreferences.Editor editor = templateStore.getPrefs().edit();
                        // The liked set is copied, changed and written back whole, so the set
                        // returned by the store is never changed in place; apply saves it in the
                        // background.
                        HashSet<String> liked = new HashSet<>(templateStore.getLikedTemplates());
                        liked.remove(templateId);
                        editor.putStringSet(TemplateStore.KEY_LIKED_TEMPLATES, liked);
                        editor.apply();
                    }
                }
                ((ImageView) ((TemplateShowActivity) this.target).findViewCached(R.id.iv_like)).setImageResource(R.drawable.ic_dislike);
                // Unliking ends here without logging an event; only the like path below logs one.
                return;
            }
            TemplateEffectModel currentModel3 = ((TemplateShowActivity) this.target).currentModel;
            String str;
            if (currentModel3 == null || (str = currentModel3.getName()) == null) {
                str = "";
            }
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("MaterialName", str);
            EventSink eventSink2 = EventLogger.sink;
            if (eventSink2 != null) {
                eventSink2.track("PreviewInterLikesClick", params2);
            }
            TemplateEffectModel currentModel4 = ((TemplateShowActivity) this.target).currentModel;
            if (currentModel4 != null) {
                String templateId = currentModel4.getTemplateId();
                if (templateId != null) {
                    TemplateStore templateStore = TemplateStore.INSTANCE;
                    SharedPreferences.Editor editor = templateStore.getPrefs().edit();
                    HashSet<String> liked = new HashSet<>(templateStore.getLikedTemplates());
                    // Adding an id that is already in the set leaves the set unchanged, so a
                    // repeated like stores no duplicate.
                    liked.add(templateId);
                    editor.putStringSet(TemplateStore.KEY_LIKED_TEMPLATES, liked);
                    editor.apply();
                }
            }
            ((ImageView) ((TemplateShowActivity) this.target).findViewCached(R.id.iv_like)).setImageResource(R.drawable.ic_like);
        } else {
            // Any action code other than 0 or 1 ends here with a NullPointerException.
            throw null;
        }
    }
}

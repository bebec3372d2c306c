/*
 * Dispatches taps on the cutout preview screen by a fixed action index, casting the target to
 * MyCutoutActivity in every branch. Index 0 logs a create event and opens the template screen, 1
 * deletes the cutout file and closes the activity, and 2 acts as back.
 */
package com.taltarix.sliderget.view.activity;

import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.model.CurrentCutoutModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Set at construction and read on each click; any value other than 0, 1 or 2 makes onClick
     * throw a NullPointerException.
     */
    public final int index;

    public ButtonClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i == 0) {
            Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$MyStoryCutouts");
            HashMap<String, Object> hashMap = new HashMap<>();
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                eventSink.track("MyStoryCutoutsCreateClick", hashMap);
            }
            CurrentCutoutModel.INSTANCE.setDesprate(false);
            TemplateShowActivity.Companion.start((MyCutoutActivity) this.target, "", 0, 0, "MyCutoutsCreate", "", false);
        } else if (i == 1) {
            String str = ((MyCutoutActivity) this.target).cutoutPath;
            // A null path throws as an uninitialized property. An empty string, which initViews
            // stores when no extra was passed, still reaches delete.
            if (str != null) {
                FileUtils.delete(str);
                ((MyCutoutActivity) this.target).finish();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cutoutPath");
            throw null;
        } else if (i == 2) {
            ((MyCutoutActivity) this.target).onBackPressed();
        } else {
            throw null;
        }
    }
}

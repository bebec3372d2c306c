/*
 * Handles the rating dialog's not-now button: it logs a click event if an event sink is set, then
 * dismisses the dialog through TemplateStore.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import kotlin.jvm.internal.Intrinsics;

public final class RateNotNowClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public RateNotNowClickListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$RateInterFeedbackNotClick");
        HashMap hashMap = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            // The event carries an empty parameter map, and logging happens before the dismiss.
            sink.logEvent("RateInterFeedbackNotClick", hashMap);
        }
        TemplateStore.INSTANCE.safeDismiss(this.dialog);
    }
}

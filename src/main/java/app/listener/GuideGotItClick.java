/*
 * Click listener for a guide dialog's confirm button. It logs DeleteGuideGotClick when EventLogger
 * has a sink, then dismisses the dialog given at construction.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import kotlin.jvm.internal.Intrinsics;

public final class GuideGotItClick implements View.OnClickListener {
    public final Dialog dialog;

    public GuideGotItClick(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        EventLogger eventLogger = EventLogger.INSTANCE;
        Intrinsics.checkNotNullParameter(eventLogger, "$this$DeleteGuideGotClick");
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            // logEvent gets a null parameter map. The dismiss runs whether or not a sink is set.
            eventSink.logEvent("DeleteGuideGotClick", null);
        }
        this.dialog.dismiss();
    }
}

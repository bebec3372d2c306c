/*
 * Close button of a dialog: on click it logs a RewardGiftInterCloseClick event and dismisses the
 * dialog it was built with through TemplateStore.safeDismiss, and does nothing else.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import common.util.EventParamsBuilder;

public final class CloseClickListener implements View.OnClickListener {
    public final /* synthetic */ Dialog $this_run;

    public CloseClickListener(Dialog dialog) {
        this.$this_run = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        EventLogger eventLogger = EventLogger.INSTANCE;
        HashMap analyticsParams = EventParamsBuilder.newParams(eventLogger, "$this$RewardGiftInterCloseClick");
        EventSink eventSink = EventLogger.sink;
        // Without a sink the event is skipped, but the dialog still closes.
        if (eventSink != null) {
            eventSink.track("RewardGiftInterCloseClick", analyticsParams);
        }
        TemplateStore.INSTANCE.safeDismiss(this.$this_run);
    }

}

/*
 * Cancel button of the album dialog shown when not every slot is filled. It logs an
 * AlbumInterPopupsCancelClick event and dismisses the dialog through TemplateStore.safeDismiss,
 * without touching the activity or its selected photos.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import common.util.EventParamsBuilder;

public final class CancelClickListener implements View.OnClickListener {
    public final /* synthetic */ Dialog $this_run;

    public CancelClickListener(Dialog dialog) {
        this.$this_run = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        EventLogger eventLogger = EventLogger.INSTANCE;
        HashMap analyticsParams = EventParamsBuilder.newParams(eventLogger, "$this$AlbumInterPopupsCancelClick");
        EventSink eventSink = EventLogger.sink;
        // A missing sink only skips the logging; the dismiss below still runs.
        if (eventSink != null) {
            eventSink.track("AlbumInterPopupsCancelClick", analyticsParams);
        }
        TemplateStore.INSTANCE.safeDismiss(this.$this_run);
    }
}

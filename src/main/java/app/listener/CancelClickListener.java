package app.listener;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

import app.data.media.TemplateStore;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

/**
 * Cancel button of the "photos not full" dialog. It logs AlbumInterPopupsCancelClick and only
 * dismisses the dialog. selectedPhotos is not changed.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final /* synthetic */ Dialog $this_run;

    public CancelClickListener(Dialog dialog) {
        this.$this_run = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        HashMap analyticsParams = new HashMap();
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.track("AlbumInterPopupsCancelClick", analyticsParams);
        }
        TemplateStore.safeDismiss(this.$this_run);
    }
}

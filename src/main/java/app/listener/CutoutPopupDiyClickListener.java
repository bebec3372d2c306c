/*
 * Handles the DIY choice in a cutout popup: it logs a CutoutPopuploadingDIYClick event with an
 * empty parameter map when a sink is set, flags the activity as exporting, and dismisses the
 * dialog through TemplateStore. It then calls openCutout last, after the flag is set and the
 * dialog is gone.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.taltarix.sliderget.view.activity.ActingActivity;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.data.media.TemplateStore;

import java.util.HashMap;

public final class CutoutPopupDiyClickListener implements View.OnClickListener {

    public final ActingActivity activity;
    public final Dialog dialog;

    public CutoutPopupDiyClickListener(ActingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        HashMap map = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("CutoutPopuploadingDIYClick", map);
        }
        activity.setExporting(true);

        TemplateStore.INSTANCE.safeDismiss(dialog);

        activity.openCutout();
    }
}

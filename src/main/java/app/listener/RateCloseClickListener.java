/*
 * Closing the rating dialog logs a close event, dismisses the dialog and stores the rated flag as
 * false.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.taltarix.sliderget.view.activity.BaseActivity;

import java.util.HashMap;

import app.prefs.store.SharedPrefs;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;

public final class RateCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public RateCloseClickListener(BaseActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        HashMap map = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("RateInterCloseClick", map);
        }
        this.dialog.dismiss();
        SharedPrefs sharedPrefs = SharedPrefs.INSTANCE;
        // Written as false on every close, replacing any value stored earlier.
        AppPrefs.setRated(sharedPrefs, false);
    }
}

/*
 * Handles the close button of the rating dialog. It logs a close event with an empty parameter
 * map, dismisses the dialog and stores the rated flag as false.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import com.taltarix.sliderget.view.activity.BaseActivity;

import java.util.HashMap;

public final class RateCloseClickListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public RateCloseClickListener2(BaseActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        HashMap params = new HashMap();
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("RateInterCloseClick", params);
        }
        this.dialog.dismiss();
        // Closing stores the same value that RateClickListener stores for a rating below 4.
        AppPrefs.setRated(SharedPrefs.INSTANCE, false);
    }
}

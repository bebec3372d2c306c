/*
 * Handles the reselect button on MattingHeadProcessActivity. It logs an event when a sink is set,
 * then finishes the activity.
 */
package app.listener;

import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;
import com.taltarix.sliderget.view.activity.MattingHeadProcessActivity;

public final class ReselectClickListener implements View.OnClickListener {
    public final MattingHeadProcessActivity activity;

    public ReselectClickListener(MattingHeadProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Logging is skipped when EventLogger.sink is null, but the activity still finishes.
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("SpecialInterErrorReselectClick", null);
        }
        this.activity.finish();
    }
}

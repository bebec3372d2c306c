package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.outline.EventParamsBuilder;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.premoment.R;

/**
 * Logs the back event for the list type that is open, then closes the activity.
 */
public final class BackClickListener implements View.OnClickListener {

    public final View view;
    public final SelectMusicActivity activity;

    public BackClickListener(View view, long delay, SelectMusicActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    public final void onClick(View it) {
        // Clicks are disabled first so that repeated taps before finish() takes effect do not log
        // or finish twice.
        this.view.setClickable(false);
        if (Intrinsics
            .areEqual(this.activity.getIntent().getStringExtra("name"),
                this.activity.getResources().getString(R.string.local))) {
            EventSink eventSink = EventLogger.sink;
            if (eventSink != null) {
                EventParamsBuilder.trackWithoutParams(eventSink, "LocalInterBackClick");
            }
        } else {
            EventSink eventSink2 = EventLogger.sink;
            if (eventSink2 != null) {
                EventParamsBuilder.trackWithoutParams(eventSink2, "MusicCategoryInterBackClick");
            }
        }
        this.activity.finish();
        // Clicks are re-enabled after a fixed 500 ms, whatever delay was passed to the
        // constructor.
        this.view.postDelayed(new Runnable() {
            public final void run() {
                view.setClickable(true);
            }
        }, 500L);
    }
}

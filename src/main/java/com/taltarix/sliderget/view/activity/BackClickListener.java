package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.premoment.R;

/**
 * Back button handler of the library, music list and link screens. It logs the back event of the
 * screen that is open (the link screen logs none) and finishes it. The view stays unclickable for
 * 500 ms so a quick second tap is dropped.
 */
public final class BackClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final View view;

    // Makes the view clickable again once the double-click guard has elapsed.
    public final class Repeater implements Runnable {
        public Repeater() {
        }

        @Override
        public final void run() {
            BackClickListener.this.view.setClickable(true);
        }
    }

    public BackClickListener(View view, long delayMillis, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Disabled first, so taps during finish do nothing and repeated taps before finish() takes
        // effect do not log or finish twice.
        this.view.setClickable(false);
        if (this.activity instanceof LibraryMusicActivity) {
            EventSink sink = EventLogger.sink;
            if (sink != null) {
                sink.logEvent("LibraryInterBackClick", null);
            }
        } else if (this.activity instanceof SelectMusicActivity) {
            if (Intrinsics
                .areEqual(this.activity.getIntent().getStringExtra("name"),
                    this.activity.getResources().getString(R.string.local))) {
                EventSink eventSink = EventLogger.sink;
                if (eventSink != null) {
                    eventSink.logEvent("LocalInterBackClick", null);
                }
            } else {
                EventSink eventSink2 = EventLogger.sink;
                if (eventSink2 != null) {
                    eventSink2.logEvent("MusicCategoryInterBackClick", null);
                }
            }
        }
        this.activity.finish();
        // Clicks are re-enabled after a fixed 500 ms, whatever delay was passed to the
        // constructor.
        this.view.postDelayed(new Repeater(), 500L);
    }
}

package com.taltarix.sliderget.view.activity;

import a0.y.c.j;

import android.view.View;

import app.support.event.params.EventParamsBuilder;
import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

/**
 * Back button handler. It logs the click and finishes the library screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final LibraryMusicActivity activity;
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

    public BackClickListener(View view, long delayMillis, LibraryMusicActivity libraryMusicActivity) {
        this.view = view;
        this.activity = libraryMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        // Disabled first, so taps during finish do nothing. Repeater re-enables the view after 500
        // ms.
        this.view.setClickable(false);
        LibraryMusicActivity libraryMusicActivity = this.activity;
        j.e(EventLogger.INSTANCE, "$this$LibraryInterBackClick");
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            EventParamsBuilder.sendEvent(sink, "LibraryInterBackClick");
        }
        libraryMusicActivity.finish();
        this.view.postDelayed(new Repeater(), 500L);
    }
}

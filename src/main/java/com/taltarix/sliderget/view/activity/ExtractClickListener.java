/*
 * Opens the video-extraction music screen from the library activity and blocks repeat taps while
 * doing so. Each click disables the view, logs a "LibraryInterExtractClick" event when an event
 * sink is set, starts FromVideoMusicActivity and posts a Repeater that makes the view clickable
 * again 500 ms later.
 */
package com.taltarix.sliderget.view.activity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

public final class ExtractClickListener implements View.OnClickListener {
    public final LibraryMusicActivity activity;
    public final View view;

    // Makes the view clickable again once the double-click guard has elapsed.
    public final class Repeater implements Runnable {
        public Repeater() {
        }

        @Override
        public final void run() {
            ExtractClickListener.this.view.setClickable(true);
        }
    }

    public ExtractClickListener(View view, long delayMillis, LibraryMusicActivity libraryMusicActivity) {
        this.view = view;
        this.activity = libraryMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        // Disabling the view before startActivity means a second tap inside the 500 ms window is
        // ignored, so only one screen is launched.
        this.view.setClickable(false);
        Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$LibraryInterExtractClick");
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.logEvent("LibraryInterExtractClick", null);
        }
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, FromVideoMusicActivity.class));
        // Posted to the view's own message queue, so the re-enable runs on the UI thread 500 ms
        // after the click.
        this.view.postDelayed(new Repeater(), 500L);
    }
}

/*
 * Handles the cancel button of FromVideoMusicActivity. It logs a cancel event when an event sink
 * is set, finishes the activity and re-enables the button after 500 ms, so only one tap per window
 * is acted on.
 */
package com.taltarix.sliderget.view.activity;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

public final class CancelClickListener implements View.OnClickListener {
    public final View targetView;
    public final FromVideoMusicActivity activity;

    public CancelClickListener(View view, long interval, FromVideoMusicActivity fromVideoMusicActivity) {
        this.targetView = view;
        this.activity = fromVideoMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        this.targetView.setClickable(false);
        Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$ExtractAlbumInterCancelClick");
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            eventSink.logEvent("ExtractAlbumInterCancelClick", null);
        }
        // Logging happens first, so the event is recorded before the screen starts closing.
        this.activity.finish();
        this.targetView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                CancelClickListener.this.targetView.setClickable(true);
            }
        }, 500L);
    }
}

/*
 * Opens the album picker on FromVideoMusicActivity when the album container is tapped. It shows
 * the picker view (visibility 0 is VISIBLE) and logs an impression event when an event sink is
 * set. The tapped view is then re-enabled 500 ms later, so repeat taps inside that window are
 * dropped.
 */
package com.taltarix.sliderget.view.activity;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.premoment.R;
import com.taltarix.sliderget.view.customized_view.AlbumSelectedView;

public final class AlbumClickListener implements View.OnClickListener {
    public final View targetView;
    public final FromVideoMusicActivity activity;

    public AlbumClickListener(View view, long interval, FromVideoMusicActivity fromVideoMusicActivity) {
        this.targetView = view;
        this.activity = fromVideoMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        // Disabled before anything else, so a second tap inside the guard window neither logs the
        // impression again nor re-shows the picker.
        this.targetView.setClickable(false);
        AlbumSelectedView albumSelectedView = (AlbumSelectedView) this.activity.findViewCached(R.id.view_album_selected);
        Intrinsics.checkNotNullExpressionValue(albumSelectedView, "view_album_selected");
        albumSelectedView.setVisibility(0);
        Intrinsics.checkNotNullParameter(EventLogger.INSTANCE, "$this$ExtractAlbumInterImpression");
        EventSink eventSink = EventLogger.sink;
        if (eventSink != null) {
            // With no sink set, the tap still shows the picker and nothing is logged.
            eventSink.logEvent("ExtractAlbumInterImpression", null);
        }
        this.targetView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                AlbumClickListener.this.targetView.setClickable(true);
            }
        }, 500L);
    }
}

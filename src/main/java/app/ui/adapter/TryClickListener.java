/*
 * Handles a tap on a selected row's background: logs a try-click event with the song name, passes
 * the song to the adapter listener's onTryClick, and blocks further taps on the view for 500 ms.
 */
package app.ui.adapter;

import android.view.View;

import app.prefs.event.EventLogger;
import app.prefs.event.EventSink;

import com.taltarix.sliderget.model.config.MusicModel;

import java.util.HashMap;

public final class TryClickListener implements View.OnClickListener {

    public final View view;
    public final MusicAdapter.MusicHolder holder;
    public final MusicModel music;

    public TryClickListener(View view, long interval, MusicAdapter.MusicHolder holder, MusicModel music) {
        this.view = view;
        this.holder = holder;
        this.music = music;
    }

    @Override
    public final void onClick(View it) {
        // The view is made unclickable before anything else, so a second tap during the delay does
        // nothing.
        this.view.setClickable(false);
        String name = this.music.getName();
        HashMap<String, String> params = new HashMap<>();
        params.put("SongName", name);
        EventSink sink = EventLogger.sink;
        if (sink != null) {
            sink.track("MusicCategoryInterTryClick", params);
        }


        MusicAdapter.OnMusicClickListener listener = this.holder.getAdapter().listener;
        if (listener != null) {
            // The listener may be null, in which case only the event is logged.
            listener.onTryClick(this.music);
        }

        final long duration = 500L;
        // Re-enable the view after a short delay to ignore repeated taps
        this.view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                TryClickListener.this.view.setClickable(true);
            }
        }, duration);
    }
}
